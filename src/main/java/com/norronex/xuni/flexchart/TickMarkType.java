package com.norronex.xuni.flexchart;

/**
 * Tick marker types.
 */
public enum TickMarkType {
    /**
     * Draw marker crossing the axis.
     */
	CROSS(0),
    /**
     * Draw marker outside the plot area.
     */
    OUTSIDE(1),
    /**
     * Draw marker inside the plot area.
     */
	INSIDE(2);

    /**
     * Numeric code matched by fromId.
     */
    int id;

    /**
     * Creates the <code>TickMarkType</code> object with the id.
     *
     * @param id The Id of the <code>TickMarkType</code>.
     */
    TickMarkType(int id) {
        this.id = id;
    }

    /**
     * Returns the <code>TickMarkType</code> specified by id.
     *
     * @param id The Id of the <code>TickMarkType</code> returned.
     * @return <code>TickMarkType</code> object that has the id as the function's
     * argument, or OUTSIDE if none matches
     **/
    public static TickMarkType fromId(int id) {
        // An unknown id such as -1 returns OUTSIDE, not the first constant CROSS, and never null.
        for (TickMarkType r : values()) {
            if (r.id == id) {
                return r;
            }
        }
        return OUTSIDE;
    }
}
