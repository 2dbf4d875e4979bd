package com.tordelio.eatmubarak.helper.videoTrimmer.utils;

import android.content.Context;
import android.net.Uri;

import com.tordelio.eatmubarak.utilities.RealPathUtil;

/**
 * File-path helper of the video trimmer.
 */
public class FileUtils {

    /**
     * The filesystem path of a picked video, or null when the Uri has none.
     */
    public static String getPath(Context context, Uri uri) {
        return RealPathUtil.getRealPath(context, uri);
    }
}
