package com.tordelio.eatmubarak.api;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Previews the images and videos picked for a review (local paths) in the media pager.
 */
public class PreviewPagerFragment extends MediaViewerFragment {

    public static Fragment newInstance(HashMap<String, String> pathToType, int position) {
        PreviewPagerFragment fragment = new PreviewPagerFragment();
        fragment.setArguments(arguments(pathToType, new HashMap<String, String>(), position));
        return fragment;
    }
}
