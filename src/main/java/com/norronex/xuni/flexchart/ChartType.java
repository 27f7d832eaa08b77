/*
 * Lists the chart kinds with fixed integer ids and groups them for the plotting code. fromId maps
 * a stored id back to a constant, and the static predicates test whether a kind belongs to a
 * family of kinds. Each predicate calls equals on a constant, so a null type yields false.
 */
package com.norronex.xuni.flexchart;

public enum ChartType {
	COLUMN(0),
    BAR(1),
    SCATTER(2),
    LINE(3),
    LINESYMBOLS(4),
    AREA(5),
    BUBBLE(6),
    CANDLE(7),
    HLOC(8),
    SPLINE(9),
    SPLINESYMBOLS(10),
    SPLINEAREA(11);
    
	/**
	 * Integer code for the kind; fromId compares against it, so the twelve values must stay
	 * distinct.
	 */
	int id;
	
	ChartType(int id){ this.id = id;}
	
	public static ChartType fromId(int id)
	{
		for(ChartType ct:ChartType.values())
		{
			if(ct.id == id)return ct;
		}
		// Any unknown id, such as 12 or -1, falls back to COLUMN instead of failing.
		return ChartType.COLUMN;
	}
	
	public static boolean isBubbleScatterPlotter(ChartType type) {
        return (ChartType.SCATTER.equals(type) || ChartType.BUBBLE.equals(type));
    }

    public static boolean isFinancePlotter(ChartType type) {
        return (ChartType.CANDLE.equals(type) || ChartType.HLOC.equals(type));
    }

    public static boolean isBarPlotter(ChartType type) {
        return (ChartType.COLUMN.equals(type) || ChartType.BAR.equals(type));
    }

    public static boolean isSpline(ChartType type) {
        return (ChartType.SPLINE.equals(type) || ChartType.SPLINESYMBOLS.equals(type) || ChartType.SPLINEAREA.equals(type));
    }

    @Deprecated
    public static boolean isVoronoi(ChartType type) {
        return (ChartType.LINESYMBOLS.equals(type) || ChartType.LINE.equals(type) || ChartType.SCATTER.equals(type)||
            ChartType.AREA.equals(type) || ChartType.SPLINE.equals(type) || ChartType.SPLINESYMBOLS.equals(type)|| ChartType.SPLINEAREA.equals(type));
    }

    /**
     * Unlike isLine, this also accepts SCATTER, and unlike the deprecated set above it leaves out
     * both area kinds.
     */
    public static boolean isLineScatterOrSpline(ChartType type) {
        return (ChartType.LINESYMBOLS.equals(type) || ChartType.LINE.equals(type) || ChartType.SCATTER.equals(type) ||
            ChartType.SPLINE.equals(type) || ChartType.SPLINESYMBOLS.equals(type));
    }

    public static boolean isArea(ChartType type) {
        return (ChartType.AREA.equals(type) || ChartType.SPLINEAREA.equals(type));
    }

    public static boolean isLine(ChartType type) {
        return (ChartType.LINESYMBOLS.equals(type) || ChartType.LINE.equals(type) ||
            ChartType.SPLINESYMBOLS.equals(type) || ChartType.SPLINE.equals(type));
    }
}
