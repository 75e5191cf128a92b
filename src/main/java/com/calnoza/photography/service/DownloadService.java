/*
 * Downloads remote videos and images into local folders from a background intent service. A movie
 * download streams the HTTP body into a timestamp-named file and posts its percentage to
 * notification id 2 through the shared builder mBuilder. It then schedules the finish notification
 * and registers the file with the media store and the media scanner. An image download writes the
 * file silently and records the remote-to-local pair in the image cache DAO. The field temp
 * carries the current movie path from downloadMovie to its error handling and to the success
 * callback.
 */
package com.calnoza.photography.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.listener.TaskCallback;
import com.calnoza.photography.tools.PathUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.support.app.AbstractIntentService;
import org.springframework.util.StringUtils;

@EIntentService
public class DownloadService extends AbstractIntentService implements TaskCallback {

    /**
     * Each read moves at most 10240 bytes (10 KiB) from the connection into the output file.
     */
    private static final int BUFFER_SIZE = 10240;

    @Bean
    ImageCacheDao imageCacheDao;
    @SystemService
    NotificationManager notificationManager;
    /**
     * Rebuilt on every movie download; updateProgress and downloadFinished assume it has already
     * been set by downloadMovie.
     */
    NotificationCompat.Builder mBuilder;


    public DownloadService() {
        super(DownloadService.class.getSimpleName());
    }

    @ServiceAction
    void downloadMovie(String downloadUrl) {
        if (!StringUtils.isEmpty(downloadUrl)) {
            String suffix = downloadUrl.substring(downloadUrl.lastIndexOf("."), downloadUrl.length());
            if (suffix.length() > 0 && (".mp4".equalsIgnoreCase(suffix) || ".mov".equalsIgnoreCase(suffix))) {
                temp = PathUtil.getInstance().getVideoFinishPath() + "/" + System.currentTimeMillis() + suffix;
            } else {
                // Any other suffix, for example ".avi", is replaced by ".mp4", so the saved name
                // always ends in one of the two accepted video extensions.
                temp = PathUtil.getInstance().getVideoFinishPath() + "/" + System.currentTimeMillis() + ".mp4";
            }
            // Created before the request so that the progress and finish notifications share one
            // builder and so keep their title and icon.
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder
                    .setContentTitle("下载")
                    .setSmallIcon(R.mipmap.ic_launcher);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                urlConnection.connect();
                // getContentLength yields -1 when the server sends no length; progress then
                // computes negative and never rises above lastProgress, so no percentage is posted
                // for that download.
                long length = urlConnection.getContentLength();
                long current = 0;
                inputStream = urlConnection.getInputStream();
                File videoFile = new File(temp);
                outputStream = new FileOutputStream(videoFile);
                byte[] bytes = new byte[BUFFER_SIZE];
                int len = 0;
                int lastProgress = 0;
                while ((len = inputStream.read(bytes)) != -1) {

                    current += len;
                    outputStream.write(bytes, 0, len);
                    // Integer percentage of bytes received: after 5120 of 20480 bytes, 5120 * 100
                    // / 20480 = 25.
                    int progress = (int) ((current * 100) / length);
                    // A notification is posted only when the whole percent rises, which caps the
                    // updates at about one hundred however many reads occur.
                    if (progress > lastProgress) {
                        updateProgress(progress);
                    }
                    lastProgress = progress;
                }
                // downloadFinished is delayed by a second on the UI thread, so scanFile below
                // usually runs before the success notification appears.
                downloadFinished(true,temp);
                scanFile(temp);
            } catch (Exception e) {
                Logger.e("download error", e);
                // Any exception, including one from the scan step, removes the file at temp and
                // clears notification id 2.
                new File(temp).delete();
                notificationManager.cancel(2);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @ServiceAction
    void downloadImage(String downloadUrl) {
        if (!StringUtils.isEmpty(downloadUrl)) {
            String suffix = downloadUrl.substring(downloadUrl.lastIndexOf("."), downloadUrl.length());
            String localUrl = "";
            // Only ".jpg" and ".png" (any case) are kept; any other suffix is saved as ".jpg".
            if (suffix.length() > 0 && (".jpg".equalsIgnoreCase(suffix) || ".png".equalsIgnoreCase(suffix))) {
                localUrl = PathUtil.getInstance().getImagePath() + "/" + System.currentTimeMillis() + suffix;
            } else {
                localUrl = PathUtil.getInstance().getImagePath() + "/" + System.currentTimeMillis() + ".jpg";
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                File videoFile = new File(localUrl);
                outputStream = new FileOutputStream(videoFile);
                byte[] bytes = new byte[BUFFER_SIZE];
                int len = 0;
                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }
                // The cache row is written only after the whole body has been copied, so a failed
                // download leaves no entry; the catch just logs.
                ImageCache imageCache = new ImageCache();
                imageCache.setRemoteUrl(downloadUrl);
                imageCache.setLocalUrl(localUrl);
                imageCacheDao.createOrUpdate(imageCache);
            } catch (Exception e) {
                Logger.e("download error", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inserts the media store row from the file's metadata first, then asks the system media
     * scanner to scan the same file URI.
     */
    private void scanFile(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        initMediaData(filePath);
        sendBroadcast(scanIntent);
    }

    @UiThread(delay = 1000)
    void downloadFinished(boolean isVideo,String filePath) {
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setContentText("下载成功").setProgress(0, 0, false);
        notificationManager.notify(2, mBuilder.build());
    }

    private void updateProgress(int progress) {
        // Max 100 with the percent as value draws a determinate bar.
        mBuilder.setContentText(progress + "%").setProgress(100, progress, false);
        notificationManager.notify(2, mBuilder.build());
    }

    /**
     * Reads the video's duration, width and height; a missing value becomes "0" so parsing
     * succeeds and insertVideoToMediaStore then leaves that column out.
     */
    private void initMediaData(String filePath) {
        String TAG = "heaven";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Log.d(TAG, "path: " + filePath);
        try {
            mmr.setDataSource(filePath);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

            String duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                duration = "0";
            }
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);

            String width = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (TextUtils.isEmpty(width)) {
                width = "0";
            }
            String height = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (TextUtils.isEmpty(height)) {
                height = "0";
            }

            insertVideoToMediaStore(filePath,
                    System.currentTimeMillis(), Integer.parseInt(width),
                    Integer.parseInt(height), Long.parseLong(duration));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public void insertVideoToMediaStore(String filePath, long createTime,
                                        int width, int height, long duration) {
        // A createTime of zero or less falls back to the current time, which also feeds
        // DATE_TAKEN.
        long current = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues values = initCommonContentValues(filePath, current);
        values.put(MediaStore.Video.Media.DATE_TAKEN, current);
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        // Width and height are written only on API levels above JELLY_BEAN (17 and later), and
        // only when positive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, height);
            }
        }
        values.put("mime_type", getVideoMimeType(filePath));
        ContentResolver resolver = getContentResolver();
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds the columns every media row shares: title and display name from the file name, added
     * and modified time, absolute path and current file size.
     */
    private ContentValues initCommonContentValues(String filePath, long time) {
        ContentValues values = new ContentValues();
        File saveFile = new File(filePath);
        long current = time > 0 ? time : System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, saveFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
        values.put(MediaStore.MediaColumns.DATE_ADDED, current);
        values.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
        // File.length reads the size on disk now, so it must run after the download has finished
        // writing.
        values.put(MediaStore.MediaColumns.SIZE, saveFile.length());
        return values;
    }

    /**
     * Matches on the path's ending without the dot, case-insensitively: "a.3GP" gives "video/3gp",
     * while "a.mov" or any other ending falls back to "video/mp4".
     */
    private static String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }


    /**
     * Path of the movie download most recently started; success() reuses it.
     */
    String temp;

    @Override
    public void downloadProgress(int progress, long total) {

    }

    @Override
    public void uploadProgress(int progress) {

    }


    @Override
    public void success(boolean isOk, String ossMaterialPath) {
       if (isOk){
           downloadFinished(true,temp);
           scanFile(temp);
       }
    }


    @Override
    public void failure() {

    }
}
