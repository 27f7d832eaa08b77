/*
 * Activity on the shared base class whose creation hook sets the entry_data layout as its content.
 */
package gbs.rizki.master;

import android.graphics.Bitmap;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.AbstractAllActivity;

public class ActivityCropImage extends AbstractAllActivity {

    Bitmap croppedImage;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.entry_data);
    }
}
