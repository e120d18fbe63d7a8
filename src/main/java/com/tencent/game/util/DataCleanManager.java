/*
 * Empties the app's internal and external cache directories depth-first, deleting each directory's
 * children before the directory itself and keeping the two roots.
 */
package com.tencent.game.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {
    /**
     * 清除内部与外部缓存目录下的所有文件
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // Null covers an absent external cache and plain files, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
