/*
 * Maps a Uri to a filesystem path by its scheme and provider. File Uris give their path directly,
 * and document Uris from three system providers are unpacked from their document id. Every other
 * Uri is looked up through getDataColumn, which reads the "_data" column of the first matching
 * row.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked file's Uri (file, document or content) to its filesystem path.
 */
public class RealPathUtil {

    /**
     * Returns null when the path cannot be found, e.g. for a document on a secondary volume or a
     * provider with no "_data" column.
     */
    public static String getRealPath(Context context, Uri uri) {
        // The scheme is compared without case; a null scheme simply fails this test.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] split = documentId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // "primary:DCIM/a.jpg"
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // "primary:DCIM/a.jpg" resolves to the external storage root followed by
                        // "/DCIM/a.jpg".
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // "raw:/storage/..." carries the path itself; a numeric id is looked up, any other id gives null.
                    if ("raw".equalsIgnoreCase(split[0])) {
                        return split[1];
                    }
                    try {
                        return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // "image:42", "video:42" or "audio:42"
                    Uri contentUri;
                    // These comparisons are case-sensitive, unlike the other branches, and any
                    // type that is neither image nor video is looked up in the audio collection.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The media id is bound to the ? placeholder rather than written into the
                    // selection text.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Content Uris that are not documents are queried as they are.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // Only the first row is read; an empty result falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on the return path and the exception path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
