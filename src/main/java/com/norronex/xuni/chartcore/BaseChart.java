/*
 * Abstract chart view holding the state that concrete charts share: palette, header and footer
 * text styling, border and selection styling, data source and legend. initBase loads these from a
 * styled attribute array, and initPropertiseFromTheme can overwrite them from the theme. On each
 * qualifying onMeasure a new CanvasRenderEngine is built for the current size and the subclass
 * lays out through refreshRenderEngine. renderTitle carves header and footer bands out of a chart
 * rect, and drawTitle later paints the stored layouts. Several setters call the subclass's
 * bindChart, and invalidate requests are dropped whenever allowDraw is false.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.util.GravityUtil;
import com.norronex.xuni.core.view.FlexFrameLayout;

import java.util.List;

public abstract class BaseChart extends FlexFrameLayout {

    protected final String[] defPalette = { "#5DA5DA", "#FAA43A", "#60BD68", "#E5126F", "#9D722A" };
    protected final float[] paletteBorderColorHSV = new float[] { 0f, 1f, 0.5f };
    /**
     * Colors are picked by data index modulo the length, so the array must be non-empty; initBase
     * leaves it unset in edit mode.
     */
    protected int[] palette;
    boolean isFlexChart = false;
    protected int plotAreaBackgroundColor = 0xFFFFFFFF;

    protected String header = "";
    protected Typeface headerFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    protected int headerFontColor = 0xFF000000;
    protected float headerFontSize = 12;
    protected int headerFontGravity = Gravity.CENTER_HORIZONTAL;
		
    protected String footer = "";
    protected Typeface footerFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    protected int footerFontColor = 0xFF000000;
    protected float footerFontSize = 12;
    protected int footerFontGravity = Gravity.CENTER_HORIZONTAL;
    
    protected int borderColor = Color.TRANSPARENT;
    protected float borderWidth = 0;
		
    /**
     * Boxed so it can hold null as well as a color.
     */
    protected Integer selectedBorderColor  = null;
    protected float selectedBorderWidth = 9;
    /**
     * Dash pattern for the selection outline; initBase sets 40 dp on and 10 dp off, and
     * setSelectedDashes replaces or clears it.
     */
    protected PathEffect selectedBorderPathEffect = null;
    /**
     * Raw dash lengths last passed to setSelectedDashes, kept only for the getter.
     */
    private double[] selectedDashes=null;
    
    protected boolean touchFeedback = true;
    
    /**
     * Built by renderTitle and painted by drawTitle; null until a non-blank title has been laid
     * out.
     */
    protected StaticLayout headerLayout;
    protected StaticLayout footerLayout;

    public RectF rectFooter = new RectF();
    public RectF rectHeader = new RectF();
    public RectF rectLegend = new RectF();
    /**
     * Area left for the plot; onMeasure sets its right and bottom to the view size, and
     * renderTitle trims header and footer bands off a rect it is given.
     */
    public RectF rectChart = new RectF(0, 0, 0, 0);
    
    protected static final int TOP_BOTTOM_EMPTY_SPACE = 3;
    protected MarginF plotMargin = new MarginF(0, 0, 0, 0);
    
    protected ChartSelectionModeType selectionMode = ChartSelectionModeType.NONE;

    protected boolean animated = true;
    private Event rendering = new Event();
    
    protected boolean showTooltips = true;
    /**
     * While true, onMeasure still rebuilds the render engine but skips refreshRenderEngine.
     */
    private boolean isInChangingView =false;
    /**
     * Gate for invalidate and postInvalidate: false from construction until the first onMeasure
     * finishes, and false again during every measure.
     */
    protected boolean allowDraw =false;
    /**
     * Last size that triggered a rebuild, compared against on each measure.
     */
    public int screenWidth, screenHeight;
    protected int textColor =0xFFFFFFFF;
    /**
     * Set by the explicit font color setters so that setTextColorInBase does not overwrite a color
     * the caller chose.
     */
    protected boolean isHeaderTextColorSet =false;
    protected boolean isFooterTextColorSet =false;
    protected int selectionIndex;
		
    // region Constructor
    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, int theme) {
        super(context);
    }
    
    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int theme) {
        super (context, attrs);
    }

    /**
     * Each property is fetched with the resId and default value carried by its matching resource
     * entry.
     */
    protected void initBase(boolean isFlexChart, Context context, TypedArray ta, ChartCoreResource resource) {
        this.isFlexChart = isFlexChart;
        plotAreaBackgroundColor = getResourceColorDefaultRealColor(
                context, ta, resource.plotAreaBackgroundColor.resId, resource.plotAreaBackgroundColor.value.intValue());
        // Skipped in the layout editor, so palette stays null there unless set later.
        if (!isInEditMode()) {
            int[] intArray = getResourceColorArray(context, ta,
                    resource.palette.resId);
            palette = intArray != null ? intArray : Palettes.STANDARD;
        }

        // Goes through the setter, so a non-null string that differs from the current header
        // already calls bindChart during initialization, before the font fields below are read.
        setHeader(getResourceString(context, ta, resource.header.resId));
        headerFontSize = getResourceFloatDefaultRealFloat(context, ta,
                resource.headerFontSize.resId, resource.headerFontSize.value.floatValue());
        headerFontTypeface = getResourceTypefaceDefaultRealTypeface(context, ta, resource.headerFontTypeface.resId, resource.headerFontTypeface.value,
                resource.headerFontWeight.resId, resource.headerFontWeight.value.intValue());
        // Assigned directly, so unlike setHeaderFontGravity the vertical part is not forced to
        // BOTTOM.
        headerFontGravity = getResourceIntDefaultRealInt(context, ta, resource.headerFontGravity.resId, resource.headerFontGravity.value.intValue());
        headerFontColor = getResourceColorDefaultRealColor(
                context, ta, resource.headerFontColor.resId, resource.headerFontColor.value.intValue());

        setFooter(getResourceString(context, ta, resource.footer.resId));
        footerFontSize = getResourceFloatDefaultRealFloat(context, ta, resource.footerFontSize.resId, resource.footerFontSize.value.floatValue());
        footerFontTypeface = getResourceTypefaceDefaultRealTypeface(context, ta, resource.footerFontTypeface.resId, resource.footerFontTypeface.value,
                resource.footerFontWeight.resId, resource.footerFontWeight.value.intValue());
        footerFontGravity = getResourceIntDefaultRealInt(context, ta, resource.footerFontGravity.resId,
                resource.footerFontGravity.value.intValue());
        footerFontColor = getResourceColorDefaultRealColor(context, ta, resource.footerFontColor.resId, resource.footerFontColor.value.intValue());

        this.setBackgroundColor(getResourceColorDefaultRealColor(context, ta, resource.backgroundColor.resId, resource.backgroundColor.value.intValue()));
        borderColor = getResourceColorDefaultRealColor(context, ta, resource.borderColor.resId, resource.borderColor.value.intValue());
        borderWidth = getResourceFloatDefaultRealFloat(context, ta, resource.borderWidth.resId, resource.borderWidth.value.floatValue());
				
        selectedBorderColor = getResourceColorNullTransparentDefaultRealColor(context, ta, resource.selectedBorderColor.resId, resource.selectedBorderColor.value.intValue());
        selectedBorderWidth= getResourceFloatDefaultRealFloat(context, ta, resource.selectedBorderWidth.resId, resource.selectedBorderWidth.value.floatValue());
        // Default selection dash: a 40 dp dash and 10 dp gap in pixels, e.g. 80 and 20 px at
        // density 2.
        float shortLength = dip2px(40);
        float spaceLength = dip2px(10);
        selectedBorderPathEffect=new DashPathEffect(new float[]{shortLength,spaceLength},0);
    }
    // endregion Constructor

    protected void initPropertiseFromTheme(Context context) {
        // Overwrites colors and font sizes straight from the theme without setting the
        // explicit-color flags and without rebinding; legend must already exist.
        this.setBackgroundColor(theme.getColorBackground());
        this.borderColor = theme.getColorForeground();
        this.plotAreaBackgroundColor = theme.getColorBackground();
        this.selectedBorderColor = theme.getColorPreesedHightlight();
        this.headerFontSize = theme.getTextSize_Medium() ;
        this.headerFontColor = theme.getTextColorPrimary();
        this.footerFontSize = theme.getTextSize_Medium();
        this.footerFontColor = theme.getTextColorPrimary();
        this.legend.setBackgroundColor(theme.getColorBackground());
        this.legend.setLegendFontSize(theme.getTextSize_Samll());
        this.legend.setLegendFontColorInternal(theme.getTextColorPrimary());
        this.legend.setBorderColor(theme.getColorForeground());
    }
    
    /**
     * Cycles the palette: with five colors, index 7 maps to color 2. The index must be
     * non-negative.
     */
    public int getPaletteFillColor(int dataIndex) {
        return palette[dataIndex % palette.length];
    }
    
    public int getPaletteBorderColor(int dataIndex) {
        // Same palette lookup as the fill color, then the HSV value is scaled by 0.9 (e.g. 1.0
        // becomes 0.9), giving a slightly darker shade of the same hue.
        int fillColor = palette[dataIndex % palette.length];
				
        float[] borderColorHSV = new float[3];
        Color.colorToHSV(fillColor, borderColorHSV);        
        // darken the fill color slightly
        borderColorHSV[2] *= 0.9f;
        
        return Color.HSVToColor(borderColorHSV);
    }
    
    // recalculate rect for chart and render components
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        allowDraw = false; // suppress invalidate() while measuring
        // Locals shadow the fields so they can be compared with the last measured size.
        int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // avoid drawing with empty width & height
        if (screenWidth > 0 && screenHeight > 0) {
            // Rebuilds when the size changed or when the previous rebuild was under 500 ms ago;
            // because lastMeasure is refreshed on each rebuild, a burst of measures keeps
            // rebuilding until a gap of 500 ms.
            if (screenWidth != this.screenWidth || screenHeight != this.screenHeight
                    || lastMeasure + 500 > System.currentTimeMillis()) {
                lastMeasure = System.currentTimeMillis();
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
                rectChart.bottom = screenHeight;
                rectChart.right = screenWidth;
                // A fresh engine on every rebuild; renderEngine is what drawTitle draws through.
                renderEngine = new CanvasRenderEngine(screenWidth, screenHeight, this.isInEditMode(), getContext());
                legend.refreshSymbolDimensions();
                if(!isInChangingView){
                    refreshRenderEngine(screenWidth, screenHeight);                    
                }
            }
            // With a zero width or height only the superclass measurement applies.
            setMeasuredDimension(screenWidth, screenHeight);
        }
        // Re-enabled even when nothing was rebuilt.
        allowDraw = true;
    }
    /**
     * Time of the last rebuild in milliseconds, used for the 500 ms window.
     */
    protected long lastMeasure =0;
    /**
     * Subclass hook that lays out content for the new size; skipped while isInChangingView is
     * true.
     */
    protected  abstract void refreshRenderEngine(int width,int height);
    public CanvasRenderEngine renderEngine;

    // render title
    protected RectF renderTitle(RectF rectChart, String title, boolean footer) {
        // Blank or whitespace-only titles reserve no space and leave any previously stored layout
        // in place.
        if (title != null && !"".equals(title.trim())) {
            int gravity = !footer ? headerFontGravity : footerFontGravity;
            float fontSize = !footer ? headerFontSize : footerFontSize;
            Typeface font = !footer ? headerFontTypeface : footerFontTypeface;
            int fontColor = !footer ? headerFontColor : footerFontColor;

            // Horizontal gravity maps to text alignment: right to ALIGN_OPPOSITE, centered to
            // ALIGN_CENTER, anything else to ALIGN_NORMAL.
            Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
            if (GravityUtil.isRightAligned(gravity)) {
                align = Layout.Alignment.ALIGN_OPPOSITE;
            } else if (GravityUtil.isHorizontalCenterAligned(gravity)) {
                align = Layout.Alignment.ALIGN_CENTER;
            }

            // create title
            TextPaint tp = new TextPaint();
            tp.setTypeface(font);
            tp.setTextSize(com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionTextSize(fontSize));
            tp.setStyle(Paint.Style.FILL);
            tp.setColor(fontColor);
            tp.setAntiAlias(true);

            // Wraps the title to the rect's width truncated to int, adding one pixel per line; its
            // full height is what gets reserved.
            StaticLayout sl = new StaticLayout(title, tp, (int) rectChart.width(), align, 1.0f, 1.0f, false);
            int height = sl.getHeight();
            // Mutates the passed rect in place: a 30 px footer pulls bottom up by 30 and a header
            // pushes top down, and the same object is returned.
            if (footer) {
                this.footerLayout = sl;
                rectChart.bottom -= height;
            } else {
                this.headerLayout = sl;
                rectChart.top += height;
            }
        }

        return rectChart;
    }

    protected void drawTitle(boolean footer) {
        CanvasRenderEngine ctx = renderEngine;
        // Save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        ctx.canvas.save();
        if (footer) {
            if (footerLayout != null) {
                // Positions come from the field rectChart, not from the rect passed to
                // renderTitle: the footer's top edge sits its own height above rectChart.bottom,
                // the header at rectChart.top.
                ctx.canvas.translate(rectChart.left, rectChart.bottom - footerLayout.getHeight());
                footerLayout.draw(ctx.canvas);
            }
        } else if (headerLayout != null) {
            ctx.canvas.translate(rectChart.left, rectChart.top);
            headerLayout.draw(ctx.canvas);
        }
        ctx.canvas.restore();
    }

    // region Properties
    public int[] getPalette() {
        return palette;
    }

    public void setPalette(int[] palette) {
        // Ignores null and the same array instance; a different array with identical colors still
        // replaces and invalidates.
        if (palette != null && this.palette != palette) {
            this.palette = palette;
            this.invalidate();
        }
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String value) {
        // Null is ignored and an equal string skips the rebind.
        if (value != null && !value.equals(this.header)) {
            this.header = value;
            bindChart();
        }
    }

    public Typeface getHeaderFontTypeface() {
        return headerFontTypeface;
    }

    public void setHeaderFontTypeface(Typeface value) {
        // Rebinds only when the typeface differs by equals.
        if (!this.headerFontTypeface.equals(value)) {
            this.headerFontTypeface = value;
            bindChart();
        }
    }

    public int getHeaderFontColor() {
        return headerFontColor;
    }

    public void setHeaderFontColor(int value) {
        // Unlike size and typeface, a color change does not rebind; the flag shields it from
        // setTextColorInBase.
        this.headerFontColor = value;
        isHeaderTextColorSet = true;
    }

    public float getHeaderFontSize() {
        return headerFontSize;
    }

    public void setHeaderFontSize(float value) {
        if (this.headerFontSize != value) {
            this.headerFontSize = value;
            bindChart();
        }
    }

    public int getHeaderFontGravity() {
        return headerFontGravity;
    }

    public void setHeaderFontGravity(int value) {
        // Only the horizontal part of the input survives and the vertical part is forced to
        // BOTTOM: TOP|RIGHT becomes BOTTOM|RIGHT, and no horizontal flag gives
        // BOTTOM|CENTER_HORIZONTAL. No rebind happens here.
        int horzGrav = Gravity.CENTER_HORIZONTAL; // default
        if (GravityUtil.isLeftAligned(value)) {
            horzGrav = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(value)) {
            horzGrav = Gravity.RIGHT;
        }

        this.headerFontGravity = Gravity.BOTTOM | horzGrav;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String value) {
        // Same null and equality checks as setHeader.
        if (value != null && !value.equals(this.footer)) {
            this.footer = value;
            bindChart();
        }
    }

    public Typeface getFooterFontTypeface() {
        return footerFontTypeface;
    }

    public void setFooterFontTypeface(Typeface value) {
        if (!this.footerFontTypeface.equals(value)) {
            this.footerFontTypeface = value;
            bindChart();
        }
    }

    public int getFooterFontColor() {
        return footerFontColor;
    }

    public void setFooterFontColor(int value) {
        this.footerFontColor = value;
        isFooterTextColorSet = true;
    }

    public float getFooterFontSize() {
        return footerFontSize;
    }

    public void setFooterFontSize(float value) {
        if (this.footerFontSize != value) {
            this.footerFontSize = value;
            bindChart();
        }
    }

    public int getFooterFontGravity() {
        return footerFontGravity;
    }

    public void setFooterFontGravity(int value) {
        // Normalised the same way as setHeaderFontGravity.
        int horzGrav = Gravity.CENTER_HORIZONTAL; // default
        if (GravityUtil.isLeftAligned(value)) {
            horzGrav = Gravity.LEFT;
        } else if (GravityUtil.isRightAligned(value)) {
            horzGrav = Gravity.RIGHT;
        }

        this.footerFontGravity = Gravity.BOTTOM | horzGrav;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int value) {
        this.borderColor = value;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String value) {
        // Rebinds when no binding is set yet, even for a null value, or when the value differs.
        if (binding == null || !binding.equals(value)) {
            binding = value;
            bindChart();
        }
    }

    protected String binding;

    public abstract void bindChart();

    public abstract void refreshChart();

    public MarginF getPlotMargin() {
        return plotMargin;
    }

    public void setPlotMargin(MarginF plotMargin) {
        // Always rebinds, even when given the same margin object.
        this.plotMargin = plotMargin;
        bindChart();
    }

    public ChartSelectionModeType getSelectionMode() {
        return selectionMode;
    }

    public abstract RectF getPlotRect();

    public void setSelectionMode(ChartSelectionModeType selectionMode) {
        this.selectionMode = selectionMode;
    }

    protected List<? extends Object> itemsSource;
    protected ICollectionView collectionView;

    public int getPlotAreaBackgroundColor() {
        return plotAreaBackgroundColor;
    }

    public void setPlotAreaBackgroundColor(int value) {
        plotAreaBackgroundColor = value;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Integer getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(Integer selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public float getSelectedBorderWidth() {
        return selectedBorderWidth;
    }

    public void setSelectedBorderWidth(float selectedBorderWidth) {
        this.selectedBorderWidth = selectedBorderWidth;
    }
    
    protected ChartTooltip tooltip;

    public ChartTooltip getTooltip_2() {
        return tooltip;
    }

    public void setTooltip(ChartTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public PathEffect getSelectedBorderPathEffect() {
        return selectedBorderPathEffect;
    }

    public void setSelectedBorderPathEffect(PathEffect selectedBorderPathEffect) {
        this.selectedBorderPathEffect = selectedBorderPathEffect;
    }

    public double[] getSelectedDashes() {
        return selectedDashes;
    }

    public void setSelectedDashes(double[] selectedDashes) {
        this.selectedDashes = selectedDashes;
        // Null turns dashing off entirely.
        if(selectedDashes==null){
            selectedBorderPathEffect=null;
        }
        else{
            // Narrowed to floats for DashPathEffect, which reads the lengths as on/off pairs:
            // {6.0, 3.0} gives a 6 px dash and a 3 px gap.
            float[] floatArray=new float[selectedDashes.length];
            for(int i=0;i<selectedDashes.length;i++){
                floatArray[i]=(float)selectedDashes[i];
            }
            selectedBorderPathEffect=new DashPathEffect(floatArray,0);
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean getTouchFeedback() {
        return touchFeedback;
    }

    public void setTouchFeedback(boolean touchFeedback) {
        this.touchFeedback = touchFeedback;
    }
    
    public void setRendering(Event rendering) {
        this.rendering=rendering;
    }
    
    public Event getRendering() {
        return rendering;
    }
    
    public void onRendering() {
        // Notifies the current rendering Event with this chart as sender and no arguments.
        rendering.raise(this, null);
    }

    public boolean getShowTooltips() {
        return showTooltips;
    }

    public void setShowTooltips(boolean showTooltips) {
        this.showTooltips = showTooltips;
    }

    public ICollectionView getCollectionView() {
        return collectionView;
    }
    public void setCollectionView(ICollectionView<Object> collectionView) {
        this.collectionView = collectionView;
    }
    public IEditableCollectionView<Object> getEditableCollectionView() {
        // Unchecked cast: throws ClassCastException if the collection view is not editable, while
        // null passes through as null.
        return (IEditableCollectionView<Object>)collectionView;
    }

    public ChartLegend getLegend() {
        return legend;
    }

    public ChartLegend legend;
    
    public boolean isInChangingView() {
        return isInChangingView;
    }

    public void setInChangingView(boolean isInChangingView) {
        // No-op when unchanged; flipping the flag does not itself trigger a measure or refresh.
        if (isInChangingView == this.isInChangingView) {
            return;
        }

        this.isInChangingView = isInChangingView;
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7 dp at density 1.5 gives
        // 10.5 + 0.5, so 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void invalidate() {
        // Dropped, not queued, while allowDraw is false, so a change made during measuring or
        // before the first measure needs a later redraw request to appear.
        if(allowDraw){
            super.invalidate();
        }
    }

    @Override
    public void postInvalidate(){
        // Same gate as invalidate, for redraw requests from other threads.
        if(allowDraw){
            super.postInvalidate();
        }
    }

    protected void setTextColorInBase(int textColor){
        this.textColor = textColor;
        // White counts as the unset default: passing it stores textColor but leaves header, footer
        // and legend colors alone. Any other color reaches only those not marked as explicitly
        // set.
        if (textColor != Color.WHITE) {//default text color
            if (!isHeaderTextColorSet) {
                this.headerFontColor = textColor;
            }
            if (!isFooterTextColorSet) {
                this.footerFontColor = textColor;
            }
            if (!legend.isLegendLabelTextColorSet) {
                this.legend.setLegendFontColorInternal(textColor);
            }
        }
    }
    public int getTextColor(){
        return  this.textColor;
    }
}
