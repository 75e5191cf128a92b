/*
 * Builds an album list from the device media store through support-library loaders and hands it to
 * a callback. getPhotoDirs records two flags from its arguments and starts the photo loader. The
 * photo callbacks rebuild the shared static list, group images by folder and put an all-photos
 * entry at index 0. When videos are wanted they then start a video loader, whose callbacks add
 * video folders and an all-videos entry at index 1 before calling back; otherwise the photo
 * callbacks call back themselves. Every caller receives the same static list object, which later
 * reloads rebuild in place.
 */
package com.calnoza.photography.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.calnoza.photography.R;
import com.calnoza.photography.model.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:查询媒体库帮助类，启动一个子线程来获取媒体库的相关信息
 */
public class MediaStoreHelper {
    /**
     * Position of the all-photos entry; the video pass puts the all-videos entry right after it.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * Shared by both callback classes and by every call; the photo pass clears and refills it, so
     * a callback that kept an earlier result sees it change.
     */
    private static List<PhotoDirectory> directories = new ArrayList<>();
    private static PhotoDirectory photoDirectoryAll = new PhotoDirectory();
    /**
     * Replaced on each video pass; the video callbacks test whether the list still holds it, which
     * tells a lone video re-delivery apart from one that follows a photo pass.
     */
    private static PhotoDirectory videoDirectoryAll = new PhotoDirectory();
    private static boolean showVideo;
    /**
     * Both flags are static, so the latest getPhotoDirs call decides them for any loader result
     * delivered after it.
     */
    private static boolean isActivity;

    /**
     * 得到图片目录集合
     *
     * @param args           有没有查询视频的标识
     * @param resultCallback 加载完成的回调
     */
    public static void getPhotoDirs(FragmentActivity activity, int loadId, Bundle args, PhotosResultCallback resultCallback) {
        // A missing key means true for both flags, so videos are included unless the caller sets
        // EXTRA_SHOW_VIDEO to false.
        showVideo = args.getBoolean("EXTRA_SHOW_VIDEO", true);
        isActivity = args.getBoolean("isActivity", true);
        // initLoader reuses a loader already registered under loadId instead of creating another;
        // the result arrives later through onLoadFinished.
        activity.getSupportLoaderManager()
                .initLoader(loadId, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    /**
     * 获得图片文件类型
     *
     * @param fileName 文件名
     * @return 从第一个"."开始的扩展名，没有则为空字符串
     */
    private static String getExt(String fileName) {
        String ext = "";
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            // The cut starts at the first dot, so clip.tar.mp4 gives .tar.mp4 and a.jpg gives
            // .jpg.
            ext = fileName.substring(fileName.indexOf("."));
        }
        return ext;
    }

    /**
     * 获取图片的回调
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    // ##########################################################################################################################################################
    // 获取相册
    // ###########################################################################################################################################################
    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private FragmentActivity activity;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(FragmentActivity activity, PhotosResultCallback resultCallback) {
            this.activity = activity;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id,
                                             Bundle args) {
            // The id and args are ignored; each call builds a new photo loader for this activity.
            return new PhotoDirectoryLoader(activity, false);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader,
                                   Cursor data) {
            // A null cursor leaves the list untouched and starts neither the video loader nor the
            // callback.
            if (data != null) {
                // 所有图片目录
                directories.clear();
                // A fresh all-photos entry on each pass keeps photos from an earlier pass out of
                // it.
                photoDirectoryAll = new PhotoDirectory();
                photoDirectoryAll.setName(activity.getString(R.string.all_picture));
                photoDirectoryAll.setId("ALL");
                photoDirectoryAll.setFoldPath("ALL_PHOTO_");

                // Rewinds first, because a cursor handed over again may already have been walked
                // to its end.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    // 文件地址id，name，data，date，Size
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    // SIZE is read as long; values below 1 are skipped as empty.
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    if (size < 1) {
                        continue;
                    }

                    PhotoDirectory photoDirectory = new PhotoDirectory();
                    photoDirectory.setId(bucketId);
                    photoDirectory.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                    // Rows whose folder path contains /data/hw_init/ are dropped before they reach
                    // any entry, all-photos included.
                    String photoFoldPath = new File(path).getParentFile().getPath();
                    if (photoFoldPath.contains("/data/hw_init/")) {
                        continue;
                    }
                    photoDirectory.setFoldPath(new File(path).getParentFile().getPath());
                    // Matching uses PhotoDirectory equality on the fresh instance: the first row
                    // of a folder creates its entry and supplies its cover and date, and later
                    // rows only append to it.
                    if (!directories.contains(photoDirectory)) {// 查找bucketId
                        photoDirectory.setCoverPath(path);// 第一张图片做为封面
                        photoDirectory.addPhoto(imageId, path, name, dateTime, false, size, 0, new File(path).getParentFile().getPath(), getExt(name), isActivity);
                        photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                        directories.add(photoDirectory);
                    } else {// 找到photoDirectory
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path, name, dateTime, false, size, 0, new File(path).getParentFile().getPath(), getExt(name), isActivity);
                    }
                    // 所有图片集合

                    photoDirectoryAll.addPhoto(imageId, path, name, dateTime, false, size, 0, photoDirectoryAll.getFoldPath(), getExt(name), isActivity);
                }
                // The all-photos cover is its first added photo; with no photos it gets no cover.
                if (photoDirectoryAll.getPhotoPaths().size() > 0) {
                    photoDirectoryAll.setCoverPath(photoDirectoryAll.getPhotoPaths().get(0));
                }
                // Inserted only after the loop, so the folder lookups above never see it, and
                // every folder entry moves back by one.
                directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);
                if (showVideo) {
                    // Fixed id 11, with the photo loader passed along so the video callbacks can
                    // make the photos reload; in this branch the result callback fires only from
                    // the video pass.
                    activity.getSupportLoaderManager()
                            .initLoader(11,
                                    null,
                                    new VideoDirLoaderCallbacks(activity, resultCallback, loader));
                } else {
                    if (null != resultCallback) {
                        resultCallback.onResultCallback(directories);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }


    // ###########################################################################################################################################################
    // 添加视频相册
    // ###########################################################################################################################################################
    private static class VideoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private PhotosResultCallback resultCallback;
        /**
         * Kept so that a video change can force the photo pass to rebuild the list first.
         */
        private Loader<Cursor> photoLoader;

        public VideoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback, Loader<Cursor> photoLoader) {
            this.context = context;
            this.resultCallback = resultCallback;
            this.photoLoader = photoLoader;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id,
                                             Bundle args) {
            // The id and args are ignored; the loader sorts videos newest first.
            return new VideoDirectoryLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader,
                                   Cursor data) {
            // Re-delivered alone (the video store changed): the list still holds the last videos,
            // so the photo pass rebuilds it and then takes these videos again.
            if (directories.contains(videoDirectoryAll)) {
                // Nothing is read from this cursor and no callback fires here; the result comes
                // from the video pass that follows the photo reload.
                photoLoader.onContentChanged();
                return;
            }
            if (data != null) {
                videoDirectoryAll = new PhotoDirectory();
                videoDirectoryAll.setName(context.getString(R.string.all_video));
                videoDirectoryAll.setId("ALL_Video");
                videoDirectoryAll.setFoldPath("ALL_Video_");

                // Rewound for the same reason as the photo cursor.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    // 文件地址id，name，data，date，Size，duration
                    int videoId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                    // Same long read as for photos.
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Duration is read as an int and stored with each video, while photos are
                    // stored with 0.
                    int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    if (size < 1) { //空文件
                        continue;
                    }
                    PhotoDirectory photoDirectory = new PhotoDirectory();
                    photoDirectory.setId(bucketId);
                    photoDirectory.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                    photoDirectory.setFoldPath(new File(path).getParentFile().getPath());
                    // The lookup runs over the whole list, so a video whose folder entry equals
                    // one from the photo pass is appended to that entry instead of creating a
                    // second one.
                    if (!directories.contains(photoDirectory)) {// 查找bucketId
                        photoDirectory.setCoverPath(path);// 第一张图片做为封面
                        photoDirectory.addPhoto(videoId, path, name, dateTime, true, size, duration, new File(path).getParentFile().getPath(), getExt(name), isActivity);
                        photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                        directories.add(photoDirectory);
                    } else {// 找到photoDirectory
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(videoId, path, name, dateTime, true, size, duration, new File(path).getParentFile().getPath(), getExt(name), isActivity);
                    }

                    videoDirectoryAll.addPhoto(videoId, path, name, dateTime, true, size, duration, videoDirectoryAll.getFoldPath(), getExt(name), isActivity);
                }
                if (videoDirectoryAll.getPhotoPaths().size() > 0) {
                    videoDirectoryAll.setCoverPath(videoDirectoryAll.getPhotoPaths().get(0));
                }
                // After a photo pass the list begins with all-photos, so all-videos lands at 1
                // behind it; an empty list takes it at 0.
                if (directories.size() > 0) {
                    directories.add(1, videoDirectoryAll);
                } else {
                    directories.add(0, videoDirectoryAll);
                }
                // Reached only with a non-null video cursor, so a null one leaves the caller
                // without any result.
                if (null != resultCallback) {
                    resultCallback.onResultCallback(directories);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
