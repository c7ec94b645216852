package com.garvorix.mall.flower.utils;

import java.io.File;
import java.math.BigDecimal;

public class FilecacheUtils {
    /**
     * Size of the files under the folder in megabytes, e.g. "0.5 MB" for 512 KB, "0 MB" when empty.
     */
    public static String getCacheSize(File file) {
        // Two decimals, rounding half up: 524288 bytes is exactly 0.50, shown as "0.5".
        BigDecimal mb = new BigDecimal(folderSize(file)).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
        return mb.stripTrailingZeros().toPlainString() + " MB";
    }

    private static long folderSize(File file) {
        File[] files = file.listFiles();
        // A null list means a plain file or an unreadable folder, so its own length counts.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) size += folderSize(f);
        return size;
    }

    /**
     * Deletes everything under path; the folder itself too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) deleteFolderFile(f.getAbsolutePath(), true);
        }
        // Comes after the children, since a folder must be empty before it can be deleted.
        if (deleteThisPath) file.delete();
    }
}
