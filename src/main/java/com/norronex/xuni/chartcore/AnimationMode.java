/*
 * Animation modes keyed by an integer id; fromId maps an id back to its mode.
 */
package com.norronex.xuni.chartcore;

public enum AnimationMode {

	ALL(0),

	POINT(1),

	SERIES(2);

	int id;

	private AnimationMode(int id) {
		this.id = id;
	}

	public static AnimationMode fromId(int id) {
		AnimationMode[] values = values();
		for (AnimationMode mode : values) {
			if (mode.id == id) {
				return mode;
			}
		}
		// Unknown ids fall back to ALL, so fromId never returns null.
		return ALL;
	}
}
