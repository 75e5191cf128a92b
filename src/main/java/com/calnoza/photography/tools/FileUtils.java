package com.calnoza.photography.tools;

import java.io.File;
import java.io.IOException;

/**
 * File checks by path.
 */
public class FileUtils {

    /** Whether a file or folder is at the path; a null path names none. */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the file with its missing folders; true when it is there afterwards. */
    public static boolean createFile(String path) {
        // A null path throws from the File constructor.
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if it fails, createNewFile fails, is caught, and
            // exists answers false.
            dir.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also true when the file was already there, where createNewFile returns false.
        return file.exists();
    }
}
