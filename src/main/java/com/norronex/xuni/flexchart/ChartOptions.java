/*
 * Holds sizing options for bubble, grouped and candle series. Both bubble sizes start at -1, and
 * the group and candle widths start at DEFAULT_CANDLE_WIDTH.
 */
package com.norronex.xuni.flexchart;

public class ChartOptions {
    private float bubbleMinSize = -1;
    private float bubbleMaxSize = -1;
    private float groupWidth = DEFAULT_CANDLE_WIDTH;
    private float candleWidth = DEFAULT_CANDLE_WIDTH;

    /**
     * This is a compile-time constant, so the field initializers above already see 0.7 even though
     * it is declared after them.
     */
    public static final float DEFAULT_CANDLE_WIDTH = (float)0.7;

    public float getBubbleMinSize() {
        return bubbleMinSize;
    }

    public void setBubbleMinSize(float bubbleMinSize) {
        this.bubbleMinSize = bubbleMinSize;
    }

    public float getBubbleMaxSize() {
        return bubbleMaxSize;
    }

    public void setBubbleMaxSize(float bubbleMaxSize) {
        this.bubbleMaxSize = bubbleMaxSize;
    }

    public float getGroupWidth() {
        return groupWidth;
    }

    public void setGroupWidth(float groupWidth) {
        this.groupWidth = groupWidth;
    }

    public float getCandleWidth() {
        return candleWidth;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }
}
