package gbs.rizki.master;

import android.graphics.Bitmap;

import java.io.File;

/**
 * View Interface.
 */
public interface ICropImage {
    /**
     * Interface that represents a View in the MVP pattern.
     */
    interface Views {

        /**
         * Set Image preview.
         *
         * @param bitmap image preview
         */
        void setImagePreview(Bitmap bitmap);

        /**
         * Set file.
         *
         * @param imageFile Media Files
         */
        void setMediaFile(File imageFile);

        /**
         * Set image file local path.
         *
         * @param imagePath File Path
         */
        void setImagePath(String imagePath);
    }
}
