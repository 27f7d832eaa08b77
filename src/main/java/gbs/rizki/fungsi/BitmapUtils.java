/*
 * Decodes the image behind a content Uri in two passes, the first reading only its size and the
 * second decoding at a power-of-two sample size, so the full-size pixels are never held in memory.
 * It then opens the Uri once more to read the EXIF orientation and returns either the decoded
 * bitmap or a rotated copy, recycling the decoded one when it rotates.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked image scaled down to at most MAX_SIZE pixels a side and turned upright
 * according to its EXIF orientation.
 */
public class BitmapUtils {
    private static final int MAX_SIZE = 1024;

    /** Returns null when the image cannot be read. */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // decodes no pixels, which uses up the stream, so it is opened again for the real
            // decode.
            options.inJustDecodeBounds = true;
            InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null)
                imageStream.close();

            // Example: a 3000x2000 image gives a sample size of 4 (3000 > 1024 and 3000 > 2048,
            // but 3000 <= 4096), so the decoder is asked for about 750x500.
            options.inSampleSize = calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
            options.inJustDecodeBounds = false;
            imageStream = context.getContentResolver().openInputStream(selectedImage);
            Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null)
                imageStream.close();
            if (img == null)
                return null;
            return rotateImageIfRequired(context, img, selectedImage);
        } catch (IOException e) {
            Log.e("BitmapUtils", "" + e.getMessage());
            return null;
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The size doubles until both sides fit within the requested size times the sample size,
        // so the result is always a power of two; a zero or negative size stops at 1.
        while (height > reqHeight * inSampleSize || width > reqWidth * inSampleSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Reads the orientation from a fresh stream. A null stream or a missing tag keeps the image as
     * decoded, and any orientation other than the three pure rotations, such as a mirrored one,
     * also falls to default and is left unrotated.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        if (input == null)
            return img;
        int orientation;
        try {
            ExifInterface ei = new ExifInterface(input);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            input.close();
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source is recycled once it has been copied, so callers must use only the returned
        // bitmap.
        img.recycle();
        return rotatedImg;
    }
}
