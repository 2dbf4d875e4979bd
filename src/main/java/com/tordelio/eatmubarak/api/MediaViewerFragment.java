/*
 * Shows media one per page in a ViewPager that fills the fragment. The maps and the start index
 * travel in the fragment arguments. onCreateView reads them back, builds the ordered url list from
 * the media map's keys and opens the pager at the given index. Each page shows an image through
 * loadImage; a video page shows a still and a play button that swaps the still for a VideoView and
 * starts playback. Opening the viewer also posts a "ToolBarGone" event on the shared event bus.
 */
package com.tordelio.eatmubarak.api;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen pager over review media: images, and videos that play on a tap. Keys are URLs (or
 * local paths), values "Image" or "Video"; videos may have a thumbnail URL in the second map.
 */
public class MediaViewerFragment extends Fragment {

    /**
     * Pager positions index this list, which is filled from mediaTypes' keys each time the view is
     * created.
     */
    public ArrayList<String> urls = new ArrayList<>();
    public HashMap<String, String> mediaTypes;
    public HashMap<String, String> videoThumbs;

    public static MediaViewerFragment newInstance(HashMap<String, String> mediaTypes, HashMap<String, String> videoThumbs, int position) {
        MediaViewerFragment fragment = new MediaViewerFragment();
        fragment.setArguments(arguments(mediaTypes, videoThumbs, position));
        return fragment;
    }

    /**
     * position must be an index in the key order of the media map, since onCreateView builds its
     * list in that order.
     */
    public static Bundle arguments(HashMap<String, String> mediaTypes, HashMap<String, String> videoThumbs, int position) {
        Bundle args = new Bundle();
        args.putSerializable("MEDIA", mediaTypes);
        // The thumbnail map is read for every video page, so it must be non-null whenever the
        // media map holds a video.
        args.putSerializable("THUMBS", videoThumbs);
        args.putInt("POSITION", position);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_media_viewer, container, false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        mediaTypes = (HashMap<String, String>) getArguments().getSerializable("MEDIA");
        videoThumbs = (HashMap<String, String>) getArguments().getSerializable("THUMBS");
        // Clearing first keeps a recreated view from appending the same keys a second time.
        urls.clear();
        urls.addAll(mediaTypes.keySet());
        viewPager.setAdapter(new MediaPagerAdapter());
        viewPager.setCurrentItem(getArguments().getInt("POSITION"));
        return viewPager;
    }

    public final void loadImage(ImageView imageView, String urlOrPath) {
        // Null or empty input leaves the view as it is.
        if (TextUtils.isEmpty(urlOrPath))
            return;
        // Only the "http" prefix marks a URL, and it covers https as well; anything else, such as
        // "/storage/a.jpg", is loaded as a file.
        if (urlOrPath.startsWith("http"))
            Picasso.with(getActivity()).load(urlOrPath).placeholder(R.drawable.placeholder).into(imageView);
        else
            Picasso.with(getActivity()).load(new File(urlOrPath)).placeholder(R.drawable.placeholder).into(imageView);
    }

    public class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(getActivity()).inflate(R.layout.page_media, container, false);
            final String url = urls.get(position);
            final ImageView imageView = page.findViewById(R.id.image_media);
            if ("Video".equalsIgnoreCase(mediaTypes.get(url))) {
                // The still comes from the thumbnail map first. Failing that, a local video gets a
                // frame taken from the file, and a remote video without a thumbnail gets no still.
                if (videoThumbs.containsKey(url))
                    loadImage(imageView, videoThumbs.get(url));
                else if (!url.startsWith("http"))
                    imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND));
                final VideoView videoView = page.findViewById(R.id.video_view);
                final View playButton = page.findViewById(R.id.text_play);
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding the still and the button lets the VideoView take the page;
                        // setVideoPath gets the same key, whether it is a URL or a file path.
                        playButton.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setMediaController(new MediaController(getActivity()));
                        videoView.setVideoPath(url);
                        videoView.start();
                    }
                });
            } else {
                loadImage(imageView, url);
            }
            // The page view is itself the key object returned, which is why isViewFromObject
            // compares by identity and destroyItem casts it back to a View.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
