/*
 * Activity on the shared base class whose creation hook adds no setup.
 */
package gbs.rizki.master;

import gbs.rizki.menuresto.AbstractAllActivity;

public class ActivityEditVideo extends AbstractAllActivity {
    @Override
    public void initOnCreate() {
    }
}
