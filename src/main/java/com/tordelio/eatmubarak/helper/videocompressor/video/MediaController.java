package com.tordelio.eatmubarak.helper.videocompressor.video;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Prepares a review video for upload. Nothing served compresses video, so convertVideo copies the
 * file unchanged into the output folder, ReviewTempFiles, which the review screen clears.
 */
public class MediaController {

    private static volatile MediaController instance;

    public static MediaController getInstance() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the output file's path, or null when the source cannot be read or the copy fails.
     * Runs on the caller's background thread.
     */
    public String convertVideo(String srcPath) {
        File source = new File(srcPath);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReviewTempFiles");
        folder.mkdirs();
        File output = new File(folder, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(output).getChannel()) {
            long size = in.size();
            long done = 0;
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
            return output.getAbsolutePath();
        } catch (Exception e) {
            Log.e("MediaController", "convertVideo", e);
            output.delete();
            return null;
        }
    }
}
