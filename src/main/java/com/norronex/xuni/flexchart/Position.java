package com.norronex.xuni.flexchart;

/**
 * Specifies a position.
 */
public enum Position {
    /**
     * The position is to the left of the associated item.
     */
	MIN(0),
    /**
     * The position is at the center of the associated item.
     */
    CENTER(1),
    /**
     * The position is to the right of the associated item.
     */
	MAX(2);
	/**
	 * Numeric code matched by fromId.
	 */
	int id;

    /**
     * Constructs the <code>Position</code> object with id.
     *
     * @param id id of the specified Position.
     */
    Position(int id)
	{
		this.id = id;
	}

    /**
     * Returns the <code>Position</code> object specified by id.
     *
     * @param id id of the Position returned.
     * @return The <code>Position</code> object that has the id as the function's
     * argument, or MIN if none matches
     **/
	public static Position fromId(int id) {
		// Linear search over the values. An unknown id such as 5 returns MIN instead of null.
		for (Position p : values()) {
			if (p.id == id) {
				return p;
			}
		}
		return MIN;
	}
	
}
