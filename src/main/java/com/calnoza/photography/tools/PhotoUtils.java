package com.calnoza.photography.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Camera helper.
 */
public class PhotoUtils {

    /**
     * Opens the camera to take one picture into outputPath; the result comes back to the activity
     * with requestCode. From Android 7 the file is handed over through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    public static void takePicture(Activity activity, String outputPath, int requestCode) {
        File file = new File(outputPath);
        File dir = file.getParentFile();
        // The camera app cannot make the folder, so it is made before the camera starts.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            // Lets the camera app write the picture into the file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT the result carries no picture, so read it from outputPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
