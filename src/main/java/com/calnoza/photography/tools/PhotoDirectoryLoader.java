/*
 * A CursorLoader set up entirely in its constructor: the pictures table of external storage, the
 * projection below, newest first, filtered by MIME type.
 */
package com.calnoza.photography.tools;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Queries the external pictures (JPEG and PNG, and GIF when asked), newest first, with the
 * columns that MediaStoreHelper reads.
 */
public class PhotoDirectoryLoader extends CursorLoader {
    /**
     * The cursor returns only these columns: id, file path, folder id and name, date added, size
     * and display name.
     */
    final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME};

    public PhotoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        String mime = MediaStore.Images.Media.MIME_TYPE + "=?";
        if (showGif) {
            // Each "?" takes the argument at the same position, so three placeholders need three
            // types. OR joins them into one match.
            setSelection(mime + " or " + mime + " or " + mime);
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/gif"});
        } else {
            setSelection(mime + " or " + mime);
            setSelectionArgs(new String[]{"image/jpeg", "image/png"});
        }
    }
}
