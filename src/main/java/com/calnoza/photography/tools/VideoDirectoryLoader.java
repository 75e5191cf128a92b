/*
 * A CursorLoader that queries the external video media store with a fixed column list, newest
 * first, for the video album pass.
 */
package com.calnoza.photography.tools;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class VideoDirectoryLoader extends CursorLoader {
    /**
     * The sort order below takes index 2, DATE_ADDED, so reordering this array changes the sort
     * key.
     */
    final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
    public VideoDirectoryLoader(Context context) {
        super(context);
        // The projection field is initialised once super returns, so it is ready here.
        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(VIDEO_PROJECTION[2] + " DESC");
    }

    /**
     * Passes a complete query straight to CursorLoader, without the projection, URI and sort set
     * by the public constructor.
     */
    private VideoDirectoryLoader(Context context,
                                Uri uri,
                                String[] projection,
                                String selection,
                                String[] selectionArgs,
                                String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
