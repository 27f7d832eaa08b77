/*
 * Maps selection-mode ids 0 to 2 to constants; fromId returns NONE for any other id, such as -1.
 */
package com.norronex.xuni.chartcore;

public enum ChartSelectionModeType {
	NONE(0),
	SERIES(1),
	POINT(2);

	int id;

	ChartSelectionModeType(int id) {
		this.id = id;
	}

	public static ChartSelectionModeType fromId(int id) {
		for (ChartSelectionModeType type : ChartSelectionModeType.values()) {
			if (type.id == id) {
				return type;
			}
		}
		return NONE;
	}
}
