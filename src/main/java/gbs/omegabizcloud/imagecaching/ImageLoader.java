/*
 * Loads images into ImageViews through two caches and a five-thread pool. DisplayImage records the
 * address each view now wants and serves a memory LruCache hit at once. Otherwise it clears the
 * view and queues a PhotosLoader, which reads the file cache or fetches the address and puts the
 * bitmap in memory. It then posts the result to the main thread, where the view's latest recorded
 * address decides whether the image is still wanted. A failed load leaves the view empty.
 */
package gbs.omegabizcloud.imagecaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in ImageViews: from memory, else from the file cache, else downloaded (or read
 * from a local path) in the background and kept in both caches. A view recycled for another
 * address before its image arrives is left to the newer request.
 */
public class ImageLoader {
    /**
     * Lower bound for sampling: decoding keeps halving while both sides stay at or above this many
     * pixels.
     */
    private static final int REQUIRED_SIZE = 300;

    private final LruCache<String, Bitmap> memoryCache;
    private final FileCache fileCache;
    /**
     * Weak keys let a view that has gone be collected. The map is synchronized because pool
     * threads and the main thread both read it.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
        // An eighth of the maximum heap, in kilobytes to match sizeOf; a 256 MB heap gives a limit
        // of 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division, so a bitmap under 1 KB counts as 0 against the limit.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (imageView == null)
            return;
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }
        // Recorded before any load, so a loader still pending for an earlier address sees that the
        // view was reused and does not set its image.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Cleared so a recycled view does not keep showing the image of its previous address
            // while the new one loads.
            imageView.setImageDrawable(null);
            executorService.submit(new PhotosLoader(url, imageView));
        }
    }

    public void clearCache() {
        memoryCache.evictAll();
        fileCache.clear();
    }

    /**
     * Returns the bitmap, or null on any failure. The cache file is tried first; after that comes
     * the local path, or the network for http and https addresses.
     */
    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;
        File tmp = null;
        try {
            // Any address without an http or https scheme is decoded as a local file path and is
            // never copied into the cache folder.
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                return decodeFile(new File(url));
            // Only spaces are percent-encoded; every other character goes into the URL as given.
            HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // A response other than 200 returns null and writes nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            // The download goes to a temporary name that includes the thread id and is then
            // renamed into place. Readers therefore never decode a half-written cache file, and
            // two threads fetching one address do not write the same file.
            tmp = new File(f.getPath() + "." + Thread.currentThread().getId() + ".tmp");
            try {
                InputStream is = conn.getInputStream();
                try {
                    OutputStream os = new FileOutputStream(tmp);
                    try {
                        copyStream(is, os);
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
            // If the rename fails, the temporary file is deleted and the decode below reads
            // whatever is already at the cache path.
            if (!tmp.renameTo(f))
                tmp.delete();
            b = decodeFile(f);
            // A file that does not decode is removed, so the next request downloads it again.
            if (b == null)
                f.delete();
            return b;
        } catch (Throwable ex) {
            Log.e("ImageLoader", url + ": " + ex);
            // On out-of-memory the whole memory cache is emptied to free bitmaps before null is
            // returned.
            if (ex instanceof OutOfMemoryError)
                memoryCache.evictAll();
            if (tmp != null)
                tmp.delete();
            // On any failure both the temporary file and the cache file are removed, so a partial
            // or bad file is never served later.
            f.delete();
            return null;
        }
    }

    private Bitmap decodeFile(File f) {
        // A missing or empty file gives null, which sends getBitmap on to the local path or the
        // download.
        if (!f.exists() || f.length() == 0)
            return null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            int width = o.outWidth, height = o.outHeight;
            int scale = 1;
            // A 1200 by 900 image halves once to 600 by 450; halving again would give 225 on the
            // height, so the scale stays 2. A 500 by 500 image keeps scale 1.
            while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static void copyStream(InputStream is, OutputStream os) throws java.io.IOException {
        byte[] bytes = new byte[8192];
        int count;
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        while ((count = is.read(bytes)) != -1)
            os.write(bytes, 0, count);
    }

    private boolean imageViewReused(String url, ImageView imageView) {
        String tag = imageViews.get(imageView);
        // A view with no recorded address or with a different one counts as reused.
        return tag == null || !tag.equals(url);
    }

    private class PhotosLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotosLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // Checked before the download, so a view already asked for another address costs no
            // network or disk work.
            if (imageViewReused(url, imageView))
                return;
            final Bitmap bmp = getBitmap(url);
            // Cached even when the view has moved on, so the next request for this address is a
            // memory hit.
            if (bmp != null)
                memoryCache.put(url, bmp);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because the view may have been reused while
                    // the download ran.
                    if (imageViewReused(url, imageView))
                        return;
                    // A null result leaves the view as DisplayImage cleared it.
                    if (bmp != null)
                        imageView.setImageBitmap(bmp);
                }
            });
        }
    }
}
