package com.calnoza.photography.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: pictures, videos and finished films, under the app's storage, one set per
 * app key and user. initDirs must run before the getters are used.
 */
public class PathUtil {

    /**
     * Built eagerly; the paths are null until initDirs has run.
     */
    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;
    private File videoPath;
    private File videoFinishPath;

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(String appKey, String user, Context context) {
        // Null when external storage is not available; the app's internal folder is used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // E.g. <root>/<appKey>/<user>/image and <root>/<appKey>/<user>/video.
        File base = new File(root, appKey + File.separator + user);
        imagePath = makeDir(new File(base, "image"));
        videoPath = makeDir(new File(base, "video"));
        File movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Finished films go to the app's Movies folder, which is not split by app key or user;
        // base/finish is used only without it.
        videoFinishPath = makeDir(movies != null ? movies : new File(base, "finish"));
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            // The folder is returned whether or not mkdirs managed to make it.
            dir.mkdirs();
        }
        return dir;
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVideoPath() {
        return videoPath;
    }

    public File getVideoFinishPath() {
        return videoFinishPath;
    }
}
