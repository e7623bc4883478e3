package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for PictureSelector's PictureFileUtils: clears the app's picture cache folder.
 */
public class PictureFileUtils {

    /** Deletes the files in the app's own pictures folder, where a picture picker keeps its copies. */
    public static void deleteCacheDirFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
