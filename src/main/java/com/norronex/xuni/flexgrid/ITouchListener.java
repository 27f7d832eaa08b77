/*
 * Callbacks a grid gesture handler receives: down, taps, long press, move, up and drawing.
 */
package com.norronex.xuni.flexgrid;

interface ITouchListener {

	void onDown(HitTestInfo hitTest);

	void onSingleTap(HitTestInfo hitTest);

	void onDoubleTap(HitTestInfo hitTest);

	void onMove(int x, int y);

	void onLongPress(HitTestInfo hitTest);

	void onUp(int x, int y);

	void draw();

}
