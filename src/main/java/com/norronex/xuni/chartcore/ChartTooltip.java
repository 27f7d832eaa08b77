package com.norronex.xuni.chartcore;

/**
 * The object describes the appearance of tooltips
 * 
 */
public class ChartTooltip {
  /** The tooltip content. */
  public BaseXuniTooltipView content = null;

  /** The hide delay. */
  private long hideDelay = 0;

  /** The visible. */
  private boolean isVisible = true;

  /** The show delay. */
  private long showDelay = 0;

  /** The threshold. */
  private float threshold = 0;

  /** The gap. */
  private float gap = 0;

  /** Constructs a new tooltip */
  public ChartTooltip() {

  }

  /**
   * Constructs a new tooltip
   *
   * @param content the content displayed in the tooltip
   */
  public ChartTooltip(BaseXuniTooltipView content) {
    // Other fields keep their defaults: zero delays, threshold and gap, and visible.
    this.content = content;
  }

  /**
   * Constructs a new tooltip
   *
   * @param content the content displayed in the tooltip
   * @param hideDelay the hide delay
   * @param visible the visible
   * @param showDelay the show delay
   */
  public ChartTooltip(BaseXuniTooltipView content, long hideDelay, boolean visible, long showDelay) {
    // Threshold and gap stay 0 with this constructor.
    this.content = content;
    this.hideDelay = hideDelay;
    this.isVisible = visible;
    this.showDelay = showDelay;
  }

  /**
   * Constructs a new tooltip
   *
   * @param content the content displayed in the tooltip
   * @param hideDelay the hide delay
   * @param visible the visible
   * @param showDelay the show delay
   * @param threshold the threshold
   * @param gap the gap
   */
  public ChartTooltip(BaseXuniTooltipView content, long hideDelay, boolean visible, long showDelay, float threshold,
      float gap) {
    this.content = content;
    this.hideDelay = hideDelay;
    this.isVisible = visible;
    this.showDelay = showDelay;
    this.threshold = threshold;
    this.gap = gap;
  }

  /**
   * Gets the hide delay.
   * 
   * @return the hide delay
   */
  public long getHideDelay() {
    return hideDelay;
  }

  /**
   * Sets the hide delay.
   * 
   * @param hideDelay the hide delay
   */
  public void setHideDelay(long hideDelay) {
    // No range check is made, so negative values are stored as given.
    this.hideDelay = hideDelay;
  }

  /**
   * Gets the isVisible
   * 
   * @return the isVisible
   */
  public boolean isVisible() {
    return isVisible;
  }

  /**
   * Sets the isVisible
   * 
   * @param visible the isVisible
   */
  public void setVisible(boolean visible) {
    this.isVisible = visible;
  }

  /**
   * Gets the show delay.
   * 
   * @return the show delay
   */
  public long getShowDelay() {
    return showDelay;
  }

  /**
   * Sets the show delay.
   * 
   * @param showDelay the show delay
   */
  public void setShowDelay(long showDelay) {
    this.showDelay = showDelay;
  }

  /**
   * Gets the threshold.
   * 
   * @return the threshold
   */
  public float getThreshold() {
    return threshold;
  }

  /**
   * Sets the threshold.
   * 
   * @param threshold the threshold
   */
  public void setThreshold(float threshold) {
    this.threshold = threshold;
  }

  /**
   * Gets the gap.
   * 
   * @return the gap
   */
  public float getGap() {
    return gap;
  }

  /**
   * Sets the gap.
   * 
   * @param gap the gap
   */
  public void setGap(float gap) {
    this.gap = gap;
  }

  /**
   * Gets the tooltip content.
   * 
   * @return the tooltip content
   */
  public BaseXuniTooltipView getContent() {
    // content is also a public field, so it can change without going through setContent. It is
    // null after the no-argument constructor.
    return content;
  }

  /**
   * Sets the tooltip content.
   * 
   * @param content the tooltip content.
   */
  public void setContent(BaseXuniTooltipView content) {
    // A null value is accepted and stored.
    this.content = content;
  }
}
