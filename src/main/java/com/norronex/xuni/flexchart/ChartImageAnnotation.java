/*
 * Provides an annotation whose content is a bitmap, set directly, decoded from bytes, or
 * downloaded from a URL on an AsyncTask. setSourceUri records the URL in pendingUrl and starts the
 * download; the worker reads the whole response into memory and, under the object lock, applies it
 * only if that same URL object is still pending. A later setSource or setSourceUri therefore wins
 * over a slower earlier download. When the task ends the chart is refreshed on the UI thread, and
 * getPlotElement passes the current bitmap with the rounded plotted rectangle.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * FlexChart image annotation.
 */
public class ChartImageAnnotation extends ChartAnnotation {

    private volatile Bitmap source;

    private String uriString;

    private volatile URL pendingUrl;

    /**
     * Gets or sets image that use as Annotation content.
     */
    public Bitmap getSource()
    {
        return source;
    }

    /**
     * Gets or sets image that use as Annotation content.
     */
    public synchronized void setSource(Bitmap value)
    {
        source = value;
        // Clearing pendingUrl makes any running download discard its bytes, and clearing uriString
        // lets the same uri be requested again later.
        pendingUrl = null;
        uriString = null;
    }

    /**
     * Sets image uri that use as Annotation content. The image is downloaded in the background.
     */
    public void setSourceUri(String uri) {
        // Null, empty or repeated uris are ignored, so setting the same uri twice starts only one
        // download.
        if (uri != null && uri.length() > 0 && !uri.equals(uriString)) {
            uriString = uri;

            try {
                URL url = new URI(uri).toURL();
                pendingUrl = url;
                new DownloadFilesTask().execute(url);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void setSourceUriInternal(URL url){
        try {
            InputStream inputStream = url.openStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                inputStream.close();
            }
            byteArrayOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            synchronized (this) {
                // Reference comparison: only the URL object created by the most recent
                // setSourceUri is applied, and the lock keeps this check and the assignment atomic
                // against setSource.
                if (url == pendingUrl) {
                    setSourceBytes(bytes);
                }
            }
            byteArrayOutputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {
        @Override
        protected Long doInBackground(URL... urls) {
            int count = urls.length;
            for (int i = 0; i < count; i++) {
                setSourceUriInternal(urls[i]);
                publishProgress((int) ((i / (float) count) * 100));

                // Escape early if cancel() is called
                if (isCancelled()) break;
            }
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs even when the download failed or was superseded, so the chart simply redraws
            // with whatever source is current.
            flexChart.refreshChart();
        }
    }

    /**
     * Sets image data that use as Annotation content.
     */
    public synchronized void setSourceBytes(byte[] value){
        // Null or empty data keeps the current bitmap; data that BitmapFactory cannot decode
        // yields null, which then replaces the source.
        if( value != null && value.length > 0){
                source = BitmapFactory.decodeByteArray(value, 0, value.length);
        }
    }

    protected ChartAnnotationPlottedElement getPlotElement(FlexChart chart)
    {
        RectF rect = this.getPlottedRect(chart);
        // Edges are rounded to whole pixels because Region takes integer coordinates.
        Region r = new Region(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom));

        return new ChartAnnotationPlottedElement(this, r, this.source);
    }
}
