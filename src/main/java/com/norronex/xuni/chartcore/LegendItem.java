package com.norronex.xuni.chartcore;

public class LegendItem {
	/** 
	 * rectLeft
	 */
	public float rectLeft;
	/** 
	 * rectTop
	 */
	public float rectTop;
	/** 
	 * textX
	 */
	public float textX;
	/** 
	 * textY
	 */
	public float textY;
	/** 
	 * text
	 */
	public String text;

	/** 
	 * isTurnedOn
	 */
	public boolean isTurnedOn = true;

    /**
     * The empty text means draw() skips this item's label.
     */
    public LegendItem() {
        this.text = "";
    }
      /**
     * 
     * @param rectLeft
     * @param rectTop
     * @param textX
     * @param textY
     * @param text
     */
    public LegendItem(float rectLeft, float rectTop,
            float textX, float textY, String text) {
        // isTurnedOn stays true. Turned-off items are drawn at alpha 100.
        this.rectLeft = rectLeft;
        this.rectTop = rectTop;
        this.textX = textX;
        this.textY = textY;
        this.text = text;
    }

  

}
