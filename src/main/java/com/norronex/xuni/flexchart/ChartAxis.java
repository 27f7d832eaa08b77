/*
 * Holds the settings and computed layout of one chart axis and turns data values into ticks, grid
 * lines, labels and screen positions. The constructor reads the X or Y styled attributes from the
 * chart's layout XML, chosen by the axis position. On each pass updateActualLimits fixes the
 * numeric limits, getHeight measures how thick the axis must be, layout stores the axis and plot
 * rectangles, render fills the major and minor label lists, and draw paints those lists through an
 * AxisLineInterface built during render. convert and convertBack read the same limits and the
 * stored axis rectangle, so they return meaningful positions only after updateActualLimits and
 * layout have run. Zooming and scrolling change scale and scrollPosition and rewrite min and max
 * from the data limits, and updateActualLimits picks those up on the next pass.
 */
package com.norronex.xuni.flexchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Represents x- and y-axes of a FlexChart.
 * Use this class to format the titles and labels on the axes, define the tick marks on the axes,
 * specify the gridlines and units displayed in the plot area, as well as to customize other scaling and
 * positioning properties for the axes.
 */
public class ChartAxis {

    /**
     * Fallback values handed to the chart's attribute readers when the XML gives no value. The X
     * and Y sets differ only in that the Y axis shows major grid lines by default. The int overlap
     * values are ids that TickMarkType.fromId and ChartOverlappingLabels.fromId turn into enum
     * constants.
     */
    static final boolean DEFAULT_AXISX_AXIS_LINE_VISIBLE = true;
    static final boolean DEFAULT_AXISX_LABELS_VISIBLE = true;
    static final float DEFAULT_AXISX_LABEL_ANGLE = 0;
    static final String DEFAULT_AXISX_LABEL_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_AXISX_LABEL_FONT_SIZE = 12;
    static final int DEFAULT_AXISX_LABEL_FONT_WEIGHT = 0;
    static final float DEFAULT_AXISX_LINE_WIDTH = 1;
    static final boolean DEFAULT_AXISX_MAJOR_GRID_VISIBILE = false;
    static final float DEFAULT_AXISX_MAJOR_GRID_WIDTH = 1;
    static final int DEFAULT_AXISX_MAJOR_TICK_OVERLAP = 1;
    static final float DEFAULT_AXISX_MAJOR_TICK_WIDTH = 1;
    static final boolean DEFAULT_AXISX_MINOR_GRID_VISIBILE = false;
    static final float DEFAULT_AXISX_MINOR_GRID_WIDTH = 1;
    static final int DEFAULT_AXISX_MINOR_TICK_OVERLAP = 1;
    static final float DEFAULT_AXISX_MINOR_TICK_WIDTH = 0;
    static final int DEFAULT_AXISX_OVERLAPPING_LABELS = 0;
    static final String DEFAULT_AXISX_TITLE_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_AXISX_TITLE_FONT_SIZE = 12;
    static final int DEFAULT_AXISX_TITLE_FONT_WEIGHT = 0;
    static final boolean DEFAULT_AXISY_AXIS_LINE_VISIBLE = true;
    static final boolean DEFAULT_AXISY_LABELS_VISIBLE = true;
    static final float DEFAULT_AXISY_LABEL_ANGLE = 0;
    static final String DEFAULT_AXISY_LABEL_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_AXISY_LABEL_FONT_SIZE = 12;
    static final int DEFAULT_AXISY_LABEL_FONT_WEIGHT = 0;
    static final float DEFAULT_AXISY_LINE_WIDTH = 1;
    static final boolean DEFAULT_AXISY_MAJOR_GRID_VISIBILE = true;
    static final float DEFAULT_AXISY_MAJOR_GRID_WIDTH = 1;
    static final int DEFAULT_AXISY_MAJOR_TICK_OVERLAP = 1;
    static final float DEFAULT_AXISY_MAJOR_TICK_WIDTH = 1;
    static final boolean DEFAULT_AXISY_MINOR_GRID_VISIBILE = false;
    static final float DEFAULT_AXISY_MINOR_GRID_WIDTH = 1;
    static final int DEFAULT_AXISY_MINOR_TICK_OVERLAP = 1;
    static final float DEFAULT_AXISY_MINOR_TICK_WIDTH = 0;
    static final int DEFAULT_AXISY_OVERLAPPING_LABELS = 0;
    static final String DEFAULT_AXISY_TITLE_FONT_FAMILY = "sans-serif";
    static final float DEFAULT_AXISY_TITLE_FONT_SIZE = 12;
    static final int DEFAULT_AXISY_TITLE_FONT_WEIGHT = 0;

    /**
     * Documented zoom bounds. setDisplayedRange and the pinch form of setScale clamp scale to the
     * same 0.1 to 1 range, but they use literal numbers rather than these fields.
     */
    public static final float SCALE_MAX = 1;
    public static final float SCALE_MIN = (float) 0.1;
    /**
     * Tick length in pad units. render converts it with getDimensionSize, and measureTitleSize
     * also multiplies it by FlexChart.DENSITY.
     */
    public final int TICK_HEIGHT = 4; // pixel in pad
    private final int MINOR_TICK_HEIGHT = 3; // pixel in pad
    public static final double TICK_LABEL_DISTANCE = 4;
    private static final double LABEL_DISTANCE = 2;
    /**
     * Padding added below the measured title height, scaled by FlexChart.DENSITY in
     * measureTitleSize.
     */
    private static int TITLE_WIDTH_PLUS = 3; //extra space added to the measured title size
    /**
     * 86,400,000 ms, which still fits in an int. Date axes use it to widen their limits and as the
     * unit of their half and full steps.
     */
    private final int DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
    /**
     * Axis rectangle from layout. For left and right axes its width and height are swapped, so
     * convert, convertBack and getAnnoNumber read the length of a vertical axis from height().
     */
    private RectF axrect;
    /**
     * Set only when measureTitleSize finds a non-blank title; draw skips the title while it is
     * null.
     */
    private SizeF szTitle;
    /**
     * Box of a single "j" at the label angle, used as the size of one line of label text in the
     * overlap tests.
     */
    private SizeF labelCharSize;
    /**
     * Widest and tallest label box seen by getHeight. getAnnoNumber divides the axis length by it
     * to decide how many labels fit.
     */
    private SizeF annoSize;
    /**
     * Explicit category labels. When non-empty they replace numeric labels, and their positions
     * become the indices 0, 1, 2 and so on.
     */
    protected List<String> labels;
    /**
     * Limits requested by the caller or set by zoom and scroll; null means the data limits are
     * used.
     */
    private Double min, max;
    /**
     * Limits actually used for mapping and labelling, set by updateActualLimits.
     */
    private Double actualMin, actualMax;
    /**
     * Data limits before user limits are applied (widened by one day on date axes); zoom and
     * scroll measure scale and position against this range.
     */
    private Double actualDataMin, actualDataMax;
    /**
     * End offset of a major tick, recorded by render for other layout code to read.
     */
    private double outsideMajorTickLength;
    private Double minorUnit;
    protected Double majorUnit;
    private DataInfo dataInfo;
    private TickMarkType minorTickOverlap = TickMarkType.OUTSIDE;
    private TickMarkType majorTickOverlap = TickMarkType.OUTSIDE;
    /**
     * Copy of origin, written only by setOrigin.
     */
    private Float baseLine;
    private boolean isTimeAxis;
    /**
     * Colors for alternating bands between grid lines. init reads them as transparent by default,
     * so draw still runs its band pass unless a setter stores null.
     */
    private Integer majorGridFill, minorGridFill;
    private Float origin;
    /**
     * Range last requested through setDisplayedRange; cleared by resetScalePan.
     */
    private Double displayedRange;
    /**
     * scale is the fraction of the data range shown (1 shows everything). scrollPosition runs from
     * 0 to 1 and places that window between the low and high ends of the data.
     */
    private float scale = 1, scrollPosition = (float) 0.5;
    private String format = "";
    /**
     * Filled by render and consumed by draw. Minor entries carry empty text and no measured size.
     */
    private List<AxisGridLabel> minorGridLabelsToDraw = new ArrayList<>();
    /**
     * Major entries in ascending value order. recursiveRemoveOverlapLabels may replace this list
     * with a thinned copy.
     */
    protected List<AxisGridLabel> majorGridLabelsToDraw = new ArrayList<>();
    /**
     * position is what the caller set. innerPosition is the side actually used after
     * setInnerPosition, which may rotate it.
     */
    private ChartPositionType position;
    protected ChartPositionType innerPosition;
    private boolean reversed;
    private DataType dataType = DataType.INTEGER;
    private boolean axisLineVisible = true;
    private float labelAngle;
    private boolean labelsVisible = true;
    private Float logBase;
    private String name, title;
    private int labelFontColor = Color.BLACK;
    private float labelFontSize = 12;
    private Typeface labelFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private int titleFontColor = Color.BLACK;
    private float titleFontSize = 12;
    private Typeface titleFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private int lineColor = Color.BLACK;
    private float lineWidth = 1;
    private int majorGridColor = Color.BLACK;
    private float majorGridWidth = 1;
    private PathEffect majorGridDashes;
    private int majorTickColor = Color.BLACK;
    private float majorTickWidth = 1;
    private PathEffect minorGridDashes;
    private int minorGridColor = Color.parseColor("#BABABA");
    private float minorGridWidth = 1;
    private int minorTickColor = Color.parseColor("#BABABA");
    private float minorTickWidth = 1;
    private boolean majorGridVisible = true;
    private boolean minorGridVisible = true;
    private ChartOverlappingLabels overlappingLabels = ChartOverlappingLabels.Auto;
    private RectF plotrect;
    /**
     * True when innerPosition is LEFT or RIGHT, kept in step by setIsVertical.
     */
    boolean isVertical;
    private SizeF desiredSize;

    /**
     * Texts of the major labels that fell inside the limits during the last render, in the same
     * order.
     */
    public List<String> tempLabels;
    private Event rangeChange = new Event();
    protected FlexChart chart;
    protected ChartAxisType axisType;
    private AxisLineInterface axisLine;
    /**
     * Set by the public color setters and not by the internal variants, so other code can tell a
     * caller-chosen color from a themed one.
     */
    boolean isLabelTextColorSet = false;
    boolean isTitleTextColorSet = false;
    protected Event labelLoading = new Event();
    /**
     * Only read by isUsingCustomizedLabels when the chart reports that implementation path.
     */
    private boolean xamarinAxisLabelsCustomized = false;

    /**
     * setIsVertical must run after innerPosition is assigned. TOP and BOTTOM read the X attribute
     * set, and every other position, NONE included, reads the Y set. init assigns title again from
     * the title attribute, so what it reads replaces the title passed in here.
     */
    public ChartAxis(FlexChart chart, ChartPositionType position, String title) {
        this.chart = chart;
        this.position = position;
        innerPosition = position;
        setIsVertical();//Initialize isVertical
        this.title = title;

        // The typed array covers the chart's own attributes and default style. It is recycled once
        // both readers finish, so it must not be kept past this constructor.
        TypedArray a = chart.getContext().obtainStyledAttributes(chart.attrs, R.styleable.FlexChart, chart.defStyle, 0);
        if (position == ChartPositionType.BOTTOM || position == ChartPositionType.TOP) {
            axisType = ChartAxisType.X;
            initAxisX(chart.getContext(), a);
        } else {
            axisType = ChartAxisType.Y;
            initAxisY(chart.getContext(), a);
        }

        a.recycle();
    }

    /**
     * A single space counts as no title, because validTitle trims before it tests.
     */
    public ChartAxis(FlexChart chart, ChartPositionType position) {
        this(chart, position, " ");
    }

    /**
     * Pairs each X-axis attribute id with its fallback value, and init then does the reading.
     * Color entries get no fallback here because init takes them from the chart theme.
     */
    private void initAxisX(Context context, TypedArray a) {
        AxisResource axisResource = new AxisResource();
        axisResource.labelFontColor.resId = R.styleable.FlexChart_flexChart_axisX_labelFontColor;
        axisResource.labelFontSize.resId = R.styleable.FlexChart_flexChart_axisX_labelFontSize;
        axisResource.labelFontSize.value = DEFAULT_AXISX_LABEL_FONT_SIZE;
        axisResource.labelFontTypeface.resId = R.styleable.FlexChart_flexChart_axisX_labelFontTypeface;
        axisResource.labelFontTypeface.value = DEFAULT_AXISX_LABEL_FONT_FAMILY;
        axisResource.labelFontWeight.resId = R.styleable.FlexChart_flexChart_axisX_labelFontWeight;
        axisResource.labelFontWeight.value = DEFAULT_AXISX_LABEL_FONT_WEIGHT;
        axisResource.titleFontColor.resId = R.styleable.FlexChart_flexChart_axisX_titleFontColor;
        axisResource.titleFontSize.resId = R.styleable.FlexChart_flexChart_axisX_titleFontSize;
        axisResource.titleFontSize.value = DEFAULT_AXISX_TITLE_FONT_SIZE;
        axisResource.titleFontTypeface.resId = R.styleable.FlexChart_flexChart_axisX_titleFontTypeface;
        axisResource.titleFontTypeface.value = DEFAULT_AXISX_TITLE_FONT_FAMILY;
        axisResource.titleFontWeight.resId = R.styleable.FlexChart_flexChart_axisX_titleFontWeight;
        axisResource.titleFontWeight.value = DEFAULT_AXISX_TITLE_FONT_WEIGHT;
        axisResource.lineColor.resId = R.styleable.FlexChart_flexChart_axisX_lineColor;
        axisResource.lineWidth.resId = R.styleable.FlexChart_flexChart_axisX_lineWidth;
        axisResource.lineWidth.value = DEFAULT_AXISX_LINE_WIDTH;
        axisResource.majorGridColor.resId = R.styleable.FlexChart_flexChart_axisX_majorGridColor;
        axisResource.majorGridWidth.resId = R.styleable.FlexChart_flexChart_axisX_majorGridWidth;
        axisResource.majorGridWidth.value = DEFAULT_AXISX_MAJOR_GRID_WIDTH;
        axisResource.majorTickColor.resId = R.styleable.FlexChart_flexChart_axisX_majorTickColor;
        axisResource.majorTickWidth.resId = R.styleable.FlexChart_flexChart_axisX_majorTickWidth;
        axisResource.majorTickWidth.value = DEFAULT_AXISX_MAJOR_TICK_WIDTH;
        axisResource.majorGridVisible.resId = R.styleable.FlexChart_flexChart_axisX_majorGridVisible;
        axisResource.majorGridVisible.value = DEFAULT_AXISX_MAJOR_GRID_VISIBILE;
        axisResource.majorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisX_majorTickOverlap;
        axisResource.majorTickOverlap.value = DEFAULT_AXISX_MAJOR_TICK_OVERLAP;
        axisResource.minorGridColor.resId = R.styleable.FlexChart_flexChart_axisX_minorGridColor;
        axisResource.minorGridWidth.resId = R.styleable.FlexChart_flexChart_axisX_minorGridWidth;
        axisResource.minorGridWidth.value = DEFAULT_AXISX_MINOR_GRID_WIDTH;
        axisResource.minorTickColor.resId = R.styleable.FlexChart_flexChart_axisX_minorTickColor;
        axisResource.minorTickWidth.resId = R.styleable.FlexChart_flexChart_axisX_minorTickWidth;
        axisResource.minorTickWidth.value = DEFAULT_AXISX_MINOR_TICK_WIDTH;
        axisResource.minorGridVisible.resId = R.styleable.FlexChart_flexChart_axisX_minorGridVisible;
        axisResource.minorGridVisible.value = DEFAULT_AXISX_MINOR_GRID_VISIBILE;
        axisResource.minorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisX_minorTickOverlap;
        axisResource.minorTickOverlap.value = DEFAULT_AXISX_MINOR_TICK_OVERLAP;
        axisResource.labelAngle.resId = R.styleable.FlexChart_flexChart_axisX_labelAngle;
        axisResource.labelAngle.value = DEFAULT_AXISX_LABEL_ANGLE;
        axisResource.labelsVisible.resId = R.styleable.FlexChart_flexChart_axisX_labelsVisible;
        axisResource.labelsVisible.value = DEFAULT_AXISX_LABELS_VISIBLE;
        axisResource.lineVisible.resId = R.styleable.FlexChart_flexChart_axisX_axisLineVisible;
        axisResource.lineVisible.value = DEFAULT_AXISX_AXIS_LINE_VISIBLE;
        axisResource.format.resId = R.styleable.FlexChart_flexChart_axisX_format;
        axisResource.majorGridFill.resId = R.styleable.FlexChart_flexChart_axisX_majorGridFill;
        axisResource.minorGridFill.resId = R.styleable.FlexChart_flexChart_axisX_minorGridFill;
        axisResource.origin.resId = R.styleable.FlexChart_flexChart_axisX_origin;
        axisResource.majorUnit.resId = R.styleable.FlexChart_flexChart_axisX_majorUnit;
        axisResource.minorUnit.resId = R.styleable.FlexChart_flexChart_axisX_minorUnit;
        axisResource.title.resId = R.styleable.FlexChart_flexChart_axisX_title;
        axisResource.name.resId = R.styleable.FlexChart_flexChart_axisX_name;
        axisResource.logBase.resId = R.styleable.FlexChart_flexChart_axisX_logBase;
        axisResource.overlappingLabels.resId = R.styleable.FlexChart_flexChart_axisX_overlappingLabels;
        axisResource.overlappingLabels.value = DEFAULT_AXISX_OVERLAPPING_LABELS;
        init(context, a, axisResource);
    }


    /**
     * Same pairing as initAxisX but with the Y attribute ids and Y defaults.
     */
    private void initAxisY(Context context, TypedArray a) {
        AxisResource axisResource = new AxisResource();
        axisResource.labelFontColor.resId = R.styleable.FlexChart_flexChart_axisY_labelFontColor;
        axisResource.labelFontSize.resId = R.styleable.FlexChart_flexChart_axisY_labelFontSize;
        axisResource.labelFontSize.value = DEFAULT_AXISY_LABEL_FONT_SIZE;
        axisResource.labelFontTypeface.resId = R.styleable.FlexChart_flexChart_axisY_labelFontTypeface;
        axisResource.labelFontTypeface.value = DEFAULT_AXISY_LABEL_FONT_FAMILY;
        axisResource.labelFontWeight.resId = R.styleable.FlexChart_flexChart_axisY_labelFontWeight;
        axisResource.labelFontWeight.value = DEFAULT_AXISY_LABEL_FONT_WEIGHT;
        axisResource.titleFontColor.resId = R.styleable.FlexChart_flexChart_axisY_titleFontColor;
        axisResource.titleFontSize.resId = R.styleable.FlexChart_flexChart_axisY_titleFontSize;
        axisResource.titleFontSize.value = DEFAULT_AXISY_TITLE_FONT_SIZE;
        axisResource.titleFontTypeface.resId = R.styleable.FlexChart_flexChart_axisY_titleFontTypeface;
        axisResource.titleFontTypeface.value = DEFAULT_AXISY_TITLE_FONT_FAMILY;
        axisResource.titleFontWeight.resId = R.styleable.FlexChart_flexChart_axisY_titleFontWeight;
        axisResource.titleFontWeight.value = DEFAULT_AXISY_TITLE_FONT_WEIGHT;
        axisResource.lineColor.resId = R.styleable.FlexChart_flexChart_axisY_lineColor;
        axisResource.lineWidth.resId = R.styleable.FlexChart_flexChart_axisY_lineWidth;
        axisResource.lineWidth.value = DEFAULT_AXISY_LINE_WIDTH;
        axisResource.majorGridColor.resId = R.styleable.FlexChart_flexChart_axisY_majorGridColor;
        axisResource.majorGridWidth.resId = R.styleable.FlexChart_flexChart_axisY_majorGridWidth;
        axisResource.majorGridWidth.value = DEFAULT_AXISY_MAJOR_GRID_WIDTH;
        axisResource.majorTickColor.resId = R.styleable.FlexChart_flexChart_axisY_majorTickColor;
        axisResource.majorTickWidth.resId = R.styleable.FlexChart_flexChart_axisY_majorTickWidth;
        axisResource.majorTickWidth.value = DEFAULT_AXISY_MAJOR_TICK_WIDTH;
        axisResource.majorGridVisible.resId = R.styleable.FlexChart_flexChart_axisY_majorGridVisible;
        axisResource.majorGridVisible.value = DEFAULT_AXISY_MAJOR_GRID_VISIBILE;
        axisResource.majorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisY_majorTickOverlap;
        axisResource.majorTickOverlap.value = DEFAULT_AXISY_MAJOR_TICK_OVERLAP;
        axisResource.minorGridColor.resId = R.styleable.FlexChart_flexChart_axisY_minorGridColor;
        axisResource.minorGridWidth.resId = R.styleable.FlexChart_flexChart_axisY_minorGridWidth;
        axisResource.minorGridWidth.value = DEFAULT_AXISY_MINOR_GRID_WIDTH;
        axisResource.minorTickColor.resId = R.styleable.FlexChart_flexChart_axisY_minorTickColor;
        axisResource.minorTickWidth.resId = R.styleable.FlexChart_flexChart_axisY_minorTickWidth;
        axisResource.minorTickWidth.value = DEFAULT_AXISY_MINOR_TICK_WIDTH;
        axisResource.minorGridVisible.resId = R.styleable.FlexChart_flexChart_axisY_minorGridVisible;
        axisResource.minorGridVisible.value = DEFAULT_AXISY_MINOR_GRID_VISIBILE;
        axisResource.minorTickOverlap.resId = R.styleable.FlexChart_flexChart_axisY_minorTickOverlap;
        axisResource.minorTickOverlap.value = DEFAULT_AXISY_MINOR_TICK_OVERLAP;
        axisResource.labelAngle.resId = R.styleable.FlexChart_flexChart_axisY_labelAngle;
        axisResource.labelAngle.value = DEFAULT_AXISY_LABEL_ANGLE;
        axisResource.labelsVisible.resId = R.styleable.FlexChart_flexChart_axisY_labelsVisible;
        axisResource.labelsVisible.value = DEFAULT_AXISY_LABELS_VISIBLE;
        axisResource.lineVisible.resId = R.styleable.FlexChart_flexChart_axisY_axisLineVisible;
        axisResource.lineVisible.value = DEFAULT_AXISY_AXIS_LINE_VISIBLE;
        axisResource.format.resId = R.styleable.FlexChart_flexChart_axisY_format;
        axisResource.majorGridFill.resId = R.styleable.FlexChart_flexChart_axisY_majorGridFill;
        axisResource.minorGridFill.resId = R.styleable.FlexChart_flexChart_axisY_minorGridFill;
        axisResource.origin.resId = R.styleable.FlexChart_flexChart_axisY_origin;
        axisResource.majorUnit.resId = R.styleable.FlexChart_flexChart_axisY_majorUnit;
        axisResource.minorUnit.resId = R.styleable.FlexChart_flexChart_axisY_minorUnit;
        axisResource.title.resId = R.styleable.FlexChart_flexChart_axisY_title;
        axisResource.name.resId = R.styleable.FlexChart_flexChart_axisY_name;
        axisResource.logBase.resId = R.styleable.FlexChart_flexChart_axisY_logBase;
        axisResource.overlappingLabels.resId = R.styleable.FlexChart_flexChart_axisY_overlappingLabels;
        axisResource.overlappingLabels.value = DEFAULT_AXISY_OVERLAPPING_LABELS;
        init(context, a, axisResource);
    }

    /**
     * Each property goes through a chart helper that returns the styled value or the fallback from
     * AxisResource or the theme. Text and line colors fall back to the primary text color, major
     * grid and tick colors to the secondary one, and minor ones to the tertiary one.
     */
    private void init(Context context, TypedArray a, AxisResource axisResource) {
        labelFontColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.labelFontColor.resId, chart.theme.getTextColorPrimary());
        labelFontSize = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.labelFontSize.resId, axisResource.labelFontSize.value);
        labelFontTypeface = chart.getResourceTypefaceDefaultRealTypeface(
                context,
                a,
                axisResource.labelFontTypeface.resId, axisResource.labelFontTypeface.value,
                axisResource.labelFontWeight.resId, axisResource.labelFontWeight.value);
        titleFontColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.titleFontColor.resId, chart.theme.getTextColorPrimary());
        titleFontSize = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.titleFontSize.resId, axisResource.titleFontSize.value);
        titleFontTypeface = chart.getResourceTypefaceDefaultRealTypeface(
                context,
                a,
                axisResource.titleFontTypeface.resId, axisResource.titleFontTypeface.value,
                axisResource.titleFontWeight.resId, axisResource.titleFontWeight.value
        );
        lineColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.lineColor.resId, chart.theme.getTextColorPrimary());
        lineWidth = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.lineWidth.resId, axisResource.lineWidth.value);
        majorGridColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.majorGridColor.resId, chart.theme.getTextColorSecondary());
        majorGridWidth = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.majorGridWidth.resId, axisResource.majorGridWidth.value);
        majorTickColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.majorTickColor.resId, chart.theme.getTextColorSecondary());
        majorTickWidth = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.majorTickWidth.resId, axisResource.majorTickWidth.value);
        majorGridVisible = chart.getResourceBooleanDefaultRealBoolean(context, a, axisResource.majorGridVisible.resId, axisResource.majorGridVisible.value);
        majorTickOverlap = TickMarkType.fromId(chart.getResourceIntDefaultRealInt(context, a, axisResource.majorTickOverlap.resId, axisResource.majorTickOverlap.value));
        minorGridColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.minorGridColor.resId, chart.theme.getTextColorTertiary());
        minorGridWidth = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.minorGridWidth.resId, axisResource.minorGridWidth.value);
        minorTickColor = chart.getResourceColorDefaultRealColor(context, a, axisResource.minorTickColor.resId, chart.theme.getTextColorTertiary());
        minorTickWidth = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.minorTickWidth.resId, axisResource.minorTickWidth.value);
        minorGridVisible = chart.getResourceBooleanDefaultRealBoolean(context, a, axisResource.minorGridVisible.resId, axisResource.minorGridVisible.value);
        minorTickOverlap = TickMarkType.fromId(chart.getResourceIntDefaultRealInt(context, a, axisResource.minorTickOverlap.resId, axisResource.minorTickOverlap.value));
        labelAngle = chart.getResourceFloatDefaultRealFloat(context, a, axisResource.labelAngle.resId, axisResource.labelAngle.value);
        labelsVisible = chart.getResourceBooleanDefaultRealBoolean(context, a, axisResource.labelsVisible.resId, axisResource.labelsVisible.value);
        axisLineVisible = chart.getResourceBooleanDefaultRealBoolean(context, a, axisResource.lineVisible.resId, axisResource.lineVisible.value);
        format = chart.getResourceString(context,a, axisResource.format.resId);
        majorGridFill = chart.getResourceColorNullTransparentDefaultRealColor(context, a, axisResource.majorGridFill.resId, Color.TRANSPARENT);
        minorGridFill = chart.getResourceColorNullTransparentDefaultRealColor(context, a, axisResource.minorGridFill.resId, Color.TRANSPARENT);
        // origin, majorUnit, minorUnit and logBase are assigned only when the attribute exists,
        // because null elsewhere means "choose automatically" or "linear axis".
        if (a.hasValue(axisResource.origin.resId)) {
            origin = a.getFloat(axisResource.origin.resId, 0);
        }
        if (a.hasValue(axisResource.majorUnit.resId)) {
            majorUnit = (double) a.getFloat(axisResource.majorUnit.resId, 0);
        }
        if (a.hasValue(axisResource.minorUnit.resId)) {
            minorUnit = (double) a.getFloat(axisResource.minorUnit.resId, 0);
        }
        title = chart.getResourceString(context,a, axisResource.title.resId);
        name = chart.getResourceString(context,a, axisResource.name.resId);
        if (a.hasValue(axisResource.logBase.resId)) {
            logBase = a.getFloat(axisResource.logBase.resId, 0);
        }
        // The stored int is turned into the enum; DEFAULT_AXISX_OVERLAPPING_LABELS and its Y twin
        // supply 0 when absent.
        overlappingLabels = ChartOverlappingLabels.fromId(chart.getResourceIntDefaultRealInt(context, a, axisResource.overlappingLabels.resId, axisResource.overlappingLabels.value));
    }

    /**
     * Returns the axis thickness across its length: label extent plus tick and title space. The
     * label font must be set on the engine first because every measurement below depends on the
     * engine's current typeface and size.
     */
    public double getHeight(CanvasRenderEngine renderEngine) {
        String maxLabel = "";

        //set label Font to render engine
        renderEngine.setTypeface(labelFontTypeface);
        renderEngine.setTextSize(labelFontSize);

        // The single-character box is measured at the label angle so that isLabelOverlap and
        // getAnnoNumber compare against the rotated text.
        labelCharSize = renderEngine.measureString("j", labelAngle);
        annoSize = new SizeF();

        if (labelsVisible) {
            // With explicit labels every one is measured and the largest box is kept.
            if (labels != null && labels.size() > 0) {
                for (String label : labels) {
                    SizeF sz = renderEngine.measureString(label, labelAngle);
                    setAnnoSizeIfGreater(sz);
                }
            } else if (actualMax == null || actualMin == null) {
                maxLabel = "";
            } else {
                // Labels are measured for values 10% beyond each end so that the widest likely
                // text is covered. For limits 0 and 100 it measures the formatted -10 and 110.
                double deltaPercent = (actualMax - actualMin) * 0.1 ;
                double maxLabelValue = actualMin - deltaPercent;
                annoSize = renderEngine.measureString(formatValue(maxLabelValue), labelAngle);
                double minLabelValue = actualMax + deltaPercent;
                maxLabel = formatValue(minLabelValue);
                SizeF sz = renderEngine.measureString(maxLabel, labelAngle);
                setAnnoSizeIfGreater(sz);
            }
        }

        return measureTitleSize(maxLabel, renderEngine);
    }

    /**
     * Date axes format the millisecond value as a date. A stacked-100% chart with no format of its
     * own uses the chart's defaultFormat. Everything else uses the axis format and the data type.
     */
    private String formatValue(Number value) {
        if (isTimeAxis) {
            return chart.getValueFormatter().format(TimeHelper.createCalendarFromMilliseconds(value).getTime(), format);
        } else if (ChartStackingType.STACKED100PC == chart.getStackingType() && (format == null || format.isEmpty())) {
            return chart.getValueFormatter().format(value.doubleValue(), chart.defaultFormat);
        }
        return chart.getValueFormatter().format(value, format, dataType) ;
    }

    /**
     * Sums 2 px, the label extent (its height on horizontal axes, its width on vertical ones), the
     * tick height scaled by density, and the part of a major tick that sticks out, plus the title
     * height and padding when a title is set. For the tick part, OUTSIDE gives overlap 1 and adds
     * the full tick length, INSIDE gives -1 and adds nothing, and any other mark adds half. Each
     * part is truncated to int as it is added.
     */
    private int measureTitleSize(String label, CanvasRenderEngine renderEngine) {
        int titleSize = 2;

        if (annoSize != null) {
            if (!isVertical) {
                titleSize += (int) annoSize.getHeight();
            } else {
                titleSize += (int) annoSize.getWidth();
            }

            titleSize += (int)(TICK_HEIGHT * FlexChart.DENSITY);
            int tickOverlap = getOverlap(majorTickOverlap);
            titleSize += (int)((tickOverlap + 1) * 0.5 * chart.renderEngine.getDimensionSize(TICK_HEIGHT));
            if (validTitle()) {
                renderEngine.setTypeface(titleFontTypeface);
                renderEngine.setTextSize(titleFontSize);
                // Measuring the title here also fills szTitle, which draw needs before it will
                // paint the title.
                szTitle = renderEngine.measureString(title);
                titleSize = (int) ((int) (titleSize + szTitle.getHeight()) + TITLE_WIDTH_PLUS * FlexChart.DENSITY);
            }
        }
        return titleSize;
    }

    /**
     * Maps a tick type to -1 for INSIDE, 1 for OUTSIDE and 0 otherwise. Callers use (overlap - 1)
     * * 0.5 as the tick start and (overlap + 1) * 0.5 as its end in tick lengths: OUTSIDE spans 0
     * to 1, INSIDE -1 to 0, others -0.5 to 0.5.
     */
    private int getOverlap(TickMarkType tickMarkType) {
        int tickOverlap = 0;

        switch (tickMarkType) {
            case INSIDE:
                tickOverlap = -1;
                break;
            case OUTSIDE:
                tickOverlap = 1;
                break;
            default:
                break;
        }

        return tickOverlap;
    }

    /**
     * Width and height grow independently, so the result can combine the width of one label with
     * the height of another.
     */
    private void setAnnoSizeIfGreater(SizeF sz) {
        if (sz.getWidth() > annoSize.getWidth()) {
            annoSize.setWidth(sz.getWidth());
        }
        if (sz.getHeight() > annoSize.getHeight()) {
            annoSize.setHeight(sz.getHeight());
        }
    }

    /**
     * Called with the data minimum and maximum before measuring and rendering. isTimeAxis is
     * derived here, and formatValue, getHalfUnit and render all depend on it.
     */
    public void updateActualLimits(DataType dataType, double minLimit, double maxLimit) {

        this.dataType = dataType;
        isTimeAxis = (dataType != null && DataType.DATE == dataType);
        double min = minLimit;
        double max = maxLimit;

        if (isTimeAxis) {
            // widen a date range by one day on each side
            min = min - DAY_IN_MILLISECONDS;
            max = max + DAY_IN_MILLISECONDS;
        }
        actualDataMin = min;
        // User or zoom limits override the data, while the actualData fields keep the raw data
        // limits for zoom and scroll.
        actualMin = this.min != null ? this.min : min;
        actualDataMax = max;
        actualMax = this.max != null ? this.max : max;
        // A zero-width range would divide by zero in convert, so it is opened by half a unit each
        // way: 5 and 5 become 4.5 and 5.5 (half a day each way on date axes).
        if (actualMin.equals(actualMax)) {
            actualMin -= getHalfUnit();
            actualMax += getHalfUnit();
        }

        // Log axes round their limits outward to whole powers of the base: base 10 with data 3 to
        // 250 gives 1 to 1000. A minimum of 0 gives a log of minus infinity and a power of 0,
        // which the next check replaces with 1.
        if (logBase != null) {
            double n = Math.log(logBase);
            double mm = Math.ceil(Math.log(actualMax) / n);
            actualMax = Math.pow(logBase, mm);
            mm = Math.floor(Math.log(actualMin) / n);
            actualMin = Math.pow(logBase, mm);
            if (actualMin <= 0) {
                actualMin = 1.0;
            }
            if (actualMax < actualMin) {
                actualMax = actualMin + 1;
            }
        }
    }

    /**
     * Half a day in ms on date axes, otherwise 0.5. updateActualLimits uses it to widen a
     * single-value range.
     */
    public double getHalfUnit() {
        if (isTimeAxis) {
            return (DAY_IN_MILLISECONDS / 2f);
        }
        return 0.5;
    }

    /**
     * One day on date axes; otherwise the explicit major unit, or 1 when none is set.
     */
    public double getFullUnit() {
        if (isTimeAxis) {
            return  DAY_IN_MILLISECONDS;
        }
        return (getMajorUnit() != null ? majorUnit : 1);
    }

    /**
     * Stores both rectangles. For left and right axes the stored axis rectangle keeps its left-top
     * corner but swaps width and height, and the mapping code relies on that orientation.
     */
    public void layout(RectF axrect, RectF plotrect) {
        boolean swap = (ChartPositionType.LEFT == innerPosition) || (ChartPositionType.RIGHT == innerPosition);
        this.plotrect = plotrect;

        if (swap) {
            this.axrect = new RectF(axrect.left, axrect.top, axrect.left + axrect.height(), axrect.top + axrect.width());
        } else {
            this.axrect = axrect;
        }
    }

    /**
     * Null, empty and whitespace-only titles all count as no title, which means draw and
     * measureTitleSize skip it.
     */
    private boolean validTitle() {
        return title != null && !"".equals(title.trim());
    }


    /**
     * Converts the value to a screen position truncated to whole pixels and queues an entry for
     * draw. Only major entries are measured, because recursiveRemoveOverlapLabels needs their text
     * widths.
     */
    private void renderAxisGridAndLabels(
            boolean vertical,
            double plotwidth,
            double val,
            double tickStart,
            double tickEnd,
            String text,
            CanvasRenderEngine engine,
            boolean isMajorTick) {
        Double sval = convert(val);
        int pos = sval.intValue();

        if (isMajorTick) {
            SizeF sz = engine.measureString(text);
            majorGridLabelsToDraw.add(new AxisGridLabel(plotwidth, pos, tickStart, tickEnd, text, isMajorTick, sz, val));
        } else {
            minorGridLabelsToDraw.add(new AxisGridLabel(plotwidth, pos, tickStart, tickEnd, text, isMajorTick, null, val));
        }
    }

    /**
     * Paints what render queued. When drawingAxes is false it proceeds only if an origin is set,
     * and then drawMajor skips the major grid lines. Minor entries are painted first so that major
     * lines land on top, and the title and axis line come last.
     */
    public void draw(boolean drawingAxes) {
        if (!drawingAxes && origin == null) {
            return;
        }

        // Clears any dash effect left on the shared render engine so that it does not leak into
        // ticks and text.
        chart.renderEngine.setPathEffect(null);
        chart.renderEngine.setTypeface(labelFontTypeface);
        chart.renderEngine.setTextSize(labelFontSize);

        AxisGridLabel alt = null;
        int size = minorGridLabelsToDraw.size();
        for (int index = 0; index < size; index++) {
            AxisGridLabel label = minorGridLabelsToDraw.get(index);
            if (minorGridFill != null) {
                // Shades every second interval: with entries 0 to 4 the bands span 0–1 and 2–3.
                // alt always holds the previous entry because it is updated on every iteration
                // while a fill is set.
                if ((index + 1) % 2 == 0) {
                    chart.renderEngine.setFill(minorGridFill);
                    if (isVertical) {
                        // On vertical axes the band runs from this entry down to the previous one,
                        // since larger values sit higher on screen.
                        chart.renderEngine.drawRect(plotrect.left, label.xy, plotrect.width(), alt.xy - label.xy);
                    } else {
                        chart.renderEngine.drawRect(alt.xy, plotrect.top, label.xy - alt.xy, plotrect.height());
                    }
                }
                alt = label;
            }
            if (axisLine != null) {
                drawMinor(label);
            }
        }

        alt = null;
        for (int index = 0; index < majorGridLabelsToDraw.size(); index++) {
            AxisGridLabel label = majorGridLabelsToDraw.get(index);
            if (majorGridFill != null) {
                if ((index + 1) % 2 == 0) {
                    chart.renderEngine.setFill(majorGridFill);
                    if (isVertical) {
                        chart.renderEngine.drawRect(plotrect.left, label.xy, plotrect.width(), alt.xy - label.xy);
                    } else {
                        chart.renderEngine.drawRect(alt.xy, plotrect.top, label.xy - alt.xy, plotrect.height());
                    }
                }
                alt = label;
            }
            if (axisLine != null) {
                drawMajor(label, drawingAxes);
            }
        }

        // szTitle is non-null only after measureTitleSize measured a valid title, so the title can
        // only be drawn after getHeight.
        if (validTitle() && axisLine != null && axrect != null && szTitle != null) {
            chart.renderEngine.setTypeface(titleFontTypeface);
            chart.renderEngine.setFill(titleFontColor);
            chart.renderEngine.setTextSize(titleFontSize);
            axisLine.drawAxisTitle(axrect, szTitle, title);
        }

        // A zero or negative line width or a hidden line skips the border line entirely.
        if (axisLine != null && axrect != null && axisLineVisible && lineWidth > 0) {
            chart.renderEngine.setStrokeWidth(lineWidth);
            chart.renderEngine.setFill(lineColor);
            axisLine.drawAxisBorderLine(axrect);
        }

    }

    /**
     * Grid line only when drawing axes, then the tick between offsets t1 and t2, then the label
     * text at the tick's end offset. The dash effect is cleared after the grid line so the tick is
     * drawn solid.
     */
    public void drawMajor(AxisGridLabel label, boolean drawingAxes) {
        if (drawingAxes) {
            if (majorGridVisible && majorGridWidth > 0) {
                chart.renderEngine.setPathEffect(majorGridDashes);
                chart.renderEngine.setStrokeWidth(majorGridWidth);
                chart.renderEngine.setFill(majorGridColor);
                axisLine.drawGridLine(label.xy, plotrect);
                chart.renderEngine.setPathEffect(null);
            }
        }

        if (majorTickWidth > 0) {
            chart.renderEngine.setStrokeWidth(majorTickWidth);
            chart.renderEngine.setFill(majorTickColor);
            axisLine.drawLabelLine(label.xy, axrect, label.t1, label.t2);
        }
        if (labelsVisible) {
            chart.renderEngine.setFill(labelFontColor);
            axisLine.drawLabelText(label.xy, label.sval, axrect, label.t2, labelAngle, label.value);
        }
    }

    /**
     * Minor entries carry no text, so only the grid line and the tick are drawn, and each is
     * skipped when its width is not positive.
     */
    public void drawMinor(AxisGridLabel label) {
        if (minorGridVisible && minorGridWidth > 0) {
            chart.renderEngine.setPathEffect(minorGridDashes);
            chart.renderEngine.setStrokeWidth(minorGridWidth);
            chart.renderEngine.setFill(minorGridColor);
            axisLine.drawGridLine(label.xy, plotrect);
            chart.renderEngine.setPathEffect(null);
        }
        if (minorTickWidth > 0) {
            chart.renderEngine.setStrokeWidth(minorTickWidth);
            chart.renderEngine.setFill(minorTickColor);
            axisLine.drawLabelLine(label.xy, axrect, label.t1, label.t2);
        }
    }

    /**
     * Set the inner position for this axis.
     *
     * @param swap Whether the axis must swap the position.
     */
    void setInnerPosition(boolean swap) {
        // Swapping rotates the side by a quarter turn: LEFT and BOTTOM trade places, as do RIGHT
        // and TOP. isVertical is recomputed because it follows innerPosition.
        if (swap) {
            switch (position) {
                case LEFT:
                    innerPosition = ChartPositionType.BOTTOM;
                    break;
                case BOTTOM:
                    innerPosition = ChartPositionType.LEFT;
                    break;
                case RIGHT:
                    innerPosition = ChartPositionType.TOP;
                    break;
                case TOP:
                    innerPosition = ChartPositionType.RIGHT;
                    break;
                default:
                    break;
            }
        } else {
            innerPosition = position;
        }
        setIsVertical();
    }

    /**
     * TOP, BOTTOM and NONE all count as horizontal.
     */
    private void setIsVertical() {
        if (innerPosition == ChartPositionType.LEFT || innerPosition == ChartPositionType.RIGHT) {
            isVertical = true;
        } else {
            isVertical = false;
        }
    }

    /**
     * Builds the major and minor entry lists that draw consumes. It needs a desired size, at least
     * one series that is visible or plot-only, a position other than NONE, and computed limits.
     * When every series is hidden it clears both lists so that draw paints nothing. The line
     * helper is rebuilt on each call because it captures the current fonts and colors.
     */
    public void render() {
        SizeF sf = getDesiredSize();

        if (sf == null || sf.getWidth() < 0 || sf.getHeight() < 0) {
            return;
        }
        boolean bNotVisible = true;

        for (ChartSeries series : chart.getSeries()) {
            if (series.getSeriesVisibility().equals(ChartSeriesVisibilityType.VISIBLE) || series.getSeriesVisibility().equals(ChartSeriesVisibilityType.PLOT)) {
                bNotVisible = false;
                break;
            }
        }

        if (bNotVisible) {
            minorGridLabelsToDraw.clear();
            majorGridLabelsToDraw.clear();
            return;
        }
        if (ChartPositionType.NONE == innerPosition ) {
            return;
        }

        axisLine = AxisLineFactory.getIAxisLine(this, chart.renderEngine, labelFontColor, labelFontSize, labelFontTypeface, titleFontColor, titleFontSize, titleFontTypeface);
        if (actualMax == null || actualMin == null) {
            return;
        }
        double range = actualMax - actualMin;

        // Uses the explicit major unit when set, otherwise a rounded step sized to how many labels
        // fit.
        double majorunit = calcMajorUnit();//Calculate major unit
        double tickUnit = majorunit;

        // fall back to a tenth of a nice tick number when no major unit could be calculated
        if (majorunit == 0)
        {
            // With range 44 this gives niceTickNumber(44) = 50 and a tick step of 5.
            tickUnit = niceTickNumber(range) * 0.1;
        }

        // Number of steps from the first tick. With limits 3 to 47 and a tick step of 10,
        // floor(4.4) + 1 = 5, and since floor(3/10)*10 = 0 lies below 3, cur starts at 10 and the
        // candidate values are 10 to 50. The visibility test below drops 50.
        double anno_number = Math.floor(range / tickUnit) + 1;
        List<Object> vals = new ArrayList<>();
        List<String> labels = new ArrayList<>();

        double n = Math.floor(actualMin / tickUnit) * tickUnit;
        double cur = n >= actualMin ? n : (n + tickUnit);

        if (this.labels != null && this.labels.size() > 0) {
            // Categories default to one unit per label, and this local unit later also sets the
            // default minor step to half a category.
            if (majorUnit == null)
                majorunit = 1;

            labels = this.labels;
            for (int i = 0; i < labels.size(); i++) {
                vals.add((double) i);// index values 0, 1, 2, ...
            }
        } else if (isTimeAxis) {
            createTimeLabels(cur, anno_number, vals, labels);
        } else if (logBase != null) {
            createLogArithmicLabels(vals, labels);
        } else {
            createLabels(cur, anno_number, tickUnit, vals, labels);
        }

        // Guards against the value and label lists having different lengths.
        int fields = (int) Math.min(vals.size(), labels.size());

        //Major tick offsets
        double incy = (getOverlap(majorTickOverlap) - 1)
                * 0.5
                * chart.renderEngine.getDimensionSize(TICK_HEIGHT);
        double tickLength = (getOverlap(majorTickOverlap) + 1)
                * 0.5
                * chart.renderEngine.getDimensionSize(TICK_HEIGHT);

        //Minor tick offsets
        double minorPosition = (getOverlap(minorTickOverlap) - 1)
                * 0.5
                * chart.renderEngine.getDimensionSize(MINOR_TICK_HEIGHT);
        double minorTickLength = (getOverlap(minorTickOverlap) + 1)
                * 0.5
                * chart.renderEngine.getDimensionSize(MINOR_TICK_HEIGHT);

        outsideMajorTickLength = tickLength;
        // Both lists are rebuilt from scratch on every render.
        minorGridLabelsToDraw.clear();//clear cache
        majorGridLabelsToDraw.clear();
        tempLabels = new ArrayList<>(labels.size());
        // Tracks the smallest value drawn as a major tick so that minor ticks line up with it.
        double minShowValue = Double.MAX_VALUE;
        for (int i = 0; i < fields; i++) {
            double val;
            Object newVal = vals.get(i);
            if (newVal instanceof Number) {
                val = ((Number) newVal).doubleValue();
            } else {
                val = 0;
            }
            // Values outside the current limits, for example hidden by zoom, get no entry at all.
            boolean visible = val >= actualMin && val <= actualMax;
            if (visible) {
                minShowValue = Math.min(minShowValue, val);
                tempLabels.add(labels.get(i));
                renderAxisGridAndLabels(isVertical, majorTickWidth, val, incy, tickLength, labels.get(i), chart.renderEngine, true);
            }
            // On horizontal axes with explicit labels, an explicit major unit also thins the
            // entries: with majorUnit 3, only entries 0, 3, 6 and so on are visited.
            if (!isVertical && majorUnit != null && this.labels != null && this.labels.size() > 0) {
                i += Math.max(majorUnit.intValue(), 1) - 1;
            }
        }
        // Pixel positions of every major tick, captured before overlap removal, so minor ticks
        // never land on a major position even after its label has been thinned away.
        List<Integer> drawedPos = new ArrayList<>();
        for (AxisGridLabel gridLabel : majorGridLabelsToDraw) {
            drawedPos.add(gridLabel.xy);
        }

        // Automatic thinning applies only to horizontal axes and is skipped when labels are
        // customised, so that caller-supplied labels stay in place.
        if (overlappingLabels == ChartOverlappingLabels.Auto && !isVertical) {
            if (!isUsingCustomizedLabels()) {
                recursiveRemoveOverlapLabels();
            }
        }
        // Log axes get no minor ticks.
        if (logBase != null) {
            return;
        }
        // A missing minor unit defaults to half the major unit. If the major unit came out as 0,
        // minor is 0 and no minor ticks are made.
        double minor = minorUnit != null ? minorUnit : majorunit / 2f;
        if (minor > 0) {
            double val = minShowValue != Double.MAX_VALUE ? minShowValue : Math.ceil(actualMin / minor) * minor;

            // step back to the first minor position not below the minimum
            while (val - minor >= actualMin) {
                val -= minor;
            }
            for (; val <= actualMax; val += minor) {
                if (!drawedPos.contains(convert(val).intValue())) {
                    renderAxisGridAndLabels(isVertical, minorTickWidth, val, minorPosition, minorTickLength, "", chart.renderEngine, false);
                }
            }
        }
    }

    /**
     * Any handler on labelLoading counts as customisation. On the alternate implementation path
     * only the flag set by setXamarinAxisLabelsCustomized is consulted.
     */
    public boolean isUsingCustomizedLabels() {
        if (chart.isXamarinImplementation()) {
            return xamarinAxisLabelsCustomized;
        }
        if (labelLoading != null && labelLoading.hasHandlers()) {
            return true;
        }
        return false;
    }

    /**
     * Try to deduplicate the labels, make them not overlap.
     */
    private void recursiveRemoveOverlapLabels()
    {
        int num = majorGridLabelsToDraw.size();
        double inc = 2 * FlexChart.DENSITY;
        boolean angled = (labelAngle % 180) != 0;
        boolean removePadding = false;

        AxisGridLabel l = null;
        for (int i = 0; i < num; i++)
        {
            if (l != null)
            {
                AxisGridLabel l1 = majorGridLabelsToDraw.get(i);
                float p1 = l1.size.width;
                float p2 = l.size.width;

                // On reversed axes values run right to left, so the current label is tested
                // against the previous one's position instead.
                if (reversed)
                {
                    if (p1 > 0 && p2 > 0 && (l1.xy + p1 + inc >= l.xy))
                    {
                        if (!angled || isLabelOverlap(Math.abs(l1.xy - l.xy)))
                        {
                            removePadding = true;
                            break;
                        }
                    }
                }
                else
                {
                    if (p1 > 0 && p2 > 0 && ((l.xy + p1 + inc >= l1.xy)))
                    {
                        if (!angled || isLabelOverlap(Math.abs(l1.xy - l.xy)))
                        {
                            removePadding = true;
                            break;
                        }
                    }
                }
            }
            l = majorGridLabelsToDraw.get(i);
        }

        if (removePadding)
        {
            List<AxisGridLabel> temp = new ArrayList<>();
            for (int i = 0; i < num; i++)
            {
                if (i % 2 == 0)
                    temp.add(majorGridLabelsToDraw.get(i));
            }
            // The list is replaced rather than edited; tempLabels still holds every visible text.
            majorGridLabelsToDraw = temp;
            recursiveRemoveOverlapLabels();
        }
    }

    /**
     * Convert the screen coordinate to data coordinate.
     * @param sval value in screen coordinate.
     * @return value in data coordinate.
     */
    public Double convertBack(double sval) {
        if (actualMax == actualMin) {
            return 0.0;
        }
        else{
            if(axrect==null){
                return sval;
            }
            double l=axrect.left;
            double w=axrect.width();
            double t=axrect.top;
            double h=axrect.height();
            Double r=actualMax - actualMin;
            double val;
            if(logBase==null){//Linear
                if (reversed) {
                    if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                        val = actualMin + ((sval - t) * r) / h;
                    } else {
                        val = actualMin + ((l + w - sval) * r) / w;
                    }
                } else {
                    if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition ) {
                        val = actualMax - (((sval - t) * r) / h);
                    } else {
                        val = actualMin + ((sval - l) * r) / w;
                    }
                }
            }
            else{//Logarithmic
                // p is the fraction along the axis measured from the minimum end. The value is
                // then min * (max / min)^p, written as a base-logBase power: limits 1 to 1000 with
                // p = 0.5 give about 31.6.
                double p;
                if (reversed) {
                    if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                        p = (sval - t) / h;
                    } else {
                        p = 1 - ((sval - l) / w);
                    }
                } else {
                    if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition ) {
                        p = 1 - ((sval - t) / h);
                    } else {
                        p = (sval - l) / w;
                    }
                }
                double n = Math.log(logBase);
                double mm = (Math.log(actualMax) - Math.log(actualMin)) * p;
                double nn = Math.log(actualMin);
                val = Math.pow(logBase, (nn + mm) / n);
            }
            return val;
        }
    }

    /**
     * Convert a data coordinate to screen coordinate.
     * @param val value in data coordinate.
     * @return value in screen coordinate.
     */
    public Double convert(double val) {
        if(axrect==null){
            return val;
        }

        if (actualMax == actualMin) {
            return 0.0;
        }

        double sval;
        double l=axrect.left;
        double w=axrect.width();
        double t=axrect.top;
        double h=axrect.height();
        if (logBase == null) {//Linear
            double p;
            if (reversed) {
                if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                    p = (val - actualMin) / (actualMax - actualMin);
                    sval=t+p*h;
                } else {
                    p = (val - actualMin) / (actualMax - actualMin);
                    sval=l+w-p*w;
                }
            } else {
                if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                    p = (val - actualMin) / (actualMax - actualMin);
                    sval=t+h-p*h;
                } else {
                    p = (val - actualMin) / (actualMax - actualMin);
                    sval=l+p*w;
                }
            }
        } else {//Logarithmic
            // A zero would make the logarithm infinite, so it is pinned to the minimum, which
            // places it at the axis start.
            if (val == 0) {
                val = actualMin;
            }
            double p;
            double r = val / actualMin;
            // p = ln(val / min) / ln(max / min): limits 1 to 1000 put the value 10 at one third of
            // the length.
            double n = Math.log(actualMax / actualMin);
            if (reversed) {
                if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                    p = Math.log(r) / n;
                    sval=t+p*h;
                } else {
                    p = Math.log(r) / n;
                    sval=l+w-p*w;
                }
            } else {
                if (ChartPositionType.LEFT == innerPosition || ChartPositionType.RIGHT == innerPosition) {
                    p = Math.log(r) / n;
                    sval=t+h-p*h;
                } else {
                    p= Math.log(r) / n;
                    sval=l+p*w;
                }
            }
        }
        return sval;
    }

    /**
     * Picks the date tick step from how many labels fit, or from the explicit major unit read as
     * milliseconds and converted to days. Steps of a year or more put ticks on February 1 every
     * whole number of years. Steps of 30 days or more put ticks on the first of every few months.
     * Shorter steps put a tick on every midnight from the minimum's day. Each loop runs up to the
     * unrounded maximum.
     */
    private void createTimeLabels(double cur, double anno_number, List<Object> vals, List<String> labels) {
        long min = actualMin.longValue();
        long max = actualMax.longValue();
        TimeSpan niceSpan, span;
        String timeFormat = format;
        Double anno = getAnnoNumber(isVertical);
        span = new TimeSpan((long) ((max - min) / (double) anno));

        if (majorUnit == null) {
            niceSpan = TimeHelper.niceTimeSpan(span, timeFormat);
        } else {
            niceSpan = TimeSpan.fromDays((majorUnit / DAY_IN_MILLISECONDS));
        }

        Calendar endTime = TimeHelper.createCalendarFromMilliseconds(min);
        Calendar actualMinTime = TimeHelper.createCalendarFromMilliseconds(min);
        Calendar actualMaxTime = TimeHelper.createCalendarFromMilliseconds(max);
        // Truncates the minimum to midnight so that daily ticks start on day boundaries.
        actualMinTime.set(Calendar.HOUR_OF_DAY, 0);
        actualMinTime.set(Calendar.MINUTE, 0);
        actualMinTime.set(Calendar.SECOND, 0);
        actualMinTime.set(Calendar.MILLISECOND, 0);
        min = actualMinTime.getTimeInMillis();
        actualMinTime = TimeHelper.createCalendarFromMilliseconds(max);
        actualMinTime.add(Calendar.HOUR_OF_DAY, 12);
        actualMinTime.set(Calendar.HOUR_OF_DAY, 0);
        actualMinTime.set(Calendar.MINUTE, 0);
        actualMinTime.set(Calendar.SECOND, 0);
        actualMinTime.set(Calendar.MILLISECOND, 0);
        max = actualMinTime.getTimeInMillis();
        Calendar tick = TimeHelper.createCalendarFromMilliseconds(min);
        String format;
        if (niceSpan.totalDays() >= 365) {
            // Starts at February 1 of the minimum's year and moves to the next year if that date
            // falls before the minimum. The step is at least 1 because the span is at least 365
            // days here.
            tick = new GregorianCalendar(endTime.get(Calendar.YEAR), Calendar.FEBRUARY, 1);
            if (tick.getTime().getTime() < endTime.getTime().getTime()) {
                tick.set(Calendar.YEAR, tick.get(Calendar.YEAR) + 1);
            }
            int steps = (int) (niceSpan.totalDays() / 365);
            int step = steps - steps % 1;
            for (; tick.getTime().getTime() <= actualMaxTime.getTime().getTime(); tick.set(Calendar.YEAR, tick.get(Calendar.YEAR) + step)) {
                long tickms = tick.getTime().getTime();
                vals.add(tickms);
                format = formatValue(tickms);
                labels.add(format);
            }
        } else if (niceSpan.totalDays() >= 30) {
            // Starts on the first of the minimum's month and moves forward a month if that falls
            // before the minimum. Setting a month past December rolls into the next year on the
            // lenient calendar.
            tick = new GregorianCalendar(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), 1);
            if (tick.getTime().getTime() < endTime.getTime().getTime()) {
                tick.set(Calendar.MONTH, tick.get(Calendar.MONTH) + 1);
            }
            int steps = (int) (niceSpan.totalDays() / 30);
            int step = steps - steps % 1;
            for (; tick.getTime().getTime() <= actualMaxTime.getTime().getTime(); tick.set(Calendar.MONTH, tick.get(Calendar.MONTH) + step)) {
                long tickms = tick.getTime().getTime();
                vals.add(tickms);
                format = formatValue(tickms);
                labels.add(format);
            }
        } else {
            for (; tick.getTime().getTime() <= actualMaxTime.getTime().getTime(); tick.set(Calendar.DAY_OF_YEAR, tick.get(Calendar.DAY_OF_YEAR) + 1)) {
                long tickms = tick.getTime().getTime();
                vals.add(tickms);
                format = formatValue(tickms);
                labels.add(format);
            }
        }
    }

    /**
     * Returns to the unzoomed state. Clearing min and max makes the next updateActualLimits use
     * the data limits again.
     */
    void resetScalePan() {
        displayedRange = null;
        scale = 1;
        scrollPosition = (float) 0.5;
        min = max = null;
    }

    /**
     * Produces anno_number evenly spaced values from cur; render drops those that exceed the
     * maximum.
     */
    private void createLabels(double cur, double anno_number, double majorunit, List<Object> vals, List<String> labels) {
        for (int i = 0; i < anno_number; i++) {
            double val = i * majorunit + cur;
            vals.add(val);
            labels.add(formatValue(val));
        }
    }

    /**
     * Walks the exponents downward from the rounded-up maximum to the rounded-down minimum and
     * inserts at the front, so the list ends up ascending: base 10 with limits 1 to 1000 gives 1,
     * 10, 100 and 1000.
     */
    private void createLogArithmicLabels(List<Object> vals, List<String> labels) {
        double n = Math.log(logBase);
        double mm = Math.floor(Math.log(actualMin) / n);
        double cur = Math.ceil(Math.log(actualMax) / n);

        while (cur >= mm) {
            double pow = Math.pow(logBase, cur);
            if (pow >= actualMin && pow <= actualMax) {
                vals.add(0, pow);
                labels.add(0, formatValue(pow));
            }
            cur -= 1;
        }
    }

    /**
     * Without an explicit unit, it first tries a tightly rounded doubled step, then a rounded-up
     * step, then niceTickNumber. Example: range 44 (limits 3 to 47), 10 labels fit, step 4.4,
     * precision 1. niceNumber(8.8, -1, true) gives 1, which is too small; niceNumber(4.4, 0,
     * false) gives 5, which is enough, so the unit is 5.
     */
    private double calcMajorUnit() {
        double majorunit = majorUnit == null ? 0.0 : majorUnit;
        if (majorunit == 0) {
            double range = actualMax - actualMin;
            double prec = nicePrecision(range);
            double anno_number = getAnnoNumber(isVertical);
            double step = range / anno_number;
            majorunit = niceNumber(step * 2, -prec, true);
            if (majorunit < step) {
                majorunit = niceNumber(step, -prec + 1, false);
            }
            if (majorunit < step) {
                majorunit = niceTickNumber(step);
            }
        }
        return majorunit;
    }

    /**
     * Reduces the angle to 0–90 degrees and projects the pixel step onto the text's cross
     * direction (step × tan on horizontal axes, step ÷ tan on vertical ones). Overlap means that
     * projection is shorter than one character box: at 45 degrees a 20 px step projects to 20 px,
     * which clears a 16 px character.
     */
    private boolean isLabelOverlap(double stepPixel) {
        double height = Math.max(labelCharSize.width, labelCharSize.height);
        double angle = -1 * labelAngle % 180;
        if (angle < 0) {
            angle += 180;
        }

        if (angle > 90) {
            angle = 180 - angle;
        }
        double radians = (2 * angle * Math.PI) / 360;
        double labelheight = isVertical ? stepPixel / Math.tan(radians) : stepPixel * Math.tan(radians);
        return labelheight < height;
    }

    /**
     * Number of labels that fit along the axis length. A length of 400 with labels 40 px wide
     * gives 10. Angled labels that do not overlap at that spacing are packed by character size
     * instead. A zero gap or length falls back to 10, and at least 1 is returned. annoSize and
     * axrect must already be set by getHeight and layout.
     */
    private double getAnnoNumber(boolean vertical) {
        double gap = vertical ? annoSize.getHeight() : annoSize.getWidth();

        if (labelAngle % 90 != 0) {
            if (!isLabelOverlap(gap)) {
                gap = Math.max(labelCharSize.width, labelCharSize.height);
            }
        }

        double length = vertical ? axrect.height() : axrect.width();
        double n;

        if (gap > 0 && length > 0) {
            n = Math.floor(length / gap);
            if (n <= 0) {
                n = 1;
            }
        } else {
            n = 10;
        }

        return n;
    }

    /**
     * Gives the power-of-ten exponent that calcMajorUnit negates to choose its rounding scale. 44
     * gives 1, because 44 / 10 = 4.4 is at least 3. 2 gives 2: its fraction 2 is below 3, so the
     * exponent becomes 1, and 2 / 10 is still below 3, so it becomes 2. Zero or negative input
     * gives 0.
     */
    private double nicePrecision(double x) {

        if (x <= 0) {
            return 0;
        }

        double lx = Math.log(x);
        double ln10 = Math.log(10);
        double lx10 = lx / ln10;
        double expv;

        if (lx10 >= 0) {
            expv = Math.floor(lx10);
        } else {
            expv = Math.ceil(lx10);
        }

        double pow = Math.pow(10, expv);
        double frac = x / pow;
        if (frac < 3) {
            expv = -expv + 1;
            pow = Math.pow(10, expv);
            frac = x / pow;
            if (frac < 3) {
                expv++;
            }
        }
        return expv;
    }

    /**
     * Rounds the magnitude up to 1, 2, 5 or 10 times a power of ten: 44 has fraction 4.4 at 10^1
     * and becomes 50. Zero is returned as is.
     */
    private double niceTickNumber(double width) {

        if (width == 0) {
            return width;
        }
        if (width < 0) {
            width = -width;
        }
        double ln10 = Math.log(10);
        double expv = Math.floor(Math.log(width) / (ln10));
        double pow = Math.pow(10, expv);
        double fraction = width / pow;
        double niceFraction;

        if (fraction <= 1) {
            niceFraction = 1;
        } else if (fraction <= 2) {
            niceFraction = 2;
        } else if (fraction <= 5) {
            niceFraction = 5;
        } else {
            niceFraction = 10;
        }

        return niceFraction * (Math.pow(10, expv));
    }

    /**
     * Scales x by 10^prec and rounds the fraction. Tight mode snaps to the nearer of 1, 2, 4, 5 or
     * 10 using cut-offs 1.5, 3, 4.5 and 7; otherwise it rounds up to 1, 2, 5 or 10. Example: x
     * 8.8, prec -1, tight gives fraction 88, so 10 × 0.1 = 1.
     */
    private double niceNumber(double x, double prec, boolean tight) {

        if (x == 0) {
            return x;
        }
        boolean isNegative = x < 0;
        if (isNegative) {
            x = -x;
        }
        double f = x / (Math.pow(10, prec));
        double nf;
        if (tight) {
            if (f < 1.5) {
                nf = 1;
            } else if (f < 3.0) {
                nf = 2;
            } else if (f < 4.5) {
                nf = 4;
            } else if (f < 7) {
                nf = 5;
            } else {
                nf = 10;
            }
        } else {
            if (f <= 1) {
                nf = 1;
            } else if (f <= 2) {
                nf = 2;
            } else if (f <= 5) {
                nf = 5;
            } else {
                nf = 10;
            }
        }
        return nf * Math.pow(10, prec);
    }

    /**
     * Before updateActualLimits runs these report 0 rather than null.
     */
    public Double getActualMin() {
        return actualMin != null ? actualMin : 0;
    }

    public Double getActualMax() {
        return actualMax != null ? actualMax : 0;
    }

    /**
     * Asks for a new layout only when the direction actually changes.
     */
    public void setReversed(boolean reversed) {
        if (reversed != this.reversed) {
            this.reversed = reversed;
            if (chart != null) {
                chart.requestLayout();
                chart.invalidate();
            }
        }
    }

    public ChartPositionType getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title must be non-null because trim is called on it. Blank input is stored as empty, which
     * validTitle treats as no title.
     */
    public void setTitle(String title) {
        if (!"".equals(title.trim())) {
            this.title = title;
        } else {
            this.title = "";
        }

        if (chart != null) {
            chart.requestLayout();
            chart.invalidate();
        }
    }

    public ChartAxisType getAxisType() {
        return axisType;
    }

    public SizeF getDesiredSize() {
        return desiredSize;
    }

    public void setDesiredSize(SizeF desiredSize) {
        this.desiredSize = desiredSize;
    }

    public SizeF getAnnoSize() {
        return annoSize;
    }

    public void setAnnoSize(SizeF annoSize) {
        this.annoSize = annoSize;
    }



    public int getLabelFontColor() {
        return labelFontColor;
    }


    /**
     * Also marks the color as chosen by the caller. The internal variant below changes the color
     * without setting that mark.
     */
    public void setLabelFontColor(int labelFontColor) {
        this.labelFontColor = labelFontColor;
        isLabelTextColorSet = true;
    }

    void setLabelFontColorInternal(int labelFontColor) {
        this.labelFontColor = labelFontColor;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(int titleFontColor) {
        this.titleFontColor = titleFontColor;
        isTitleTextColorSet = true;
    }

    void setTitleFontColorInternal(int titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(float titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public Typeface getTitleFontTypeface() {
        return titleFontTypeface;
    }

    public void setTitleFontTypeface(Typeface titleFontTypeface) {
        this.titleFontTypeface = titleFontTypeface;
    }

    public float getLabelFontSize() {
        return labelFontSize;
    }

    public void setLabelFontSize(float labelFontSize) {
        this.labelFontSize = labelFontSize;
    }

    public Typeface getLabelFontTypeface() {
        return labelFontTypeface;
    }

    public void setLabelFontTypeface(Typeface labelFontTypeface) {
        this.labelFontTypeface = labelFontTypeface;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the list itself. Nothing is redrawn until the next render, and a non-empty list
     * switches render to category mode.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getMajorGridColor() {
        return majorGridColor;
    }

    public void setMajorGridColor(int majorGridColor) {
        this.majorGridColor = majorGridColor;
    }

    public float getMajorGridWidth() {
        return majorGridWidth;
    }

    public void setMajorGridWidth(float majorGridWidth) {
        this.majorGridWidth = majorGridWidth;
    }

    public int getMajorTickColor() {
        return majorTickColor;
    }

    public void setMajorTickColor(int majorTickColor) {
        this.majorTickColor = majorTickColor;
    }

    public float getMajorTickWidth() {
        return majorTickWidth;
    }

    public void setMajorTickWidth(float majorTickWidth) {
        this.majorTickWidth = majorTickWidth;
    }

    /**
     * If the new minimum lies above the current maximum the two are swapped: with max 10,
     * setMin(20) leaves min 10 and max 20. setMax mirrors this.
     */
    public void setMin(Double min) {
        if (min != null && max != null && max < min) {
            this.min = max;
            this.max = min;
        } else {
            this.min = min;
        }
    }

    public void setMax(Double max) {
        if (max != null && min != null && min > max) {
            this.max = min;
            this.min = max;
        } else {
            this.max = max;
        }
    }

    /**
     * Returns 0 for an unset limit, so an explicit 0 cannot be told apart from none.
     */
    public Double getMin() {
        return min != null ? min : 0;
    }

    public Double getMax() {
        return max != null ? max : 0;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
        chart.refreshChart();
    }

    public void setPosition(ChartPositionType position) {
        if (this.position != position) {
            this.position = position;
            chart.refreshChart();
        }
    }

    public Double getActualDataMin() {
        return actualDataMin;
    }

    public Double getActualDataMax() {
        return actualDataMax;
    }

    public Double getDisplayedRange() {
        return displayedRange;
    }

    /**
     * Shows a window of the given width starting at the data minimum: data 0 to 1000 with value
     * 250 gives scale 0.25, scroll 0 and limits 0 to 250. scale is clamped to 0.1–1, and the data
     * limits must already be computed.
     */
    public void setDisplayedRange(Double value) {
        displayedRange = value;
        scrollPosition = 0;
        scale = (float) (value / (actualDataMax - actualDataMin));
        if (scale > 1) {
            scale = 1;
        } else if (scale < 0.1) {
            scale = (float) 0.1;
        }
        applyScaleAndScrollPosition();
        onRangeChange(new AxisRangeChangeEventArgs(scrollPosition, scale));
        chart.refreshChart();
    }

    public float getScale() {
        return scale;
    }

    /**
     * Stores the value unclamped and recomputes the window from the current scroll position.
     */
    public void setScale(float value) {
        this.scale = value;
        applyScaleAndScrollPosition();
        chart.refreshChart();
    }

    /**
     * Pinch zoom: scale is divided by the gesture factor and clamped to 0.1–1, and a factor of 1
     * changes nothing. The new scroll position keeps the value l at the same fraction of the
     * window. Example: plot left 0, width 400, limits 0 to 1000, pt 100 and factor 2 give scale
     * 0.5, l = 750 and scroll 0.75, so the window becomes 375 to 875 with 750 still at 0.75 of it.
     */
    public void setScale(float value, float pt, boolean applyChange) {
        float scaleNew = (1 / value) * scale;
        scale = scaleNew;

        if (scale < 0.1f) {
            scale = 0.1f;
        } else if (scale > 1) {
            scale = 1;
        }

        if (value != 1) {
            if (scale >= 1) {
                scrollPosition = 0;
            } else {
                double l;
                float length, left;
                if (!isVertical) {
                    length = plotrect.width();
                    left = plotrect.left;
                } else {
                    length = plotrect.height();
                    left = plotrect.top;
                }
                float cur = pt - left;

                // Unset limits are filled from the data limits so the arithmetic below has values
                // to work with.
                if (max == null) {
                    max = actualDataMax;
                }
                if (min == null) {
                    min = actualDataMin;
                }
                l = max - ((max - min) * cur / length);
                double t = actualDataMin - l;
                scrollPosition = (float) (((l + t * scale) - actualDataMin) / ((actualDataMax - actualDataMin) * (1 - scale)));
            }
            applyScaleAndScrollPosition();
            onRangeChange(new AxisRangeChangeEventArgs(scrollPosition, scale));
            if (applyChange) {
                chart.refreshChart();
            }
        }
    }

    public float getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Stores the value unclamped and recomputes the window.
     */
    public void setScrollPosition(float value) {
        this.scrollPosition = value;
        applyScaleAndScrollPosition();
        chart.refreshChart();
    }

    /**
     * The value is a pixel drag distance. It is converted to data units at the current window and
     * then to a fraction of the scrollable span. Example: data 0 to 1000, scale 0.5, window 250 to
     * 750, plot width 400 and an 80 px drag give 100 data units and +0.2 scroll. Nothing happens
     * at full scale, and min and max must already be set.
     */
    public void setScrollPosition(float value, boolean applyChange) {
        if (scale >= 1) {
            return;
        }

        float changePosition;
        double l;
        if (!isVertical) {
            l = plotrect.width();
        } else {
            l = plotrect.height();
        }
        double mm = ((max - min) * value) / l;

        changePosition = (float) (mm / ((actualDataMax - actualDataMin) * (1 - scale)));

        if (changePosition != 0) {
            scrollPosition += changePosition;
            if (scrollPosition < 0) {
                scrollPosition = 0;
            }
            if (scrollPosition > 1) {
                scrollPosition = 1;
            }

            applyScaleAndScrollPosition();
            onRangeChange(new AxisRangeChangeEventArgs(scrollPosition, null));
            if (applyChange) {
                chart.refreshChart();
            }
        }
    }

    /**
     * The window width is range × scale, offset by range × (1 − scale) × scroll: data 0 to 1000,
     * scale 0.25 and scroll 0.5 give 375 to 625. The result goes into min and max, which
     * updateActualLimits uses on the next pass.
     */
    private void applyScaleAndScrollPosition() {
        if (actualDataMin == null || actualDataMax == null) {
            return;
        }
        min = actualDataMin;
        max = actualDataMin + (actualDataMax - actualDataMin) * scale;
        double mm = (actualDataMax - actualDataMin) * (1 - scale) * scrollPosition;
        min = min + mm;
        max = max + mm;
    }

    /**
     * Places the value at the window's start, centre or end, then converts that to a clamped
     * scroll fraction. Example: data 0 to 1000, scale 0.25, value 500, CENTER: start 375, scroll
     * 375 / 750 = 0.5, window 375 to 625.
     */
    public void scrollTo(Double value, Position position) {
        if (value != null) {
            double sc = value;
            double total = actualDataMax - actualDataMin;

            switch (position) {
                case MIN:

                    break;
                case CENTER:
                    sc = sc - (total * scale) / 2;
                    break;
                case MAX:
                    sc = sc - total * scale;
                    break;
            }

            double range;
            range = sc - actualDataMin;
            scrollPosition = (float) (range / ((actualDataMax - actualDataMin) * (1 - scale)));

            if (scrollPosition < 0) {
                scrollPosition = 0;
            }
            if (scrollPosition > 1) {
                scrollPosition = 1;
            }
            applyScaleAndScrollPosition();
            chart.refreshChart();
        }
    }

    public boolean isAxisLineVisible() {
        return axisLineVisible;
    }

    /**
     * Only a real change triggers a redraw. Changing visibility needs no relayout, while
     * setLabelAngle below refreshes the whole chart because angles change the measured sizes.
     */
    public void setAxisLineVisible(boolean axisLineVisible) {
        if (this.axisLineVisible != axisLineVisible) {
            this.axisLineVisible = axisLineVisible;
            chart.invalidate();
        }
    }

    public float getLabelAngle() {
        return labelAngle;
    }

    public void setLabelAngle(float labelAngle) {
        if (this.labelAngle != labelAngle) {
            this.labelAngle = labelAngle;
            chart.refreshChart();
        }
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public void setLabelsVisible(boolean labelsVisible) {

        if (this.labelsVisible != labelsVisible) {
            this.labelsVisible = labelsVisible;
            chart.invalidate();
        }
    }

    public boolean isMajorGridVisible() {
        return majorGridVisible;
    }

    public void setMajorGridVisible(boolean majorGridVisible) {
        if (this.majorGridVisible != majorGridVisible) {
            this.majorGridVisible = majorGridVisible;
            chart.invalidate();
        }
    }

    public int getMinorGridColor() {
        return minorGridColor;
    }

    public void setMinorGridColor(int minorGridColor) {
        this.minorGridColor = minorGridColor;
    }

    public float getMinorGridWidth() {
        return minorGridWidth;
    }

    public void setMinorGridWidth(float minorGridWidth) {
        this.minorGridWidth = minorGridWidth;
    }

    public int getMinorTickColor() {
        return minorTickColor;
    }

    public void setMinorTickColor(int minorTickColor) {
        this.minorTickColor = minorTickColor;
    }

    public float getMinorTickWidth() {
        return minorTickWidth;
    }

    public void setMinorTickWidth(float minorTickWidth) {
        this.minorTickWidth = minorTickWidth;
    }

    public boolean isMinorGridVisible() {
        return minorGridVisible;
    }

    public void setMinorGridVisible(boolean minorGridVisible) {
        this.minorGridVisible = minorGridVisible;
    }

    public Double getMinorUnit() {
        return minorUnit;
    }

    public Double getMajorUnit() {
        return majorUnit;
    }

    /**
     * Non-positive values are ignored and the previous unit is kept; null returns to the automatic
     * half-major step.
     */
    public void setMinorUnit(Double minorUnit) {
        if (minorUnit == null || (minorUnit != null && minorUnit > 0)) {
            this.minorUnit = minorUnit;
        }
    }

    /**
     * Non-positive values are ignored; null lets calcMajorUnit choose the step.
     */
    public void setMajorUnit(Double majorUnit) {
        if (majorUnit == null || (majorUnit != null && majorUnit > 0)) {
            this.majorUnit = majorUnit;
        }
    }

    public TickMarkType getMajorTickOverlap() {
        return majorTickOverlap;
    }

    public void setMajorTickOverlap(TickMarkType majorTickOverlap) {
        this.majorTickOverlap = majorTickOverlap;
    }

    public TickMarkType getMinorTickOverlap() {
        return minorTickOverlap;
    }

    public void setMinorTickOverlap(TickMarkType minorTickOverlap) {
        this.minorTickOverlap = minorTickOverlap;
    }

    public Integer getMajorGridFill() {
        return majorGridFill;
    }

    public void setMajorGridFill(Integer majorGridFill) {
        this.majorGridFill = majorGridFill;
    }

    public Integer getMinorGridFill() {
        return minorGridFill;
    }

    public void setMinorGridFill(Integer minorGridFill) {
        this.minorGridFill = minorGridFill;
    }

    public Float getOrigin() {
        return origin;
    }

    /**
     * Also copies the value into baseLine and refreshes. A non-null origin lets draw(false)
     * proceed.
     */
    public void setOrigin(Float origin) {
        this.origin = origin;
        baseLine = origin;
        chart.refreshChart();
    }

    public boolean hasOrigin() {
        return origin != null;
    }

    public boolean isReversed() {
        return reversed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChartOverlappingLabels getOverlappingLabels() {
        return overlappingLabels;
    }

    public void setOverlappingLabels(ChartOverlappingLabels overlappingLabels) {
        this.overlappingLabels = overlappingLabels;
    }

    public void setLogBase(Float logBase) {
        this.logBase = logBase;
    }

    public Float getLogBase() {
        return logBase;
    }

    /**
     * Raised by the zoom and scroll methods with the new scroll position and, for zooms, the new
     * scale.
     */
    public void onRangeChange(AxisRangeChangeEventArgs args) {
        rangeChange.raise(this, args);
    }

    /**
     * Replaces the event object, so handlers attached to the previous one are no longer raised by
     * this axis.
     */
    public void setRangeChange(Event rangeChange) {
        this.rangeChange = rangeChange;
    }

    public Event getRangeChange() {
        return rangeChange;
    }

    public PathEffect getMajorGridDashes() {
        return majorGridDashes;
    }

    public void setMajorGridDashes(PathEffect value) {
        majorGridDashes = value;
        chart.invalidate();
    }

    public PathEffect getMinorGridDashes() {
        return minorGridDashes;
    }

    public void setMinorGridDashes(PathEffect value) {
        this.minorGridDashes = value;
        chart.invalidate();
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    /**
     * Stores the value only when it differs, comparing with equals.
     */
    public void setDataInfo(DataInfo value) {
        if ((value == null) ? (dataInfo != null) : !value.equals(dataInfo)) {
            dataInfo = value;
        }
    }

    /**
     * Any handler attached to this event makes isUsingCustomizedLabels report true, which turns
     * off automatic label thinning.
     */
    public void onLabelLoading(LabelLoadingEventArgs args) {
        labelLoading.raise(this, args);
    }

    public void setLabelsLoading(Event value) {
        labelLoading = value;
    }

    public Event getLabelLoading() {
        return labelLoading;
    }

    public Float getBaseLine() {
        return baseLine;
    }


    public FlexChart getChart() {
        return chart;
    }

    /**
     * Re-renders at once when the flag changes, because the flag decides whether overlapping
     * labels are thinned.
     */
    public void setXamarinAxisLabelsCustomized(boolean xamarinAxisLabelsCustomized) {
        if (xamarinAxisLabelsCustomized != this.xamarinAxisLabelsCustomized) {
            this.xamarinAxisLabelsCustomized = xamarinAxisLabelsCustomized;
            render();
        }
    }

    /**
     * Zero until the first render that gets past its early returns.
     */
    public double getOutsideMajorTickLength() {
        return outsideMajorTickLength;
    }

    /**
     * Reports a zero size until a title has been measured, so callers need no null check.
     */
    public SizeF getTitleSizeF() {
        return szTitle != null ? szTitle : new SizeF(0, 0);
    }

    public DataType getDataType() {
        return dataType;
    }
}//end ChartAxis
