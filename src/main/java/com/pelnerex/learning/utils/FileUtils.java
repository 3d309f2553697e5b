/*
 * Finds the app's directory for cached PDF files and lists, checks, resolves and deletes files in
 * it. Below API 30 the directory is a folder on shared external storage; from API 30 it is the
 * app's internal files directory. Name checks accept a name with or without the ".pdf" suffix.
 * Most helpers catch exceptions, log them and return null or false.
 */
package com.pelnerex.learning.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    public static void deleteCachedFile(Context context, String fileName) {
        // Exceptions are logged and swallowed, and a missing directory or file is a no-op. The
        // directory is resolved only while external storage is mounted, even on API 30+ where
        // getStorageDir returns internal storage.
        try {
            if (!TextUtils.isEmpty(fileName)) {
                File file = null;
                if (isExternalStorageMounted()) {
                    file = getStorageDir(context);
                }
                if (file != null && file.exists()) {
                    File file1 = new File(file, fileName);
                    if (file1.exists()) {
                        file1.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<String> listCachedFiles(Context context) {
        // Returns null, not an empty list, when the directory does not exist or cannot be listed.
        // The result is the fixed-size list view from Arrays.asList.
        List<String> cachedFiles = null;
        try {
            String[] fileNames = getStorageDir(context).list();
            if (fileNames != null) {
                cachedFiles = Arrays.asList(fileNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedFiles;
    }

    public static boolean isFileCached(Context context, String name) {
        try {
            List<String> cachedFiles = listCachedFiles(context);
            if (cachedFiles != null) {
                boolean found = cachedFiles.contains(name);
                if (!found) {
                    // "notes.pdf" is retried as "notes" and "notes" as "notes.pdf". replace
                    // removes every ".pdf", so "a.pdf.pdf" becomes "a".
                    name = name.endsWith(".pdf") ? name.replace(".pdf", "") : name + ".pdf";
                    found = cachedFiles.contains(name);
                }
                return found;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static File resolvePdfFile(File file) {
        String path = file.getAbsolutePath();
        if (file.exists()) {
            return file;
        }
        // Returns the alternate path without checking that it exists, so callers must still check
        // exists().
        String path2 = path.endsWith(".pdf") ? path.replace(".pdf", "") : (path + ".pdf");
        File file2 = new File(path2);
        return file2;
    }

    public static File getStorageDir(Context context) {
        if (isLegacyStorage()) {
            String descr = Environment.getExternalStorageDirectory() + "/HINDI_ENGLISH_TRANSLATOR";
            return new File(descr);
        } else {
            return context.getFilesDir();
        }

    }

    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    public static File getFileInStorage(Context context, String path) {
        File file = new File(getStorageDir(context), path);
        return file;
    }

    /**
     * Runtime permissions apply from API 23, so older versions count as granted; from API 30 the
     * files are app-private (getStorageDir) and need no permission.
     */
    public static boolean needsStoragePermission(Context context) {
        // On API 29 without the grant this is true; on API 30 and above, or API 22 and below, it
        // is false.
        return isLegacyStorage() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
