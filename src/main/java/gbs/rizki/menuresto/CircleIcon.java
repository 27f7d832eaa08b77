/*
 * Sets custom_list as the screen's layout in initOnCreate and does nothing else.
 */
package gbs.rizki.menuresto;

import gbs.omegabiz.cloud.R;

public class CircleIcon extends AbstractAllActivity {

	@Override
	public void initOnCreate() {
		setContentView(R.layout.custom_list);
	}

}
