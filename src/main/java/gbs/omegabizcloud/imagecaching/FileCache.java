/*
 * Keeps a folder of cached image files, preferring external cache storage and falling back to
 * internal cache when that is unavailable. Each address maps to a file named by its String hash.
 */
package gbs.omegabizcloud.imagecaching;

import android.content.Context;

import java.io.File;

/**
 * Folder of downloaded images, one file per image address (named by the address's hash).
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null)
            dir = context.getCacheDir();
        cacheDir = new File(dir, "ImageCache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(String url) {
        // The name is the decimal hash and may carry a minus sign, so two addresses with the same
        // hash map to one file.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }
}
