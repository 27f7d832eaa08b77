/*
 * Measures and draws a chart's legend box. init pulls styling through the owning BaseChart,
 * refreshSymbolDimensions turns padding and margin constants into pixels, and getDesiredSize(List)
 * measures each label, accumulating the box size in entireLegendSize by wrapping a horizontal
 * legend into rows (textIndexesInLines) or summing one row or one column. getDesiredSize adds onto
 * its fields, so reset must run before each measure. render stores the top-left point that draw
 * needs, so it must precede draw, which paints background, item texts and an optional border.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class ChartLegend {
	public final static int LEGEND_BOX_PADDING = 4;//default padding in p value
	public final static int LEGEND_ITEM_SIBLING_MARGIN = 6;// the margin between item
	protected Point renderPoint;

	public final static int LEGEND_ITEM_TEXT_LEFT_MARGIN = 4;//the margin between text and symbol in p value
	protected SizeF renderSize;
	protected SizeF sz = new SizeF();


    protected BaseChart chart;
    protected ChartPositionType position = ChartPositionType.AUTO;
	protected int backgroundColor = Color.WHITE;
	protected int borderColor = Color.WHITE;
	protected float borderWidth = 0f;

	protected Typeface legendFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	protected int legendFontColor = Color.BLACK;
	protected float legendFontSize = 12f;

	/**
	 * Keyed by label text, so two items with the same text share one measured size.
	 */
	protected Map<String, SizeF> legendItemTextSizeMap = new HashMap<String, SizeF>();
	/**
	 * The four calculated sizes stay 0 until refreshSymbolDimensions sets the margins and padding
	 * and calculateLegendItemLargestTextSize sets legendItemSymbolSize; a measure run earlier
	 * works with zeros.
	 */
	protected float legendBoxPadding = 0f;// calculated, pixel value
	protected float legendItemSymbolSize = 0f;// calculated, pixel value
	protected float legendItemTextLeftMargin = 0f;// calculated, pixel value
	protected float legendItemSiblingMargin = 0f;// calculated, pixel value


	protected SizeF entireLegendSize = new SizeF();
	protected SizeF legendItemLargestTextSize = new SizeF();
	protected List<LegendItem> legendItemsToDraw = new ArrayList<LegendItem>();
	protected int selectedLegendItemIndex = -1;

	private LegendOrientation orientation = LegendOrientation.AUTO;
	/**
     * isLegendLabelTextColorSet: true once setLegendFontColor has been called; else false
     */
    boolean isLegendLabelTextColorSet = false;

	/**
	 * Each inner list holds the indexes into the label list that share one wrapped row; it is
	 * filled only when getDesiredSize wraps, and cleared on both of its paths.
	 */
	protected List<List<Integer>> textIndexesInLines = new ArrayList<List<Integer>>();


    public ChartLegend(BaseChart chart) {
        this.chart = chart;
    }

	/**
	 * Every property is resolved by handing the chart a resource id plus the default from
	 * ChartCoreResource; typeface and weight go into a single call that yields one Typeface.
	 */
	public void init(Context context, TypedArray typedArray, ChartCoreResource resource) {
		this.backgroundColor = chart.getResourceColorDefaultRealColor(context,typedArray,  resource.legendBackgroundColor.resId, resource.legendBackgroundColor.value.intValue());
		this.borderColor = chart.getResourceColorDefaultRealColor(context,typedArray,
				resource.legendBorderColor.resId, resource.legendBorderColor.value.intValue());
		this.borderWidth= chart.getResourceFloatDefaultRealFloat(context,typedArray,
				resource.legendBorderWidth.resId, resource.legendBorderWidth.value.floatValue());
		this.legendFontColor = chart.getResourceColorDefaultRealColor(context,typedArray,
				resource.legendFontColor.resId, resource.legendFontColor.value.intValue());
		this.legendFontSize = chart.getResourceFloatDefaultRealFloat(context,typedArray,
				resource.legendFontSize.resId, resource.legendFontSize.value.floatValue());
		this.legendFontTypeface = chart.getResourceTypefaceDefaultRealTypeface(context,typedArray,
				resource.legendFontTypeface.resId, resource.legendFontTypeface.value, resource.legendFontWeight.resId, resource.legendFontWeight.value.intValue());
		this.orientation = LegendOrientation.fromId(chart.getResourceIntDefaultRealInt(context,typedArray,
				resource.legendOrientation.resId, resource.legendOrientation.value.intValue()));
		this.position= ChartPositionType.fromId(chart.getResourceIntDefaultRealInt(context,typedArray,
				resource.legendPosition.resId, resource.legendPosition.value.intValue()));

	}

	/** 
	 * refreshSymbolDimensions
	 */
	public void refreshSymbolDimensions(){
		// Converts the dimension-unit constants into pixels; getDesiredSize uses these results, so
		// call this first whenever the conversion can change.
		this.legendItemTextLeftMargin = chart.renderEngine.getDimensionSize(LEGEND_ITEM_TEXT_LEFT_MARGIN);
		this.legendItemSiblingMargin = chart.renderEngine.getDimensionSize(LEGEND_ITEM_SIBLING_MARGIN);
		this.legendBoxPadding = chart.renderEngine.getDimensionSize(LEGEND_BOX_PADDING);
	}



	/**
	 * Leaves textIndexesInLines and legendItemSymbolSize alone: getDesiredSize clears the former
	 * itself, and the latter is reset the next time a measured text is taller than the now-zero
	 * largest height.
	 */
	public void reset(){
		this.entireLegendSize.width = 0;
		this.entireLegendSize.height = 0;
		this.legendItemLargestTextSize.width = 0;
		this.legendItemLargestTextSize.height = 0;
		this.legendItemsToDraw.clear();
		this.legendItemTextSizeMap.clear();
	}

	/**
	 * @param legendText
	 *            the legend text List
	 * @return the desiredSize
	 */
	protected SizeF getDesiredSize(List<String> legendText) {
		// horizontally arranged, the legend box height is decided by its legend
		// item height; vertically arranged, the legend box width is decided by
		// its legend item width.
		// if legend is horizontal, its position's top || bottom, and
		// its width is more than container width,adjust the legend layout to
		// be multi rows display,then should re calculate desired size.

		entireLegendSize.width += legendBoxPadding * 2;
	// The border width is converted to pixels and counted on both sides, just like the padding
	// above.
	entireLegendSize.width += chart.renderEngine.getDimensionSize(borderWidth) * 2;
	// Starting from a reset size, height receives the same frame as width: padding 4 and border 1
	// give width 10 and height 10 before any item is added.
	entireLegendSize.height += entireLegendSize.width;
		final int legendItemCount = legendText.size();
		// The legend typeface, size and fill style are set before measuring so that
		// measureStringBounds reports sizes in the font draw will use.
		chart.renderEngine
					.setTypeface(this.legendFontTypeface);
		chart.renderEngine
					.setTextSize(legendFontSize);
		chart.renderEngine.setPaintStyle(Paint.Style.FILL);
		chart.renderEngine.setPathEffect(null);
		for (int i = 0; i < legendItemCount; i++) {
			this.calculateLegendItemLargestTextSize(legendText.get(i));
		}

		// With no plot rectangle the width stays -1, which fails the containerWidth > 0 test below
		// and forces the non-wrapping path; otherwise the frame width is taken off the available
		// width.
		float containerWidth = -1;
		RectF plotRect= chart.getPlotRect();
		if (plotRect != null)
		{
			containerWidth = plotRect.width();
			containerWidth -= entireLegendSize.width;
		}

		boolean isShowMultipleLines;
		float lineWidth;
		float startX;
		// Wrapping is tried only for a horizontal layout at TOP, BOTTOM or AUTO position, with at
		// least two items and room left; isShowMultipleLines holds just the isHorizontal result.
		if ( (isShowMultipleLines = isHorizontal())
				//first step
				&& (ChartPositionType.TOP == position || ChartPositionType.BOTTOM == position || ChartPositionType.AUTO == position)
				&& legendItemCount > 1
				&& containerWidth > 0) //second step assure chart control width is not zero
		{
			textIndexesInLines.clear();
			List<Integer> textIndex = new ArrayList<Integer>();
			textIndex.add(0);
			// The first item on a row contributes only its text width and symbol size, without the
			// left or sibling margin.
			lineWidth = legendItemTextSizeMap.get(legendText.get(0)).width + legendItemSymbolSize;
			float currentLineWidth = 0;
			for (int i = 1; i < legendItemCount; i++) {

				SizeF textSize = legendItemTextSizeMap.get(legendText.get(i));
				// Candidate row width after appending item i: e.g. lineWidth 40, text margin 4,
				// symbol 10, sibling margin 6, text 45 gives 105.
				startX=lineWidth;
				startX += legendItemTextLeftMargin;
				startX += legendItemSymbolSize;
				startX += legendItemSiblingMargin;
				startX +=textSize.width;

				// If the candidate exceeds the available width (105 > 100), the row is closed, the
				// widest row so far is kept, and item i starts a new row of width 45 + 10 = 55.
				if (startX > containerWidth) { //third step
					textIndexesInLines.add(textIndex);
					textIndex = new ArrayList<Integer>();
					if (lineWidth > currentLineWidth) {
						currentLineWidth = lineWidth;
					}

					lineWidth = textSize.width;
					lineWidth += legendItemSymbolSize;
					textIndex.add(i);
				} else {
					lineWidth=startX;
					textIndex.add(i);
				}
			}

			// Only the last row gets legendBoxPadding added before it competes for the widest row.
			lineWidth += legendBoxPadding;
			if (lineWidth > currentLineWidth) {
				currentLineWidth = lineWidth;
			}
			textIndexesInLines.add(textIndex);
			int lineCount = textIndexesInLines.size();
			// Height adds one symbol size per row plus padding between rows: three rows, symbol 12
			// and padding 4 give 36 + 8 = 44 on top of the frame.
			entireLegendSize.width += currentLineWidth;
			entireLegendSize.height += legendItemSymbolSize * lineCount +
					legendBoxPadding * (lineCount-1);


			// Returns the shared entireLegendSize field itself, so a caller holding it sees the
			// next reset and measure change it.
			return entireLegendSize;

		}
		else
		{
			textIndexesInLines.clear();
			for (int i = 0; i < legendItemCount; i++) {
				SizeF textSize = legendItemTextSizeMap.get(legendText.get(i));
				if (!isHorizontal()) //fourth step vertically
				{
					// Vertical stacking sums text heights, a sibling margin between items and half
					// the last item's height: three items of height 14 and margin 6 give 42 + 12 +
					// 7 = 61.
					entireLegendSize.height += textSize.height;
					if(i!=0) {
						entireLegendSize.height += legendItemSiblingMargin;
					}
					if(i==legendItemCount - 1) {
						entireLegendSize.height += (textSize.height/2.0f);
					}
				}
				else//horizontal one line
				{
					// A single horizontal row adds text width, symbol size and text margin for
					// each item, plus sibling margins between items.
					entireLegendSize.width += textSize.width;
					entireLegendSize.width += legendItemSymbolSize;
					entireLegendSize.width += legendItemTextLeftMargin;

					if(i != 0) {
						entireLegendSize.width += legendItemSiblingMargin;
					}
				}
			}

			if (!isHorizontal()) {
				// A vertical legend is as wide as its widest label plus one symbol and text
				// margin, and gets padding above and below.
				entireLegendSize.width += (legendItemSymbolSize + legendItemTextLeftMargin + legendItemLargestTextSize.width);
				entireLegendSize.height += (legendBoxPadding * 2);
			}
			else
			{
				// One horizontal row is as tall as the symbol size, which is the tallest measured
				// text height.
				entireLegendSize.height += legendItemSymbolSize;
			}
		}
		
		return entireLegendSize;
	}

	/**
     * calculateLegendItemLargestTextSize
     */
	private SizeF calculateLegendItemLargestTextSize(String text) {
		// Measures with whatever typeface and size the render engine currently holds, stores the
		// result under the text, and raises the running largest width and height independently.
		SizeF textSize = chart.renderEngine
				.measureStringBounds(text);
		legendItemTextSizeMap.put(text, textSize);

		if (textSize.width > legendItemLargestTextSize.width) {
			legendItemLargestTextSize.width = textSize.width;
		}
		if (textSize.height > legendItemLargestTextSize.height) {
			legendItemLargestTextSize.height = textSize.height;
			// The symbol size follows the tallest text, so symbols scale with the legend font.
			legendItemSymbolSize = textSize.height;
		}

		return textSize;
	}

    /**
     * renderPoint comes from render, and the box size comes from the last getDesiredSize; items
     * with null or empty text are skipped.
     */
    public void draw() {

        this.chart.renderEngine.setFill(this.backgroundColor);
        this.chart.renderEngine.drawRect(renderPoint.x,renderPoint.y,entireLegendSize.width, entireLegendSize.height);

        this.chart.renderEngine.setTextSize(legendFontSize);
        this.chart.renderEngine
                .setTypeface(this.legendFontTypeface);

        for (int i = 0, len = this.legendItemsToDraw.size(); i < len; i++) {
            LegendItem legendItem = legendItemsToDraw.get(i);

            // draw the legend item text
            if (legendItem.text != null && !legendItem.text.isEmpty()) {
                // Items switched off are drawn with alpha 100 instead of 255, so their labels look
                // dimmed.
                int alpha2 = legendItem.isTurnedOn ? 255 : 100;
                this.chart.renderEngine
                        .setFill(ColorUtil.applyAlpha(this.legendFontColor, alpha2));

                this.chart.renderEngine.drawStringVerticalCenterToPoint(legendItem.text, Math.round(legendItem.textX),
                        Math.round(legendItem.textY));
            }

        }
        //draw legend border
		if(borderWidth>0) {
			this.chart.renderEngine.setFill(this.borderColor);
			this.chart.renderEngine.setStrokeWidth(this.borderWidth);
			// The rectangle is inset by half the converted width on each side: lineWidth 2 on a
			// 100-wide box draws from x+1 with width 98, so a stroke that wide centred on the path
			// ends at the box edges.
			float lineWidth = chart.renderEngine.getDimensionSize(borderWidth);
			float borderX = (float) (renderPoint.x + (lineWidth * 0.5));
			float borderY = (float) (renderPoint.y + (lineWidth * 0.5));
			this.chart.renderEngine.drawRectEmpty(borderX, borderY, entireLegendSize.width - lineWidth, entireLegendSize.height - lineWidth);
		}
    }

    /**
     * getDesiredSize
     */
    public abstract SizeF getDesiredSize();

	/**
	 * render point
	 */
	public void render(Point point) {
		// Copies the point so later changes to the caller's Point do not move the legend.
		renderPoint = new Point(point.x, point.y);
	}
/**
	 * @return the position
	 */
	public ChartPositionType getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(ChartPositionType position) {
		// Refreshes the chart only when the position actually changes; setPositionNotRefreshChart
		// stores it without a refresh for batched setup.
		if (this.position != position) {
			this.position = position;
			chart.refreshChart();
		}
	}

	/**
	 * @param position the position to set
	 */
	public void setPositionNotRefreshChart(ChartPositionType position) {
		if (this.position != position) {
			this.position = position;
		}
	}

	/**
	 * @return the legendFontTypeface
	 */
	public Typeface getLegendFontTypeface() {
		return legendFontTypeface;
	}

	/**
	 * @param typeface the legendFontTypeface to set
	 */
	public void setLegendFontTypeface(Typeface typeface) {
		this.legendFontTypeface = typeface;
	}

	/**
	 * @return the legendFontColor
	 */
	public int getLegendFontColor() {
		return legendFontColor;
	}

	/**
	 * @param legendFontColor the legendFontColor to set
	 */
	public void setLegendFontColor(int legendFontColor) {
		this.legendFontColor = legendFontColor;
		isLegendLabelTextColorSet = true;

	}

	/**
	 * @param legendFontColor the legendFontColor to set
	 */
	void setLegendFontColorInternal(int legendFontColor) {
		// Unlike setLegendFontColor, this leaves isLegendLabelTextColorSet unchanged.
		this.legendFontColor = legendFontColor;
	}

	/**
	 * @return the legendFontSize
	 */
	public float getLegendFontSize() {
		return legendFontSize;
	}

	/**
	 * @param legendFontSize the legendFontSize to set
	 */
	public void setLegendFontSize(float legendFontSize) {
		// This setter and the typeface, color and border setters only store the value and do not
		// call refreshChart.
		this.legendFontSize = legendFontSize;
	}

	/**
	 * @return the backgroundColor
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the borderColor
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * @param borderColor the borderColor to set
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return the orientation
	 */
	public LegendOrientation getOrientation() {
		return orientation;
	}

	/**
	 * @param orientation refreshChart the orientation to set
	 */
	public void setOrientation(LegendOrientation orientation) {
		if(this.orientation != orientation){
			this.orientation = orientation;
			chart.refreshChart();
		}
	}

	/**
	 * @param orientation the orientation to set
	 */
	public void setOrientationNotRefreshChart(LegendOrientation orientation) {
		if(this.orientation != orientation){
			this.orientation = orientation;
		}
	}

	/**
	 * @return the borderWidth
	 */
	public float getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth the borderWidth to set
	 */
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * @return whether the legend items are laid out horizontally
	 */
	protected boolean isHorizontal() {
		// HORIZONTAL always lays out in a row; AUTO does so at TOP or BOTTOM, or at AUTO position
		// when the screen is taller than wide (e.g. 1080 by 1920); every other combination stacks
		// items vertically.
		return (LegendOrientation.AUTO == orientation &&
              (ChartPositionType.TOP == position || ChartPositionType.BOTTOM == position || (ChartPositionType.AUTO == position && chart.screenHeight > chart.screenWidth ) ) )
              || LegendOrientation.HORIZONTAL == orientation;
   }
 
}
