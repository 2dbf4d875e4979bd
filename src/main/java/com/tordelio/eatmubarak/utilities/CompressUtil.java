package com.tordelio.eatmubarak.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos for review uploads.
 */
public class CompressUtil {

    /**
     * Writes the photo at path as a new JPEG in ReviewTempFiles, scaled to fit 800 x 800 when it is
     * larger, and returns that file. The original is left in place. Throws IOException when the
     * file is not a readable image.
     */
    public static File compressImage(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        if (bitmap.getWidth() > 800 || bitmap.getHeight() > 800) {
            bitmap = Utility.scaleBitmap(bitmap);
        }
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReviewTempFiles");
        folder.mkdirs();
        File output = File.createTempFile("IMAGE_", ".jpg", folder);
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return output;
    }
}
