/*
 * Implements an Android chart view that binds a list of items to series, lays out header, footer,
 * legend and axes, and hands each series to a plotter that draws into a child plot-area view. Data
 * enters through setItemsSource or setCollectionView. bindChart derives X labels or numeric X
 * values. refreshChart then binds axes to series, analyses ranges and runs renderTitleAndLegend,
 * renderAxisCanvas, renderPlotCanvas and renderAnnotations in that order, each reading rectangles
 * the step before stored in fields. Collection-change handlers record the last change in the
 * lastCollectionChange fields, which runAnimators reads to time update animations and clears when
 * the final animator set ends.
 */
package com.norronex.xuni.flexchart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.Size;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.LegendItemTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.MarkerTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.TooltipTouchListener;
import com.norronex.xuni.flexchart.listeners.impl.TouchFeedbackListener;
import com.norronex.xuni.flexchart.listeners.impl.ZoomTouchListener;
import com.norronex.xuni.flexchart.plotter.AreaPlotter;
import com.norronex.xuni.flexchart.plotter.BarPlotter;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.BubblePlotter;
import com.norronex.xuni.flexchart.plotter.FinancePlotter;
import com.norronex.xuni.flexchart.plotter.LinePlotter;
import com.norronex.xuni.flexchart.plotter.ScatterPlotter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides functionality required to create flexchart.
 */
public class FlexChart extends BaseChart {

    /**
     * Extra milliseconds added to the driver animator's duration when loading by series or by
     * point, so a load duration of 1000 ms gives a 1015 ms driver animator in runAnimators.
     */
    public final static int ANIMATION_BY_SERIES_OR_POINT_PADDING = 15; // ms
    /**
     * Computed once when the class loads: 25 passed through CanvasRenderEngine.getDimensionSize
     * and rounded to a whole number of pixels.
     */
    public static final int TOUCH_POINT_THRESHOLD = Math.round(CanvasRenderEngine.getDimensionSize(25.0F));
    /**
     * The attribute set and default style given to the constructor, kept on the chart after init
     * so they remain available once construction ends.
     */
    public AttributeSet attrs;
    public int defStyle;
    /**
     * Child view the plotters draw series into; it is added in init(Context), gets its bounds from
     * innerPlotRect and its clip from plotRect, and is invalidated on every frame of the driver
     * animator.
     */
    public PlotArea plotAreaView;
    /**
     * Starts as a 1x1 engine in init(Context) and is replaced with one sized to the view each time
     * refreshRenderEngine runs.
     */
    public com.norronex.xuni.chartcore.CanvasRenderEngine plotRenderEngine;
    /**
     * Fallback values handed to the resource readers in initBase, initProperty and init(Context,
     * TypedArray); each applies only when neither the layout nor the style sets the matching
     * attribute.
     */
    static final float DEFAULT_SELECTED_BORDER_WIDTH = 5;
    static final String DEFAULT_HEADER_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_HEADER_FONT_GRAVITY = 1;
    static final float DEFAULT_HEADER_FONT_SIZE = 14;
    static final int DEFAULT_HEADER_FONT_WEIGHT = 0;
    static final String DEFAULT_FOOTER_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_FOOTER_FONT_GRAVITY = 1;
    static final float DEFAULT_FOOTER_FONT_SIZE = 14;
    static final int DEFAULT_FOOTER_FONT_WEIGHT = 0;
    static final boolean DEFAULT_ANIMATED = true;
    static final float DEFAULT_BORDER_WIDTH = 0;
    static final boolean DEFAULT_TOGGLE_LEGEND = false;
    static final int DEFAULT_LEGEND_POSITION = 5;
    static final int DEFAULT_LEGEND_ORIENTATION = 0;
    static final float DEFAULT_LEGEND_FONT_SIZE = 12;
    static final String DEFAULT_LEGEND_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_LEGEND_FONT_WEIGHT = 0;
    static final int DEFAULT_DATALABEL_POSITION = 0;
    static final float DEFAULT_DATALABEL_FONT_SIZE = 12;
    static final String DEFAULT_DATALABEL_FONT_FAMILY = "sans-serif";
    static final int DEFAULT_DATALABEL_FONT_WEIGHT = 0;
    static final float DEFAULT_DATALABEL_BORDER_WIDTH = 0;
    static final int DEFAULT_CHART_TYPE = 0;
    static final int DEFAULT_STACKING_TYPE = 0;
    /**
     * Both bubble size defaults are passed unchanged to Options.setBubbleMinSize and
     * setBubbleMaxSize when no attribute overrides them.
     */
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE = -1;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE = -1;
    /**
     * Default group width, passed to Options.setGroupWidth when the layout gives none.
     */
    static final float DEFAULT_CHART_OPTIONS_GROUP_WIDTH = 0.7f;
    static final int DEFAULT_ZOOM_MODE = 0;
    static final float DEFAULT_LEGEND_BORDER_WIDTH = 0;
    private static final int BUNDS_SIZE = 0;
    /**
     * Converted with AnimationMode.fromId in initProperty; the mode it maps to then decides the
     * processing type chosen in resetAnimation.
     */
    static final int DEFAULT_LOAD_ANIM_MODE = 1;
    static final int DEFAULT_LOAD_ANIM_START_DELAY = 0;
    /**
     * Durations and delays in milliseconds: the load values end up in AnimatorSet.setDuration and
     * setStartDelay, the update values in the driver ValueAnimator, both in runAnimators.
     */
    static final int DEFAULT_LOAD_ANIM_DURATION = 1000;
    static final int DEFAULT_UPDATE_ANIM_START_DELAY = 0;
    static final int DEFAULT_UPDATE_ANIM_DURATION = 1000;

    /**
     * Gap between two axes on the same side, as a fraction of the axis height, rounded to whole
     * pixels: an axis 48 px high leaves round(4.8) = 5 px before the next one.
     */
    private static final double DISTANCE_BETWEEN_AXIS_RATE = 0.1;

    /**
     * Null means no size was set; getSymbolSize then answers 5.0.
     */
    private Float symbolSize = null;
    /**
     * Flips the result of isInverted: a bar chart with rotated set draws vertically, any other
     * chart with rotated set draws inverted.
     */
    protected boolean rotated = false;
    public String defaultFormat = "#.##";
    /**
     * Name of the item property that holds the X values (category labels).
     */
    private String bindingX;

    /**
     * Gets the series of data displayed in the chart.
     */
    private ObservableList<ChartSeries> series = new ObservableList<ChartSeries>();
    /**
     * Annotations displayed over the plot area.
     */
    protected ObservableList<ChartAnnotation> annotations = new ObservableList<ChartAnnotation>();
    /**
     * Bound list of elements plotted. Used to show the tooltip.
     */
    protected List<ChartAnnotationPlottedElement> annotationElements = new ArrayList<>();
    /**
     * Axes of the chart.
     */
    private ObservableList<ChartAxis> axes = new ObservableList<ChartAxis>();
    /**
     * Default axes built in init(Context); refreshChart binds every series that has no axes of its
     * own to these, and X labels are attached only to axisX.
     */
    private ChartAxis axisX, axisY;

    /**
     * Gets the stacking style.
     */
    private ChartStackingType stackingType = null;
    /**
     * The stacking that plotters actually receive. It starts equal to stackingType, while
     * refreshChart forces it to NONE for HLOC or CANDLE charts and when three or more axes exist,
     * leaving stackingType unchanged.
     */
    private ChartStackingType innerStackingType = ChartStackingType.NONE;
    /**
     * Gets the chart type to show.
     */
    private ChartType chartType = ChartType.COLUMN;
    /**
     * Rectangle available for drawing the plot area.
     */
    protected RectF plotRect;

    /**
     * Top-left corner computed by renderLegend and handed to legend.render; it stays null when the
     * resolved position matches none of the four sides.
     */
    private Point measuredLegendPoint;

    /**
     * plotRect inset by a padding of DENSITY times zero, so it currently has the same edges;
     * layoutAxes measures against it and the plot-area view takes it as its bounds.
     */
    private RectF innerPlotRect;

    /**
     * Area left after header, footer, legend and margins; calculatePlotRectAndAxisSize starts from
     * it when reserving space for axes.
     */
    private RectF chartRectWithoutLegend;

    /**
     * X label list.
     */
    private List<String> xlabels = new ArrayList<String>();
    /**
     * X values list.
     */
    private List<Object> xvals = new ArrayList<Object>();
    /**
     * List of {@link #FlexChart} touch event listener. It begins with built-in and is avaiable to extend interface.
     */
    private List<BaseOnFlexChartTouchListener> onTouchListeners = new ArrayList<BaseOnFlexChartTouchListener>();
    /**
     * Cached series hit test info collection for hittest.
     */
    private List<FlexChartHitTestInfo> plotElementHitTestInfoCollection = new ArrayList<FlexChartHitTestInfo>();
    /**
     * All hit test info collection, calculated from PlotterHitTestInfo.
     */
    private List<FlexChartHitTestInfo> hitTestInfoCollection = new ArrayList<FlexChartHitTestInfo>();
    /**
     * Zooming mode, which enable panning and zooming.
     */
    private ZoomMode zoomMode = ZoomMode.DISABLED;
    /**
     * Get or sets whether series visibility can be altered by clicking legend items.
     */
    private boolean toggleLegend = false;
    /**
     * One shared instance, so setToggleLegend can add and later remove the same object from
     * onTouchListeners.
     */
    private BaseOnFlexChartTouchListener legendItemTouchListener = new LegendItemTouchListener(this);
    /**
     * Gets the data label.
     */
    public ChartDataLabel dataLabel = new ChartDataLabel(this);
    /**
     * Save the default label position
     */
    private Map<ChartType, ChartLabelPosition> defaultLabelPosition = new HashMap<ChartType, ChartLabelPosition>();
    /**
     * The render data label.
     */
    public IFunction renderDataLabel = new DefaultRenderDataLabel();

    /**
     * While true, refreshChart keeps each axis's existing DataInfo instead of calling analyse
     * again, so ranges are not recomputed from the data.
     */
    public boolean currentlyScalingOrPanning = false;
    /**
     * Filled from the chartOptions attributes in initProperty with bubble sizes and group width.
     */
    public ChartOptions Options = new ChartOptions();
    private Event seriesVisibilityChanged = new Event();
    /**
     * Recomputed in every refreshChart: true when every series maps to the same plotter class.
     * With fewer than three axes, renderPlotCanvas then hands the whole series collection to one
     * plotter in one call.
     */
    private boolean useUniqlePlotter = true;
    private Event selectionChanged = new Event();
    protected Event plotElementLoading = new Event();
    private boolean interpolateNulls = false;

    private int innerRippleColor = Color.WHITE;
    private int innerRippleDuration = 1000;
    private int outerRippleColor = Color.GRAY;
    private int outerRippleDuration = 1000;
    private int outerRippleSize = 15;

    /**
     * The kind of animation currently being processed.
     */
    public ProcessingAnimationType currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_ALL;

    /**
     * List for store all animators in a animatorSet.
     */
    private List<Animator> valueAnimators = new ArrayList<>();

    /**
     * The animatorSet store animators, start play all animators together.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Its start delay, duration, interpolator and mode drive the load animations chosen in
     * resetAnimation and configured in runAnimators.
     */
    private ChartLoadAnimation loadAnimation = new OverrideChartLoadAnimation(this);

    /**
     * Supplies duration and start delay for UPDATE runs after a series or collection change.
     */
    private XuniAnimation updateAnimation = new XuniAnimation();

    /**
     * One plotter per chart family, each shared by every series of that family;
     * refreshRenderEngine replaces all six with fresh instances.
     */
    public BarPlotter barPlotter = new BarPlotter(this);
    public AreaPlotter areaPlotter = new AreaPlotter(this);
    public BubblePlotter bubblePlotter = new BubblePlotter(this);
    public ScatterPlotter scatterPlotter = new ScatterPlotter(this);
    public FinancePlotter financePlotter = new FinancePlotter(this);
    public LinePlotter linePlotter = new LinePlotter(this);
    /**
     * Refilled on each renderPlotCanvas in fixed order: area, bar, line, scatter, bubble, finance.
     * The inUse flag set by getPlotter marks which ones render and animate.
     */
    public BasePlotter<?, ?>[] plotters = new BasePlotter[6];

    /**
     * In-use plotters appended in the order of the first series that uses each, skipping ones
     * already in the list.
     */
    List<BasePlotter<?, ?>> plotterListInSeriesOrder = new ArrayList<>();
    private int selectedSeriesElementIndex;
    private ChartSeries selection;

    private int addNewSeriesIndex = -1;

    /**
     * Counts animator sets started by runAnimators whose end has not yet been handled. Each end
     * lowers it by one, and only the set that finds it at 1 does the final re-render, so if two
     * refreshes start sets A and B, A's end drops 2 to 1 and B's end does the work.
     */
    private int canceledAnimatorSetCount = 0;
    /**
     * Details of the last series or collection change, filled by seriesCollectionChanged or
     * cvCollectionChanged; runAnimators picks the update duration from the action, and the final
     * animator end resets size, index, action and removed objects.
     */
    public int lastCollectionChangeEventSize = -1;
    public int lastCollectionChangeEventIndex = -1;
    public NotifyCollectionChangedAction lastCollectionChangeEventAction = null;
    public boolean lastCollectionChangeEventForSeries = false;
    public List<?> lastCollectionChangeRemovedObjects = null;

    /**
     * This is a flag to record whether the axis collection has been changed in rendering data process.
     * */
    private boolean isAxisCollectionChangedInRenderProcess = false;

    /**
     * Every constructor ends in init, which builds axes, views and listeners before reading
     * attributes.
     */
    public FlexChart(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FlexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Only context and attrs reach the super constructor; defStyle is used when reading the
     * FlexChart attributes in init.
     */
    public FlexChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, attrs, defStyle);
    }

    public void onSeriesVisibilityChanged(int index) {
        // The series index is passed as the event argument.
        seriesVisibilityChanged.raise(this, index);
    }

    public void onSelectionChanged(FlexChartHitTestInfo ht) {
        // Plotters are told about the new selection only when a selection mode is active;
        // listeners get the event in every case.
        if (ChartSelectionModeType.NONE != this.selectionMode) {
            for (BasePlotter<?, ?> plotter : plotters) {
                if (plotter.inUse) {
                    plotter.seriesSelectionChanged();
                }
            }
        }
        // Raised even when the selection mode is NONE, carrying the hit info built by the caller.
        selectionChanged.raise(this, ht);
    }

    public void onPlotElementLoading(ChartPlotElementEventArgs e) {
        plotElementLoading.raise(this, e);
    }

    public void onPlotElementLoading(String b) {
        // Same event, raised with a plain string argument instead of event args.
        plotElementLoading.raise(this, b);
    }

    public Event getPlotElementLoading() {
        return plotElementLoading;
    }

    public void setPlotElementLoading(Event plotElementLoading) {
        this.plotElementLoading = plotElementLoading;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Order matters here: init(Context) creates the axes and plot views; the legend must exist
        // before initBase reads its colors as defaults; the theme sets dataLabel colors before
        // initBase uses them as defaults.
        this.attrs = attrs;
        this.defStyle = defStyle;
        init(context);
        initLegend();
        // Load system theme properties for inner use.
        initPropertiseFromTheme(context);
        // Load default and theme properties from res(styles.xml).
        TypedArray baseTa = context.obtainStyledAttributes(attrs, R.styleable.FlexChart, defStyle, 0);
        initBase(context, baseTa);

        // Load properties from res(layout).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexChart, defStyle, 0);
        init(context, a);
    }

    private void initBase(Context context, TypedArray a) {

        // Pairs each styleable index with the default to use when that attribute is absent; color
        // defaults come from the current fields, which the theme has already filled.
        ChartCoreResource baseResIds = new ChartCoreResource();
        baseResIds.plotAreaBackgroundColor.resId = R.styleable.FlexChart_flexChart_plotAreabackgroundColor;
        baseResIds.plotAreaBackgroundColor.value = android.R.attr.colorBackground;
        baseResIds.palette.resId = R.styleable.FlexChart_flexChart_palette;
        baseResIds.header.resId = R.styleable.FlexChart_flexChart_header;
        baseResIds.headerFontSize.resId = R.styleable.FlexChart_flexChart_headerFontSize;
        baseResIds.headerFontSize.value = DEFAULT_HEADER_FONT_SIZE;
        baseResIds.headerFontTypeface.resId = R.styleable.FlexChart_flexChart_headerFontTypeface;
        baseResIds.headerFontTypeface.value = DEFAULT_HEADER_FONT_FAMILY;
        baseResIds.headerFontWeight.resId = R.styleable.FlexChart_flexChart_headerFontWeight;
        baseResIds.headerFontWeight.value = DEFAULT_HEADER_FONT_WEIGHT;
        baseResIds.headerFontGravity.resId = R.styleable.FlexChart_flexChart_headerFontGravity;
        baseResIds.headerFontGravity.value = DEFAULT_HEADER_FONT_GRAVITY;
        baseResIds.headerFontColor.resId = R.styleable.FlexChart_flexChart_headerFontColor;
        baseResIds.headerFontColor.value = headerFontColor;
        baseResIds.footer.resId = R.styleable.FlexChart_flexChart_footer;
        baseResIds.footerFontSize.resId = R.styleable.FlexChart_flexChart_footerFontSize;
        baseResIds.footerFontSize.value = DEFAULT_FOOTER_FONT_SIZE;
        baseResIds.footerFontTypeface.resId = R.styleable.FlexChart_flexChart_footerFontTypeface;
        baseResIds.footerFontTypeface.value = DEFAULT_FOOTER_FONT_FAMILY;
        baseResIds.footerFontWeight.resId = R.styleable.FlexChart_flexChart_footerFontWeight;
        baseResIds.footerFontWeight.value = DEFAULT_FOOTER_FONT_WEIGHT;
        baseResIds.footerFontGravity.resId = R.styleable.FlexChart_flexChart_footerFontGravity;
        baseResIds.footerFontGravity.value = DEFAULT_FOOTER_FONT_GRAVITY;
        baseResIds.footerFontColor.resId = R.styleable.FlexChart_flexChart_footerFontColor;
        baseResIds.footerFontColor.value = footerFontColor;
        baseResIds.backgroundColor.resId = R.styleable.FlexChart_flexChart_backgroundColor;
        baseResIds.backgroundColor.value = getBackgroundColor();
        baseResIds.borderColor.resId = R.styleable.FlexChart_flexChart_borderColor;
        baseResIds.borderColor.value = borderColor;
        baseResIds.borderWidth.resId = R.styleable.FlexChart_flexChart_borderWidth;
        baseResIds.borderWidth.value = DEFAULT_BORDER_WIDTH;

        baseResIds.selectedBorderColor.resId = R.styleable.FlexChart_flexChart_selectedBorderColor;
        baseResIds.selectedBorderColor.value = Color.TRANSPARENT;
        baseResIds.selectedBorderWidth.resId = R.styleable.FlexChart_flexChart_selectedBorderWidth;
        baseResIds.selectedBorderWidth.value = DEFAULT_SELECTED_BORDER_WIDTH;

        baseResIds.legendBackgroundColor.resId = R.styleable.FlexChart_flexChart_legend_backgroundColor;
        baseResIds.legendBackgroundColor.value = legend.getBackgroundColor();
        baseResIds.legendBorderColor.resId = R.styleable.FlexChart_flexChart_legend_borderColor;
        baseResIds.legendBorderColor.value = legend.getBorderColor();
        baseResIds.legendBorderWidth.resId = R.styleable.FlexChart_flexChart_legend_borderWidth;
        baseResIds.legendBorderWidth.value = DEFAULT_LEGEND_BORDER_WIDTH;
        baseResIds.legendFontColor.resId = R.styleable.FlexChart_flexChart_legend_FontColor;
        baseResIds.legendFontColor.value = legend.getLegendFontColor();
        baseResIds.legendFontSize.resId = R.styleable.FlexChart_flexChart_legend_FontSize;
        baseResIds.legendFontSize.value = DEFAULT_LEGEND_FONT_SIZE;
        baseResIds.legendFontTypeface.resId = R.styleable.FlexChart_flexChart_legend_FontTypeface;
        baseResIds.legendFontTypeface.value = DEFAULT_LEGEND_FONT_FAMILY;
        baseResIds.legendFontWeight.resId = R.styleable.FlexChart_flexChart_legend_FontWeight;
        baseResIds.legendFontWeight.value = DEFAULT_LEGEND_FONT_WEIGHT;
        baseResIds.legendOrientation.resId = R.styleable.FlexChart_flexChart_legend_orientation;
        baseResIds.legendOrientation.value = DEFAULT_LEGEND_ORIENTATION;
        baseResIds.legendPosition.resId = R.styleable.FlexChart_flexChart_legend_position;
        baseResIds.legendPosition.value = DEFAULT_LEGEND_POSITION;

        baseResIds.dataLabelBackgroundColor.resId = R.styleable.FlexChart_flexChart_datalabel_backgroundColor;
        baseResIds.dataLabelBackgroundColor.value = Color.TRANSPARENT;
        baseResIds.dataLabelBorderColor.resId = R.styleable.FlexChart_flexChart_datalabel_borderColor;
        baseResIds.dataLabelBorderColor.value = dataLabel.getDataLabelBorderColor();
        baseResIds.dataLabelBorderWidth.resId = R.styleable.FlexChart_flexChart_datalabel_borderWidth;
        baseResIds.dataLabelBorderWidth.value = DEFAULT_DATALABEL_BORDER_WIDTH;
        baseResIds.dataLabelFontColor.resId = R.styleable.FlexChart_flexChart_datalabel_FontColor;
        baseResIds.dataLabelFontColor.value = dataLabel.getDataLabelFontColor();
        baseResIds.dataLabelFontSize.resId = R.styleable.FlexChart_flexChart_datalabel_FontSize;
        baseResIds.dataLabelFontSize.value = DEFAULT_DATALABEL_FONT_SIZE;
        baseResIds.dataLabelFontTypeface.resId = R.styleable.FlexChart_flexChart_datalabel_FontTypeface;
        baseResIds.dataLabelFontTypeface.value = DEFAULT_DATALABEL_FONT_FAMILY;
        baseResIds.dataLabelFontWeight.resId = R.styleable.FlexChart_flexChart_datalabel_FontWeight;
        baseResIds.dataLabelFontWeight.value = DEFAULT_DATALABEL_FONT_WEIGHT;

        // The base chart, legend and data label each read their share of the same resource table,
        // then chart options and animation settings are read; the array is recycled last, so it
        // must not be used after this method.
        super.initBase(true, context, a, baseResIds);
        legend.init(context, a, baseResIds);
        dataLabel.initProperty(context, a, baseResIds);
        initProperty(context, a);
        a.recycle();
    }

    private void initProperty(Context context, TypedArray a) {
        // Bubble sizes and group width fall back to the DEFAULT_CHART_OPTIONS values and are
        // copied into Options.
        float bubbleMinSize = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexChart_flexChart_chartOptions_bubbleMinSize,
                DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE);
        float bubbleMaxSize = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexChart_flexChart_chartOptions_bubbleMaxSize,
                DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE);
        float groupWidth = getResourceFloatDefaultRealFloat(context, a, R.styleable
                .FlexChart_flexChart_chartOptions_groupWidth, DEFAULT_CHART_OPTIONS_GROUP_WIDTH);
        Options.setBubbleMinSize(bubbleMinSize);
        Options.setBubbleMaxSize(bubbleMaxSize);
        Options.setGroupWidth(groupWidth);

        binding = getResourceString(context, a, R.styleable.FlexChart_flexChart_binding);
        animated = getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexChart_flexChart_animated,
                DEFAULT_ANIMATED);
        // ZoomMode.fromId maps the stored integer; zoomMode is assigned directly without
        // refreshing.
        zoomMode = ZoomMode.fromId(getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_zoomMode,
                DEFAULT_ZOOM_MODE));
        // Goes through the setter rather than the field so the legend touch listener is registered
        // when the attribute turns toggling on.
        setToggleLegend(getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexChart_flexChart_toggleLegend,
                DEFAULT_TOGGLE_LEGEND));

        // Animation
        int loadAnimMode = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_loadAnimation_loadAnimationMode,
                DEFAULT_LOAD_ANIM_MODE);
        // The not-refresh variant is used because the chart has no data bound yet during
        // construction.
        loadAnimation.setAnimationModeNotRefresh(AnimationMode.fromId(loadAnimMode));
        int loadDuration = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_loadAnimation_duration,
                DEFAULT_LOAD_ANIM_DURATION);
        int loadStartDelay = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_loadAnimation_startDelay,
                DEFAULT_LOAD_ANIM_START_DELAY);
        int updateDuration = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_updateAnimation_duration,
                DEFAULT_UPDATE_ANIM_DURATION);
        int updateStartDelay = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_updateAnimation_startDelay,
                DEFAULT_UPDATE_ANIM_START_DELAY);
        loadAnimation.setDuration(loadDuration);
        loadAnimation.setStartDelay(loadStartDelay);
        updateAnimation.setDuration(updateDuration);
        updateAnimation.setStartDelay(updateStartDelay);
    }

    private void init(Context context, TypedArray a) {
        // The attribute value becomes both the chart type and the stacking; innerStackingType
        // starts as a copy of stackingType.
        int type = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_chartType, DEFAULT_CHART_TYPE);
        chartType = ChartType.fromId(type);
        type = getResourceIntDefaultRealInt(context, a, R.styleable.FlexChart_flexChart_stackingType, DEFAULT_STACKING_TYPE);
        stackingType = ChartStackingType.fromId(type);
        innerStackingType = stackingType;
        a.recycle();


        // In the layout editor sample data is loaded instead of listening to the series
        // collection.
        if (isInEditMode()) {
            initializeInEditMode();
        } else {
            // Removing before adding keeps a single registration of the handler if this runs more
            // than once.
            series.getCollectionChanged().removeHandler(seriesCollectionChanged,this);
            series.getCollectionChanged().addHandler(seriesCollectionChanged, this);
        }
    }

    private void initLegend() {
        legend = new Legend(this);
    }

    private void initializeInEditMode() {
        // Converts each entry of defPalette with Color.parseColor into the palette used for the
        // preview.
        palette = new int[defPalette.length];
        for (int i = 0; i < defPalette.length; i++) {
            palette[i] = Color.parseColor(defPalette[i]);
        }
        // The sample objects expose their category as name, so X is bound to that property.
        bindingX = "name";

        ObservableList<InEditModeObject> test = new ObservableList<InEditModeObject>();
        // Financial chart types get twenty rows of high, low, open and close values bound by one
        // series with four comma-separated bindings; other types get five rows shown by three
        // series with two bindings each.
        if (ChartType.HLOC == this.chartType || ChartType.CANDLE == this.chartType) {
            ObservableList<InEditModeObjectFinance> testDataFinance = new ObservableList<InEditModeObjectFinance>();
            testDataFinance.add(new InEditModeObjectFinance("D1", 10, 7.5, 8, 8.6));
            testDataFinance.add(new InEditModeObjectFinance("D2", 12, 8.6, 8.6, 11));
            testDataFinance.add(new InEditModeObjectFinance("D3", 11, 4.4, 11, 6.2));
            testDataFinance.add(new InEditModeObjectFinance("D4", 14, 4.2, 6.2, 13.8));
            testDataFinance.add(new InEditModeObjectFinance("D5", 16, 8, 13.8, 15));
            testDataFinance.add(new InEditModeObjectFinance("D6", 20, 9, 15, 14));
            testDataFinance.add(new InEditModeObjectFinance("D7", 18, 11, 14, 12));
            testDataFinance.add(new InEditModeObjectFinance("D8", 17, 10, 12, 16));
            testDataFinance.add(new InEditModeObjectFinance("D9", 17.5, 12.2, 16, 15));
            testDataFinance.add(new InEditModeObjectFinance("D10", 20, 12, 15, 17));
            testDataFinance.add(new InEditModeObjectFinance("D11", 22, 16, 17, 18));
            testDataFinance.add(new InEditModeObjectFinance("D12", 21, 15.5, 18, 17.2));
            testDataFinance.add(new InEditModeObjectFinance("D13", 22.5, 16, 17.2, 18.5));
            testDataFinance.add(new InEditModeObjectFinance("D14", 20, 15, 18.5, 17.8));
            testDataFinance.add(new InEditModeObjectFinance("D15", 21, 16, 17.8, 18.6));
            testDataFinance.add(new InEditModeObjectFinance("D16", 20.8, 16.5, 18.6, 19.8));
            testDataFinance.add(new InEditModeObjectFinance("D17", 20, 16, 19.8, 18));
            testDataFinance.add(new InEditModeObjectFinance("D18", 19, 16, 18, 16.9));
            testDataFinance.add(new InEditModeObjectFinance("D19", 18, 15, 16.9, 15.6));
            testDataFinance.add(new InEditModeObjectFinance("D20", 17, 14.5, 15.6, 14.7));

            setItemsSource(testDataFinance);

            series.add(new ChartSeries(this, "TEST", "high,low,open,close"));
        } else {
            test.add(new InEditModeObject("c1", 5, 19, 20, 18, 12, 16));
            test.add(new InEditModeObject("c2", 6, 16, 24, 14, 15, 15));
            test.add(new InEditModeObject("c3", 7, 16, 26, 13, 17, 14));
            test.add(new InEditModeObject("c4", 6, 15, 24, 16, 15, 23));
            test.add(new InEditModeObject("c5", 7, 12, 29, 10, 18, 10));

            setItemsSource(test);
            series.add(new ChartSeries(this, "Test 1", "test1,test11"));
            series.add(new ChartSeries(this, "Test 2", "test2,test22"));
            series.add(new ChartSeries(this, "Test 3", "test3,test33"));
        }
    }

    private void init(Context context) {
        // Initialize the axisX and axisY.
        axisX = new ChartAxis(this, ChartPositionType.BOTTOM);
        axisY = new ChartAxis(this, ChartPositionType.LEFT);
        // axisX keeps a reference to the same xlabels list that bindChart clears and refills.
        axisX.setLabels(xlabels);

        // axisY goes in before axisX; calculatePlotRectAndAxisSize and layoutAxes walk axes in
        // list order, so this order decides which axis claims space first.
        axes.add(axisY);
        axes.add(axisX);

        // The handler is attached after the two default axes are added, so those adds trigger no
        // rebind.
        axes.getCollectionChanged().removeAllHandlers();
        axes.getCollectionChanged().addHandler(axisCollectionChanged, this);

        // Initalize default position.
        initDefaultDataLabelPosition();

        plotAreaView = new PlotArea(context, this);
        addView(plotAreaView);

        // Both render engines start at 1x1; refreshRenderEngine later recreates plotRenderEngine
        // at the real size.
        renderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(1, 1, isInEditMode(), this.getContext());

        plotRenderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(1, 1, isInEditMode(), this
                .getContext());

        // Tooltip, annotation tooltip, marker and touch listeners exist only outside the layout
        // editor, so in edit mode marker stays null.
        if (!isInEditMode()) {
            tooltip = new ChartTooltip();
            annotationTooltip = new ChartTooltip();
            marker = new ChartLineMarker(this);
            // The listener order is touch feedback when enabled, then tooltip, zoom and marker;
            // onTouchEvent calls them in this order, and a toggled legend listener is appended
            // after these.
            if (touchFeedback) {
                onTouchListeners.add(new TouchFeedbackListener(this));
            }
            tooltip.content = new DefaultTooltipView(this);
            annotationTooltip.content = new DefaultAnnotationTooltipView(this);
            marker.setContent(new DefaultChartMarkerView(this, getContext(), marker));
            onTouchListeners.add(new TooltipTouchListener(this));
            onTouchListeners.add(new ZoomTouchListener(this));
            onTouchListeners.add(new MarkerTouchListener(this));
        }
        // The view draws its own header, footer, legend and axes in onDraw, so drawing must stay
        // enabled.
        setWillNotDraw(false);
        resetAnimation();
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, int idx) {
        // Overload for a whole series: idx becomes the series index, the point index is -1 and
        // every value is null.
        return getNewChartDataPoint(chart, null, idx, -1, null, null, null, null, null, null, null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType chartType, int seriesIndex, int pointIndex, Object x, Object y) {
        // Each shorter overload passes null for the values it lacks and ends in the
        // eleven-argument form, which is the only one that constructs the point.
        return getNewChartDataPoint(chart, chartType, seriesIndex, pointIndex, x, y, null, null, null, null, null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType chartType, int seriesIndex, int pointIndex, Object x, Object y, Double size) {
        return getNewChartDataPoint(chart, chartType, seriesIndex, pointIndex, x, y, size, null, null, null, null);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType chartType, int seriesIndex, int pointIndex, Object x, Object y, Double high, Double low, Double open, Double close) {
        return getNewChartDataPoint(chart, chartType, seriesIndex, pointIndex, x, y, null, high, low, open, close);
    }

    public ChartDataPoint getNewChartDataPoint(FlexChart chart, ChartType chartType, int seriesIndex, int pointIndex, Object x, Object y, Double size, Double high, Double low, Double open, Double close) {
        return new ChartDataPoint(chart, chartType, seriesIndex, pointIndex, x, y, size, high, low, open, close);
    }

    public int getElementToDrawObjectPoolCount(BasePlotter<?, ?> plotter) {
        // Sums the item counts of every series this plotter draws: the series' own itemsSource
        // size when it has one, else the chart collection's item count. A series with neither is
        // skipped. Two column series over 5 chart items give 10 for the bar plotter; visibility is
        // not checked.
        int count = 0;
        int size = series.size();
        for (int index = 0; index < size; index++) {
            ChartSeries series = this.series.get(index);

            // render point, here need to check ChartType.
            if (plotter.plotsChartType(series.getChartType())) {
                int dataSize = 0;

                if (series.getItemsSource() != null) {
                    dataSize = series.getItemsSource().size();
                } else {
                    if (collectionView == null || collectionView.getItems() == null) {
                        continue;
                    }
                    dataSize = collectionView.getItems().size();
                }

                count += dataSize;
            }
        }
        return count;
    }

    /**
     * Converts a point defined in view's pixel coordinates to a point defined in data coordinates.
     *
     * @param x the x pixel coordinate
     * @param y the y pixel coordinate
     * @return the point in data coordinates
     */
    public PointF pointToData(Double x, Double y) {
        PointF p = new PointF();
        // A missing coordinate makes both pixel values 0 before conversion, so pointToData(null,
        // 5.0) converts (0, 0).
        if (x != null && y != null) {
            p.x = (float) (x.floatValue());
            p.y = (float) (y.floatValue());
        }
        // Conversion always uses the default axes, even for series bound to other axes.
        p.x = axisX.convertBack(p.x).floatValue();
        p.y = axisY.convertBack(p.y).floatValue();
        return p;
    }

    /**
     * Converts a point defined in data coordinates to a point defined in view's pixel coordinates.
     *
     * @param x the x data value
     * @param y the y data value
     * @return the point in pixel coordinates
     */
    public PointF dataToPoint(Double x, Double y) {
        PointF p = new PointF();
        // Like pointToData, a null on either side leaves both data values at 0 before axisX and
        // axisY convert them to pixels.
        if (x != null && y != null) {
            p.x = (float) (x.floatValue());
            p.y = (float) (y.floatValue());
        }
        p.x = axisX.convert(p.x).floatValue();
        p.y = axisY.convert(p.y).floatValue();
        return p;
    }


    @Override
    protected void initPropertiseFromTheme(android.content.Context context) {
        // Seeds the data label's background, border and font colors from the theme so initBase
        // later offers them as defaults.
        super.initPropertiseFromTheme(context);
        dataLabel.setDataLabelBackgroundColor(theme.getColorBackground());
        dataLabel.setDataLabelBorderColor(theme.getColorForeground());
        dataLabel.setDataLabelFontColor(theme.getTextColorPrimary());
    }

    private BasePlotter<?, ?> getPlotter(ChartSeries series) {
        // A series' own chart type wins over the chart's; a null series or a series without a type
        // uses the chart's type.
        ChartType chartType = this.chartType;
        if (series != null && series.getChartType() != null) {
            chartType = series.getChartType();
        }
        BasePlotter<?, ?> basePlotter = null;

        // The chosen plotter is marked inUse and its symbol, line and spline flags are set on the
        // shared instance, so LINE and LINESYMBOLS series share one linePlotter and the flags it
        // holds are those of the latest call.
        switch (chartType) {
            case COLUMN:
                barPlotter.inUse = true;
                basePlotter = barPlotter;
                break;
            case BAR:
                barPlotter.inUse = true;
                basePlotter = barPlotter;
                basePlotter.setInverted(!rotated);
                break;
            case LINE:
                linePlotter.inUse = true;
                basePlotter = linePlotter;
                basePlotter.setHasSymbols(false);
                basePlotter.setHasLines(true);
                // ChartType.isSpline decides the spline flag from the type passed in.
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            case LINESYMBOLS:
                linePlotter.inUse = true;
                basePlotter = linePlotter;
                basePlotter.setHasSymbols(true);
                basePlotter.setHasLines(true);
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            case SCATTER:
                scatterPlotter.inUse = true;
                basePlotter = scatterPlotter;
                basePlotter.setHasSymbols(true);
                basePlotter.setHasLines(false);
                break;
            case AREA:
                areaPlotter.inUse = true;
                basePlotter = areaPlotter;
                basePlotter.setHasLines(true);
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            case BUBBLE:
                bubblePlotter.inUse = true;
                basePlotter = bubblePlotter;
                break;
            case CANDLE:
                financePlotter.inUse = true;
                basePlotter = financePlotter;
                break;
            case HLOC:
                financePlotter.inUse = true;
                basePlotter = financePlotter;
                break;

            case SPLINE:
                linePlotter.inUse = true;
                basePlotter = linePlotter;
                basePlotter.setHasSymbols(false);
                basePlotter.setHasLines(true);
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            case SPLINESYMBOLS:
                linePlotter.inUse = true;
                basePlotter = linePlotter;
                basePlotter.setHasSymbols(true);
                basePlotter.setHasLines(true);
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            case SPLINEAREA:
                areaPlotter.inUse = true;
                basePlotter = areaPlotter;
                basePlotter.setHasLines(true);
                basePlotter.setHasSplines(ChartType.isSpline(chartType));
                break;
            default:
                break;
        }

        // The plotter's sets for all series.
        basePlotter.setInverted(this.isInverted());
        basePlotter.setStackingType(innerStackingType);

        return basePlotter;
    }

    /**
     * Init default datalabelLabelposition
     */
    private void initDefaultDataLabelPosition() {
        // Recreates the map if it is missing, then fills one default label position per chart
        // type; refreshChart reads it only when the data label has no position yet.
        if (defaultLabelPosition == null) {
            defaultLabelPosition = new HashMap<ChartType, ChartLabelPosition>();
        }
        defaultLabelPosition.put(ChartType.COLUMN, ChartLabelPosition.TOP);
        defaultLabelPosition.put(ChartType.BAR, ChartLabelPosition.LEFT);
        defaultLabelPosition.put(ChartType.SCATTER, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.LINE, ChartLabelPosition.TOP);
        defaultLabelPosition.put(ChartType.LINESYMBOLS, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.AREA, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.BUBBLE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.CANDLE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.HLOC, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINE, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINESYMBOLS, ChartLabelPosition.CENTER);
        defaultLabelPosition.put(ChartType.SPLINEAREA, ChartLabelPosition.CENTER);
    }

    /**
     * Calculates plot rectangle and sizes for each axis.
     */
    private void calculatePlotRectAndAxisSize() {
        // Starts from the rectangle left after titles and legend and narrows each side as axes
        // claim space, walking axes in list order.
        double left = chartRectWithoutLegend.left;
        double top = chartRectWithoutLegend.top;
        double right = chartRectWithoutLegend.right;
        double bottom = chartRectWithoutLegend.bottom;
        // These flags mark whether a side already holds an axis: the first axis on a side clamps
        // against the edge, later ones stack outwards with a gap.
        boolean hasPaddingColumnLeft = false;
        boolean hasPaddingColumnRight = false;
        boolean hasPaddingRowTop = false;
        boolean hasPaddingRowBottom = false;
        boolean isBufferChartType = isBufferChartType();
        for (ChartAxis axis : axes) {

            Size bufferAxisSize;
            double axisSize = axis.getHeight(renderEngine);
            // Same 10% gap as layoutAxes: a 40 px axis adds round(4.0) = 4 px of gap before the
            // next axis on that side.
            double axisSizeWrap = (int) Math.round(DISTANCE_BETWEEN_AXIS_RATE * axisSize);
            ChartPositionType position = axis.innerPosition;
            if (ChartPositionType.BOTTOM == position || ChartPositionType.TOP == position) {
                // half of a label may stick out past either end of a horizontal axis
                double colSize = 0.0;
                // Horizontal axes reserve half the label width at each end so edge labels fit;
                // column, bar, bubble, candle and HLOC charts skip this, as do hidden labels and
                // axes with no annotation size.
                if (!isBufferChartType && axis.isLabelsVisible() && axis.getAnnoSize() != null) {
                    colSize = axis.getAnnoSize().getWidth();
                    colSize *= 0.5;
                }

                // an axis may take at most 30% of the chart's height
                bufferAxisSize = new Size((int) (chartRectWithoutLegend.width()),
                        (int) (chartRectWithoutLegend.height() * 0.3));
                // Example: a 1000 px wide chart whose labels are 60 px wide moves left in by 30
                // and right in by 30.
                left = Math.max(left, (chartRectWithoutLegend.left + colSize));
                right = Math.min(right, (chartRectWithoutLegend.right - colSize));

                // margin stuff
                double rowSize = getAxisOffset(axis, axisSize, (bottom - top));
                // Example with a 600 px bottom edge: the first bottom axis of 40 px moves bottom
                // to 560; a second 40 px bottom axis subtracts 40 + 4 more, giving 516.
                if (ChartPositionType.BOTTOM == position) {
                    // see if we have already reserved space for another axis
                    if (hasPaddingRowBottom) {
                        bottom -= (rowSize + axisSizeWrap);
                    } else {
                        bottom = Math.min(bottom, (chartRectWithoutLegend.bottom - rowSize));
                        hasPaddingRowBottom = true;
                    }
                } else if (ChartPositionType.TOP == position) {
                    // see if we have already reserved space for another axis
                    if (hasPaddingRowTop) {
                        top += (rowSize + axisSizeWrap);
                    } else {
                        top = Math.max(top, (chartRectWithoutLegend.top + rowSize));
                        hasPaddingRowTop = true;
                    }
                }
            } else if (ChartPositionType.LEFT == position || ChartPositionType.RIGHT == position) {
                // half of a label may stick out past either end of a vertical axis
                double rowSize = 0.0;
                // Vertical axes reserve half a label height at top and bottom so the end labels
                // fit.
                if (axis.getAnnoSize() != null) {
                    rowSize = axis.getAnnoSize().getHeight();
                    rowSize *= 0.5;
                }

                // an axis may take at most 30% of the chart's width
                bufferAxisSize = new Size((int) (chartRectWithoutLegend.height()),
                        (int) (chartRectWithoutLegend.width() * 0.3));
                top = Math.max(top, (chartRectWithoutLegend.top + rowSize));
                bottom = Math.min(bottom, (chartRectWithoutLegend.bottom - rowSize));

                // margin stuff
                double colSize = getAxisOffset(axis, axisSize, right - left);
                // see if we have already reserved space for another axis
                if (ChartPositionType.LEFT == position) {
                    if (hasPaddingColumnLeft) {
                        left += (colSize + axisSizeWrap);
                    } else {
                        left = Math.max(left, (chartRectWithoutLegend.left + colSize));
                        hasPaddingColumnLeft = true;
                    }

                } else if (ChartPositionType.RIGHT == position) {
                    if (hasPaddingColumnRight) {
                        right -= (colSize + axisSizeWrap);
                    } else {
                        right = Math.min(right, (chartRectWithoutLegend.right - colSize));
                        hasPaddingColumnRight = true;
                    }
                }
            } else {
                // Any other position ends the whole method here, so plotRect, innerPlotRect and
                // the plot-area bounds keep their previous values.
                return;
            }
            // Caps the desired size at 30% of the chart: on a 600 px tall chart a horizontal axis
            // is limited to 180 px.
            if (axisSize > bufferAxisSize.getHeight()) {
                axisSize = bufferAxisSize.getHeight();
            }
            SizeF tempSize = new SizeF(bufferAxisSize.getWidth(), (int) axisSize);
            axis.setDesiredSize(tempSize);
        }
        // recompute plot rectangle
        float l = (float) (left);
        float t = (float) (top);
        float r = (float) (right);
        float b = (float) (bottom);
        plotRect = new RectF(l, t, r, b);

        // The padding is zero, so innerPlotRect has the same edges as plotRect but is a separate
        // object.
        float padding = DENSITY * 0.0F;
        innerPlotRect = new RectF(l + padding, t + padding, r - padding, b - padding);
        plotAreaView.setPlotAreaBounds(innerPlotRect);
        plotAreaView.setClipRect(plotRect);
    }

    private boolean isBufferChartType() {
        // Returns true as soon as a series with an explicit type is a buffer type. Otherwise the
        // chart's own type decides only if some series has no type, and with no series the answer
        // is false.
        boolean nullChartType = false;
        for (ChartSeries series : this.series) {
            ChartType curType = series.getChartType();
            if (curType == null) {
                nullChartType = true;
            } else if (isBufferChartType(curType)) {
                return true;
            }
        }
        if (nullChartType) {
            return isBufferChartType(this.chartType);
        }
        return false;
    }

    private boolean isBufferChartType(ChartType type) {
        // Buffer types are column, bar, bubble, candle and HLOC.
        return type == ChartType.COLUMN || type == ChartType.BAR || type == ChartType.BUBBLE
                || type == ChartType.CANDLE || type == ChartType.HLOC;
    }

    private double getAxisOffset(ChartAxis axis, double axisSize, double plotRectLength) {
        // Axes without an origin, and log axes, simply reserve their own height.
        if (axis.getOrigin() == null || axis.getLogBase() != null)
            return axisSize;
        Double valueMin;
        Double valueMax;
        ChartAxis otherAxis;
        // The origin is a value on the crossing axis, so that axis's limits are used; when both
        // set limits are 0 the actual limits are used instead.
        if (axis.equals(axisY))
            otherAxis = axisX;
        else
            otherAxis = axisY;
        valueMin = otherAxis.getMin();
        valueMax = otherAxis.getMax();
        if (valueMin == 0 && valueMax == 0) {
            valueMin = otherAxis.getActualMin();
            valueMax = otherAxis.getActualMax();
        }
        double v1 = valueMin.doubleValue();
        double v2 = valueMax.doubleValue();
        double axisMinValue = 0;
        // For LEFT or BOTTOM axes the origin is measured from the minimum, for others from the
        // maximum.
        if (axis.getPosition().equals(ChartPositionType.LEFT) || axis.getPosition().equals(ChartPositionType.BOTTOM))
            axisMinValue = axis.getOrigin().floatValue() - v1;
        else
            axisMinValue = v2 - axis.getOrigin().floatValue();
        // Example with length 500, axis height 40 and range 0..100: origin 0 gives 500 - 460 / 1 =
        // 40; origin 20 gives 500 - 460 / 0.8 = -75, clamped to 0, so no space is reserved; origin
        // -10 gives 500 - 460 / 1.1, about 81.8.
        axisSize = plotRectLength - (plotRectLength - axisSize) / (1 - axisMinValue / (v2 - v1));
        axisSize = (axisSize >= 0.0) ? axisSize : 0.0;
        return axisSize;
    }

    /**
     * Renders the canvas used to draw axes.
     */
    private void renderAxisCanvas() {
        // With a legend shown, renderLegend has already applied the margin.
        if (plotMargin != null && ChartPositionType.NONE == legend.getPosition()) {
            chartRectWithoutLegend = new RectF(chartRectWithoutLegend.left + plotMargin.left,
                    chartRectWithoutLegend.top + plotMargin.top, chartRectWithoutLegend.right - plotMargin.right,
                    chartRectWithoutLegend.bottom - plotMargin.bottom);
        }

        // Inner positions follow the current inversion and must be set before sizing, because
        // calculatePlotRectAndAxisSize reserves space by innerPosition.
        for (ChartAxis a : axes)
            a.setInnerPosition(this.isInverted());

        // calculate plot rect and axis size
        calculatePlotRectAndAxisSize();

        // The first pass places every axis against the plot edges; the second repeats the layout,
        // converting origins through axisX and axisY after they have been laid out once.
        layoutAxes(false);

        layoutAxes(true);

        // render each axis at its assigned position.
        for (ChartAxis a : axes) {
            // Each axis renders once its final rectangle is known.
            a.render();
        }
    }

    /**
     * @param hasOriginPosition whether axes that have an origin are placed at it
     */
    private void layoutAxes(boolean hasOriginPosition) {
        // Running offsets per side; left and top grow negative and right and bottom positive, so
        // each further axis moves outwards.
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;
        for (ChartAxis a : axes) {
            double axisSize = a.getHeight(renderEngine);
            // Same 10% gap as in calculatePlotRectAndAxisSize, so the shifts here match the space
            // reserved there.
            double axisSizeWrap = (int) Math.round(DISTANCE_BETWEEN_AXIS_RATE * axisSize);
            Double originPostion = null;
            boolean usingOrigin = false;
            if (hasOriginPosition) {
                // compute the position of the axis origin within the plot (if we need to)
                ChartAxisType axisType = a.getAxisType();
                // An X axis's origin is a Y value, so it is converted through axisY; a Y axis's
                // origin goes through axisX.
                if (axisType.equals(ChartAxisType.X) == true) {
                    if (a.hasOrigin() == false) {
                        originPostion = null;
                        usingOrigin = false;
                    } else {
                        float originFloat = a.getOrigin();
                        originPostion = axisY.convert(originFloat);
                        usingOrigin = true;
                    }
                } else {
                    if (a.hasOrigin() == false) {
                        originPostion = null;
                        usingOrigin = false;
                    } else {
                        float originFloat = a.getOrigin();
                        originPostion = axisX.convert(originFloat);
                        usingOrigin = true;
                    }
                }
            }
            // render the axis
            AxisLineInterface axisLine = AxisLineFactory.getIAxisLine(a, renderEngine, 0, 0, null, 0, 0, null);
            SizeF desiredSize = a.getDesiredSize();
            // A missing or negative desired size stops the loop, leaving all later axes at their
            // previous layout.
            if (desiredSize == null) {
                break;
            }
            if (desiredSize.getWidth() < 0 || desiredSize.getHeight() < 0) {
                break;
            }
            RectF rect = axisLine.getAxisRect(desiredSize, (int) innerPlotRect.left, (int) innerPlotRect.top, innerPlotRect.width(), innerPlotRect.height(),
                    (int) innerPlotRect.bottom, (int) innerPlotRect.top, (int) innerPlotRect.left, (int) innerPlotRect.right,
                    usingOrigin, originPostion);

            // Axes placed at an origin take no offset and do not push the next axis on their side.
            if (usingOrigin == false) {
                // shift each further axis on the same side outwards so they don't overlap
                if (a.innerPosition == ChartPositionType.LEFT) {
                    rect.left += left;
                    rect.right += left;
                    // Example: two left axes 40 px high; the first gets offset 0, then left
                    // becomes -40 - 4 = -44, so the second is shifted 44 px further left.
                    left = (int) ((double) left - axisSize - axisSizeWrap);
                }
                if (a.innerPosition == ChartPositionType.RIGHT) {
                    rect.left += right;
                    rect.right += right;
                    right = (int) ((double) right + axisSize + axisSizeWrap);
                }
                if (a.innerPosition == ChartPositionType.TOP) {
                    rect.top += top;
                    rect.bottom += top;
                    top = (int) ((double) top - axisSize - axisSizeWrap);
                }
                if (a.innerPosition == ChartPositionType.BOTTOM) {
                    rect.top += bottom;
                    rect.bottom += bottom;
                    bottom = (int) ((double) bottom + axisSize + axisSizeWrap);
                }
            }

            a.layout(rect, innerPlotRect);
        }
    }

    private void runAnimators() {
        animationCanceled = false;
        // With no animation type or no plotter animators, rendering finishes at once: the plot
        // area redraws, internalOnRendered runs and the marker is shown.
        if (currentlyProcessingAnimationType == ProcessingAnimationType.NONE || valueAnimators.size() <= 0) {
            plotAreaView.invalidate();
            internalOnRendered();
            marker.show(true);
            return;
        }
        synchronized (animatorSet) {
            // A fresh set is built for each run; the counter records that one more set must reach
            // its end before the final render happens.
            animatorSet = new AnimatorSet();
            canceledAnimatorSetCount = canceledAnimatorSetCount + 1;
            // Driver animator that only invalidates the plot area each frame, so the plotters' own
            // animators become visible while they run.
            ValueAnimator animatorValue = ValueAnimator.ofFloat(0, 1);
            animatorValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    plotAreaView.invalidate();
                }
            });
            // LOADING_ALL sets delay, duration and interpolator on the whole set, which applies
            // them to every child animator.
            if (ProcessingAnimationType.LOADING_ALL == currentlyProcessingAnimationType) {
                animatorSet.setStartDelay(loadAnimation.getStartDelay());
                animatorSet.setDuration(loadAnimation.getDuration());
                animatorSet.setInterpolator(loadAnimation.getInterpolator());
            } else if (ProcessingAnimationType.LOADING_SERIES == currentlyProcessingAnimationType
                    || ProcessingAnimationType.LOADING_POINT == currentlyProcessingAnimationType) {
                // Per-series and per-point loading time only the driver, padded by 15 ms so it
                // outlasts the plotters' staggered animators.
                long d = loadAnimation.getDuration();
                animatorValue.setDuration(d + ANIMATION_BY_SERIES_OR_POINT_PADDING);
                animatorValue.setStartDelay(loadAnimation.getStartDelay());
            } else if (ProcessingAnimationType.UPDATE == currentlyProcessingAnimationType) {
                // UPDATE durations by action, with load and update both 1000 ms and load delay 0:
                // ADD gives 2000 ms, REMOVE gives 1000 plus the update delay, REPLACE gives 1000;
                // other actions keep ValueAnimator's default duration.
                if (NotifyCollectionChangedAction.ADD == lastCollectionChangeEventAction) {
                    animatorValue.setDuration(loadAnimation.getDuration() + updateAnimation.getDuration() + loadAnimation.getStartDelay());
                } else if (NotifyCollectionChangedAction.REMOVE == lastCollectionChangeEventAction) {
                    animatorValue.setDuration(updateAnimation.getDuration() + updateAnimation.getStartDelay());
                } else if (NotifyCollectionChangedAction.REPLACE == lastCollectionChangeEventAction) {
                    animatorValue.setDuration(updateAnimation.getDuration());
                }
                animatorValue.setStartDelay(updateAnimation.getStartDelay());
            }
            valueAnimators.add(animatorValue);

            // Plotter animators collected in valueAnimators during this render start together with
            // the driver.
            animatorSet.playTogether(valueAnimators);
            final FlexChart chart = this;
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator arg0) {
                    // Android calls onAnimationEnd after onAnimationCancel, so the flag set here
                    // makes that end only decrement the counter.
                    for (BasePlotter<?, ?> plotter : plotters) {
                        if (plotter.inUse) {
                            plotter.removeUpdateAnimationFiller();
                        }
                    }
                    animationCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (animationCanceled) {
                        canceledAnimatorSetCount = canceledAnimatorSetCount - 1;
                        return;
                    }
                    // Only the last outstanding set finishes the job; earlier sets that end
                    // normally just decrement.
                    if (canceledAnimatorSetCount == 1) {
                        // Switching to NONE means later refreshes draw without animation until
                        // resetAnimation or a collection change sets a new type.
                        currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                        for (BasePlotter<?, ?> plotter : plotters) {
                            if (plotter.inUse) {
                                plotter.removeUpdateAnimationFiller();
                                // Plotters render again after their update filler is removed, so
                                // the settled drawing replaces the animated one.
                                plotter.render();
                            }
                        }
                        // reset all lastCollectionChangeEventXXX
                        chart.lastCollectionChangeEventSize = -1;
                        chart.lastCollectionChangeEventIndex = -1;
                        chart.lastCollectionChangeEventAction = null;
                        chart.lastCollectionChangeRemovedObjects = null;
                        plotAreaView.invalidate();
                        internalOnRendered();
                        if (marker != null) marker.show(true);
                        if (marker != null && marker.isVisible()) {
                            // A visible marker is shown again at its stored x and y.
                            marker.show(marker.x, marker.y);
                        }
                        canceledAnimatorSetCount = 0;
                    } else {
                        canceledAnimatorSetCount = canceledAnimatorSetCount - 1;
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Renders the canvas with series.
     */
    public final void renderPlotCanvas() {
        // Animators and point hit info are rebuilt from scratch by the plotters during this
        // render.
        valueAnimators.clear();
        plotElementHitTestInfoCollection.clear();

        // Recycle plotter before creating, because some plotter will be removed, some will be added.
        recyclePlotters();

        // Render the actual data of the series.
        this.onRendering();

        int seriesCount = series.size();
        // Single-plotter path: every series maps to one plotter class and at most two axes exist;
        // the whole collection goes to that plotter with axisX's data info, and axes are swapped
        // when inverted.
        if (this.useUniqlePlotter && (this.axes.size() < 3)) {
            // Nothing is plotted unless there is a series and one default axis has data info from
            // refreshChart.
            if (seriesCount > 0 && (this.axisX.getDataInfo() != null || this.axisY.getDataInfo() != null)) {
                // series.get(0) needs at least one series; this branch is taken only when there is
                // a series and an axis already has data info.
                BasePlotter<?, ?> plotter = this.getPlotter(this.series.get(0));
                plotter.setDataInfo(this.axisX.getDataInfo());
                if (this.isInverted()) {
                    plotter.setAxes(this.axisY, this.axisX);
                    plotter.plotSeriesCollection(this.series);
                } else {
                    plotter.setAxes(this.axisX, this.axisY);
                    plotter.plotSeriesCollection(this.series);
                }

            }

        } else {
            // create plotting segments
            for (int i = 0; i < seriesCount; i++) {
                ChartSeries curSeries = series.get(i);
                // Per-series path: each plottable series uses its own axes or the defaults and is
                // skipped while its X axis has no data info; when inverted the Y axis's data info
                // is used.
                if (ChartSeriesVisibilityType.canPlot(curSeries.getSeriesVisibility())) {

                    BasePlotter<?, ?> plotter = this.getPlotter(curSeries);

                    //axes
                    ChartAxis axesX = axisX;
                    ChartAxis axesY = axisY;
                    if (curSeries.axisX != null) {
                        axesX = curSeries.axisX;
                    }
                    if (curSeries.axisY != null) {
                        axesY = curSeries.axisY;
                    }

                    if (axesX.getDataInfo() != null) {
                        if (this.isInverted()) {
                            plotter.setDataInfo(axesY.getDataInfo());
                            plotter.setAxes(axesY, axesX);
                            plotter.plotSeries(curSeries, i, seriesCount, curSeries.getChartType());
                        } else {
                            plotter.setAxes(axesX, axesY);
                            plotter.setDataInfo(axesX.getDataInfo());
                            plotter.plotSeries(curSeries, i, seriesCount, curSeries.getChartType());
                        }
                    }
                }
            }

        }

        // Render the actual data points.
        plotters[0] = areaPlotter;
        plotters[1] = barPlotter;
        plotters[2] = linePlotter;
        plotters[3] = scatterPlotter;
        plotters[4] = bubblePlotter;
        plotters[5] = financePlotter;

        int elementCount = 0;

        for (BasePlotter<?, ?> plotter : plotters) {
            if (plotter.inUse) {
                // Only in-use plotters with elements in their pool render; the total decides
                // whether animation runs.
                int plotterElementCount = plotter.elementsToDrawPool != null ? plotter.elementsToDrawPool.MAX_FREE_OBJECT_INDEX : 0;
                if (plotterElementCount > 0) {
                    elementCount += plotterElementCount;
                    plotter.render();
                }
            }
        }

        // Keep the used plotters in the order of the series that use them
        for (ChartSeries cs : getSeries()) {
            // BasePlotter.getPlotterClass maps the series type to a plotter class, matched by
            // exact class against the in-use plotters.
            Class<?> seriesPlotterClazz = BasePlotter.getPlotterClass(cs.getChartType());

            for (BasePlotter<?, ?> plotter : plotters) {
                if (plotter.inUse) {
                    if (plotter.getClass().equals(seriesPlotterClazz)) {
                        if (!plotterListInSeriesOrder.contains(plotter)) {
                            plotterListInSeriesOrder.add(plotter);
                        }
                    }
                }
            }
        }

        // With nothing drawn, only the plot area is invalidated; no animation starts and
        // internalOnRendered is not called here.
        if (elementCount > 0) {
            runAnimators();
        } else {
            plotAreaView.invalidate();
        }
    }

    private void renderTitleAndLegend() {
        RectF availableRect = new RectF(0, 0, screenWidth, screenHeight);

        // Render header and footer.
        int space = Math.round(3 * DENSITY);
        availableRect.top += space;
        availableRect.bottom -= space;
        rectChart = new RectF(availableRect.left, availableRect.top, availableRect.right,
                availableRect.bottom);

        // renderTitle returns what is left after the header takes its space at the top and the
        // footer at the bottom.
        availableRect = renderTitle(availableRect, header, false);
        availableRect = renderTitle(availableRect, footer, true);

        // The same RectF object is handed to renderLegend, which edits it in place, so
        // chartRectWithoutLegend already reflects the legend's space even without a margin.
        chartRectWithoutLegend = availableRect;
        if (ChartPositionType.NONE != legend.getPosition()) {
            // Render Legend
            renderLegend(availableRect);
        }
    }

    private void renderAnnotations() {
        // Rebuilt on every refresh from visible annotations with a plot element; hitTest checks
        // this list before anything else.
        annotationElements.clear();
        for (ChartAnnotation a : annotations) {
            if (a.isVisible && a.getPlotElement(this) != null) {
                annotationElements.add(a.getPlotElement(this));
            }
        }
    }

    /**
     * Renders the legend in the remaining area and shrinks the area accordingly.
     *
     * @param availableRect Rectangle remaining to fill the chart.
     */
    private void renderLegend(RectF availableRect) {
        double width = availableRect.width();
        double height = availableRect.height();
        Point legendLeftTop = null;

        ChartPositionType pos = legend.getPosition();

        // If the position is auto, then decide the best position of Legend.
        if (ChartPositionType.AUTO == pos) {
            // AUTO resolves by shape: a 400x700 area puts the legend at BOTTOM, a 700x400 area at
            // RIGHT.
            if (height > width) {
                pos = ChartPositionType.BOTTOM;
            } else {
                pos = ChartPositionType.RIGHT;
            }
        }

        if (ChartPositionType.NONE != pos) {
            SizeF size = legend.getDesiredSize();
            switch (pos) {
                // Example for RIGHT: area 1000 wide from top 50 and 600 tall, legend 200x100;
                // width becomes 800 and the legend's corner is (800, 50 + 250) = (800, 300).
                case RIGHT:
                    width -= size.getWidth();
                    legendLeftTop = new Point((int) width, (int) ((int) availableRect.top + (height - size.getHeight()) * 0.5));
                    break;
                case LEFT:
                    availableRect.left += (size.getWidth());
                    width -= size.getWidth();
                    // LEFT moves the area's left edge past the legend and places the legend at x
                    // 0, centred vertically.
                    legendLeftTop = new Point(0, (int) (availableRect.top + (height - size.getHeight()) * 0.5));

                    break;
                case TOP:
                    height -= size.getHeight();
                    legendLeftTop = new Point((int) ((width - size.getWidth()) * 0.5), (int) availableRect.top);
                    availableRect.top += (size.getHeight());
                    break;
                case BOTTOM:
                    height -= size.getHeight();
                    // BOTTOM shortens the area and places the legend centred horizontally just
                    // below it.
                    legendLeftTop = new Point((int) ((width - size.getWidth()) * 0.5), (int) (availableRect.top + height));
                    break;
                default:
                    break;
            }
        }

        // Right and bottom are rebuilt from the possibly moved left and top plus the reduced size.
        availableRect.right = availableRect.left + (int) width;
        availableRect.bottom = availableRect.top + (int) height;

        // With a margin, chartRectWithoutLegend becomes a new inset rectangle instead of the
        // shared one.
        if (plotMargin != null) {//Margin for chart.
            float l = availableRect.left + plotMargin.left;
            float t = availableRect.top + plotMargin.top;
            float r = availableRect.right - plotMargin.right;
            float b = availableRect.bottom - plotMargin.bottom;
            chartRectWithoutLegend = new RectF(l, t, r, b);
        }
        measuredLegendPoint = legendLeftTop;
        // Draw legend
        legend.render(measuredLegendPoint);
    }

    @Override
    public void bindChart() {
        if (isUpdatingProperties)//The BindChart should only be executed once before and after the batch modification.
            return;
        // Both lists are emptied first, so without a collection or with a blank bindingX the
        // refresh runs with no labels and no X values.
        xlabels.clear();
        xvals.clear();
        if ((collectionView != null) && !(null == bindingX || "".equals(bindingX.trim()))) {
            Object obj = null;
            // Null items and null property values are skipped, so the lists can end up shorter
            // than the item count.
            for (Object item : collectionView.getItems()) {
                if (item != null) {
                    obj = ReflectionUtil.invokeGetterMethod(item, bindingX);
                    if (obj != null) {
                        //is number
                        if (obj instanceof Integer || obj instanceof Long || obj instanceof Number) {
                            xvals.add(obj);
                            xlabels.add(getValueFormatter().format(Double.valueOf(((Number) obj).doubleValue()), axisX.getFormat()));
                        }
                        // is date
                        else if (obj instanceof Date) {
                            Calendar c = TimeHelper.createCalendarFromMilliseconds(TimeHelper.toOADate((Date) obj));
                            xlabels.add(getValueFormatter().format(c, axisX.getFormat()));
                        }
                        // is calendar
                        else if (obj instanceof Calendar) {
                            Calendar c = TimeHelper.createCalendarFromMilliseconds(TimeHelper.toOADate(((Calendar) obj).getTime()));
                            xlabels.add(getValueFormatter().format(c, axisX.getFormat()));
                        } else {
                            // is string or other objects, use toString()
                            xlabels.add(obj.toString());
                        }
                    }
                }


            }
            //if xvals count equals item count, clear xlabels and use xvals instead.
            if (xvals.size() == collectionView.getItems().size()) {
                xlabels.clear();
            } else {
                xvals.clear();
            }
        }
        refreshChart();
    }

    public boolean isInverted() {
        // Any BAR series makes the base true; without one, the chart's own type decides. rotated
        // then flips it: a bar chart not rotated is inverted, a rotated bar chart is not, a
        // rotated column chart is.
        boolean hasBarSeries = false;
        for (ChartSeries s : series) {
            if (s.getChartType() == ChartType.BAR) {
                hasBarSeries = true;
                break;
            }
        }
        boolean inverted = (!hasBarSeries) ? ChartType.BAR.equals(chartType) : hasBarSeries;
        if (inverted) {
            inverted = this.rotated == true ? false : true;
        } else {
            inverted = this.rotated;
        }
        return inverted;
    }

    public void recyclePlotters() {
        int seriesCount = series.size();
        // Collects the types of series that differ from the chart's type, plus the chart's type,
        // and recycles each plotter whose family appears in that list.
        List<ChartType> chartTypeList = new ArrayList<>();

        for (int i = 0; i < seriesCount; i++) {

            //seperate any plotter are same with chart type ,don't need recycle.
            if (series.get(i).getChartType() != this.chartType) {
                chartTypeList.add(series.get(i).getChartType());
            }
        }

        chartTypeList.add(this.chartType);

        // release the no-used plotter by current chart type select.
        if (chartTypeList.contains(ChartType.LINE) || chartTypeList.contains(ChartType.LINESYMBOLS) ||
                chartTypeList.contains(ChartType.SPLINE) || chartTypeList.contains(ChartType.SPLINESYMBOLS)) {
            linePlotter.recycle();
        }
        if (chartTypeList.contains(ChartType.SCATTER)) {
            scatterPlotter.recycle();
        }
        if (chartTypeList.contains(ChartType.AREA) || chartTypeList.contains(ChartType.SPLINEAREA)) {
            areaPlotter.recycle();
        }
        if (chartTypeList.contains(ChartType.BAR) || chartTypeList.contains(ChartType.COLUMN)) {
            barPlotter.recycle();
        }
        if (chartTypeList.contains(ChartType.HLOC) || chartTypeList.contains(ChartType.CANDLE)) {
            financePlotter.recycle();
        }
        if (chartTypeList.contains(ChartType.BUBBLE)) {
            bubblePlotter.recycle();
        }
    }

    @Override
    public void refreshChart() {
        if (isUpdatingProperties)//The BindChart should only be executed once before and after the batch modification.
            return;

        // onDraw returns early until the whole refresh completes.
        allowDraw = false;
        plotElementHitTestInfoCollection.clear();

        // With no explicit position, the data label takes the default for the chart type, or NONE
        // when the map has none.
        if (dataLabel.getPosition() == null) {
            ChartLabelPosition defLabelPosition = defaultLabelPosition.get(this.chartType);
            if (defLabelPosition != null) {
                dataLabel.setPosition(defLabelPosition);
            } else {
                dataLabel.setPosition(ChartLabelPosition.NONE);
            }
        }

        int seriesCount = series.size();
        // Setup all the ranges and collect all the series
        this.useUniqlePlotter = true;
        boolean hasdata = false;
        axisToSeriesMap.clear();

        Class<?> plotterClassFirst = null, p1;
        for (int i = 0; i < seriesCount; i++) {
            ChartSeries series = this.series.get(i);
            // A COLUMN series in a BAR chart is changed to BAR permanently, so it stays BAR if the
            // chart type changes later.
            if (series.getChartType() == ChartType.COLUMN && this.chartType == ChartType.BAR) {
                series.setChartType(ChartType.BAR);
            }
            ChartType seriesChartType = series.getChartType();

            p1 = BasePlotter.getPlotterClass(seriesChartType);
            // The plotter class comparison runs before the visibility check, so hidden series
            // still decide whether one plotter can draw everything.
            if (i == 0) {
                plotterClassFirst = p1;
            } else {
                if (useUniqlePlotter) {
                    if (p1 != plotterClassFirst) {
                        useUniqlePlotter = false;
                    }
                }
            }

            if (!ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()) || seriesChartType == null) {
                continue;
            }
            hasdata = true;
            //bind axis
            ChartAxis axesX = series.axisX;
            // Series without their own axes get the defaults written back; an axis not yet in axes
            // is added with the flag set so axisCollectionChanged does not rebind.
            if (axesX == null) {
                axesX = this.axisX;
                series.axisX = axesX;
            } else if (!axes.contains(axesX)) {
                isAxisCollectionChangedInRenderProcess = true;
                axes.add(axesX);
            }

            ChartAxis axesY = series.axisY;
            if (axesY == null) {
                axesY = this.axisY;
                series.axisY = axesY;
            } else if (!axes.contains(axesY)) {
                isAxisCollectionChangedInRenderProcess = true;
                axes.add(axesY);
            }

            // Each visible series is listed under both its X axis and its Y axis, so every axis
            // analyses only the series drawn against it.
            ObservableList<ChartSeries> mapSeriesList = axisToSeriesMap.get(axesX);
            if (mapSeriesList == null) {
                mapSeriesList = new ObservableList<ChartSeries>();
                axisToSeriesMap.put(axesX, mapSeriesList);
            }
            mapSeriesList.add(series);

            mapSeriesList = axisToSeriesMap.get(axesY);
            if (mapSeriesList == null) {
                mapSeriesList = new ObservableList<ChartSeries>();
                axisToSeriesMap.put(axesY, mapSeriesList);
            }
            mapSeriesList.add(series);
        }

        if (ChartType.HLOC == this.chartType || ChartType.CANDLE == this.chartType || axes.size() >= 3) {
            innerStackingType = ChartStackingType.NONE;
        }

        Set<Map.Entry<ChartAxis, ObservableList<ChartSeries>>> set = axisToSeriesMap.entrySet();
        axisX.setLabels(this.xlabels);
        axisY.setLabels(null);

        BasePlotter<?, ?> plotter = null;
        if (seriesCount > 0) {
            if (useUniqlePlotter) {
                // One plotter adjusts limits for all axes: the first series' plotter when all
                // share a class, otherwise the one for the chart's type.
                plotter = getPlotter(this.series.get(0));
            } else {
                plotter = getPlotter(null);
            }
            plotter.setStackingType(innerStackingType);
        }

        Iterator<Map.Entry<ChartAxis, ObservableList<ChartSeries>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<ChartAxis, ObservableList<ChartSeries>> entry = iterator.next();
            ChartAxis axis = entry.getKey();
            ObservableList<ChartSeries> mapSeriesList = entry.getValue();

            if (hasdata) {
                //range
                DataInfo range = axis.getDataInfo();
                if (range == null) {
                    range = new DataInfo();
                    axis.setDataInfo(range);
                }

                // Numeric X values are passed to analyse only when bindChart kept them.
                if (!this.currentlyScalingOrPanning) {
                    range.analyse(mapSeriesList, this.innerStackingType, this.xvals.size() > 0 ? this.xvals : null);
                }

                // The plotter widens the analysed range; X axes take the rectangle's left and
                // right as limits, Y axes its top and bottom.
                RectF r = plotter.adjustLimits(range, axis);
                if (axis.getAxisType() == ChartAxisType.X) {
                    axis.updateActualLimits(range.getDataTypeX(), r.left, r.right);
                } else {
                    axis.updateActualLimits(range.getDataTypeY(), r.top, r.bottom);
                }
            } else {
                axis.updateActualLimits(null, 0, 0);
            }
        }

        // Each step uses rectangles stored by the one before: legend area, then plot and axis
        // rectangles, then plotted elements.
        renderTitleAndLegend();
        renderAxisCanvas();
        renderPlotCanvas();
        renderAnnotations();
        allowDraw = true;
        // postInvalidate schedules onDraw, which is allowed again now that allowDraw is true.
        this.postInvalidate();
    }

    // properties

    /**
     * Gets the series of data displayed in the chart.
     */
    public ObservableList<ChartSeries> getSeries() {
        return series;
    }

    /**
     * Gets annotations displayed over the plot area.
     */
    public ObservableList<ChartAnnotation> getAnnotations() {
        return annotations;
    }

    /**
     * Gets X axis on the chart.
     */
    public ChartAxis getAxisX() {
        return axisX;
    }

    public void setAxisX(ChartAxis value) {
        // Replaces only the field and redraws; the axes list, series bindings and label list are
        // not updated here.
        if (value == null ? this.axisX != null : !value.equals(this.axisX)) {
            this.axisX = value;
            invalidate();
        }
    }

    /**
     * Gets Y axis on the chart.
     */
    public ChartAxis getAxisY() {
        return axisY;
    }

    public void setAxisY(ChartAxis value) {
        if (value == null ? this.axisY != null : !value.equals(this.axisY)) {
            this.axisY = value;
            invalidate();
        }
    }

    /**
     * Gets the chart type to show.
     */
    public ChartType getChartType() {
        return chartType;
    }

    public RectF getInnerPlotRect() {
        return innerPlotRect;
    }

    /**
     * Gets the rectangle available for drawing the plot area.
     */
    @Override
    public RectF getPlotRect() {
        return this.plotRect;
    }

    public void setPlotRect(RectF value) {
        // The next refreshChart overwrites this value in calculatePlotRectAndAxisSize.
        if (value == null ? this.plotRect != null : !value.equals(this.plotRect)) {
            this.plotRect = value;
            invalidate();
        }
    }

    /**
     * Gets the stacking style.
     */
    public ChartStackingType getStackingType() {
        return stackingType;
    }

    public void setStackingType(ChartStackingType value) {
        // Popups are hidden and plotters recycled before the change; for CANDLE or HLOC charts the
        // value is ignored, yet the chart is still refreshed.
        if (stackingType != value) {
            hidePopupObject();
            recyclePlotters();

            if (!(this.chartType == ChartType.CANDLE || this.chartType == ChartType.HLOC)) {
                stackingType = value;
                innerStackingType = stackingType;
            }

            if (isInEditMode()) {
                initializeInEditMode();
            }

            resetAnimation();
            refreshChart();
        }
    }

    /**
     * Gets X label list.
     */
    public List<String> getXlabels() {
        return xlabels;
    }

    public void setXlabels(List<String> labels) {
        // axisX keeps the old list until the next refreshChart calls setLabels, and bindChart
        // clears and fills the new one.
        this.xlabels = labels;
        invalidate();
    }

    /**
     * Gets X values list.
     */
    public List<Object> getXvals() {
        return xvals;
    }

    public void setXvals(List<Object> labels) {
        this.xvals = labels;
        invalidate();
    }

    @Override
    public void setPalette(int[] ps) {
        super.setPalette(ps);
        plotAreaView.invalidate();
    }

    /**
     * Gets the string displayed as a header.
     */
    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public void setHeader(String value) {
        // Null or blank text is stored as an empty string.
        if (value != null && !"".equals(value.trim())) {
            header = value;
        } else {
            header = "";
        }
        invalidate();
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public void setFooter(String value) {
        if (value != null && !"".equals(value.trim())) {
            footer = value;
        } else {
            footer = "";
        }
        invalidate();
    }


    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean value) {
        if (rotated != value) {
            rotated = value;
            resetAnimation();
            refreshChart();
        }
    }

    public List<? extends Object> getItemsSource() {
        // When data came through setCollectionView, no itemsSource is stored, so the collection
        // view's source is returned.
        if (itemsSource == null && collectionView != null) {
            return collectionView.getSourceCollection();
        }
        return itemsSource;
    }

    public void setItemsSource(List<? extends Object> value) {
        // Identity comparison: passing the same list again does nothing; a new list gets a new
        // CollectionView whose change handler replaces the old one.
        if (itemsSource != value) {
            if (collectionView != null) {
                collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
                collectionView = null;
            }
            itemsSource = value;
            collectionView = new CollectionView<>(value);
            collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
            // Series drop cached values and the load animation is reset before rebinding, so the
            // new data animates in.
            clearSeries();
            resetAnimation();
            bindChart();
        }
    }

    private void bindSeriesAxis() {
        if (series != null && series.size() > 0) {
            for (int i = 0; i < series.size(); i++) {
                ChartSeries s = series.get(i);
                // For each series whose axis field is empty but whose getter returns an axis, the
                // setter is called with that axis.
                if (s.axisX == null && s.getAxisX() != null) {
                    s.setAxisX(s.getAxisX());
                }
                if (s.axisY == null && s.getAxisY() != null) {
                    s.setAxisY(s.getAxisY());
                }
            }
        }
    }

    private void clearSeries() {
        if (series != null && series.size() > 0) {
            for (int i = 0; i < series.size(); i++) {
                ChartSeries s = series.get(i);
                // Cached values are dropped so each series reads again from its source on the next
                // render.
                s.clearValues();
            }
        }
    }

    /**
     * Gets the item property to bind to the X values.
     */
    public String getBindingX() {
        return bindingX;
    }

    public void setBindingX(String value) {
        // A null current binding always rebinds, even when the new value is also null.
        if (this.bindingX == null || !bindingX.equals(value)) {
            bindingX = value;
            bindChart();
        }
    }

    public void setSelection(ChartSeries s) {
        // Fires only on a real change; a selected series is reported with its index and point -1,
        // a cleared one with no data point, and the chart rebinds afterwards.
        if ((this.selection == null && s != null) || (this.selection != null && !this.selection.equals(s))) {
            this.selection = s;
            if (this.selection != null) {
                FlexChartHitTestInfo ht = new FlexChartHitTestInfo(this, new ChartDataPoint(this, series.indexOf(s)),
                        null);
                onSelectionChanged(ht);
            } else {
                FlexChartHitTestInfo ht = new FlexChartHitTestInfo(this, null, null);
                onSelectionChanged(ht);
            }
            bindChart();
        }
    }

    public void innerSetSelection(ChartSeries s) {
        // Sets the selection without raising selectionChanged and without rebinding.
        this.selection = s;
    }

    public List<FlexChartHitTestInfo> getHitTestInfoCollection() {
        return hitTestInfoCollection;
    }

    /**
     * Hit tests the specified point and returns the result as a JSON string.
     * Wrapper for hitTest(int, int).
     *
     * @param x The x coordinate of the location to test.
     * @param y The y coordinate of the location to test.
     * @return The JSON form of the {@link FlexChartHitTestInfo}, or null.
     */
    public String hitTestXamarin(int x, int y) {
        FlexChartHitTestInfo ht = this.hitTest(x, y);
        if (ht != null){
            return ht.toXamarinJSON();
        }
        return null;
    }

    /**
     * Returns a {@link FlexChartHitTestInfo} object indicating the location of the specified
     * point within the chart's plot area, the series in that location,
     * and the specific point it belongs to.
     *
     * @param x The x coordinate of the location to test.
     * @param y The y coordinate of the location to test.
     * @return A {@link FlexChartHitTestInfo} object indicating the area of the series,
     *         if any, that contains the specified location.
     */
    public FlexChartHitTestInfo hitTest(int x, int y) {
        // If annotation layer exists then hit test on annotation layer.
        FlexChartHitTestInfo ht = new FlexChartHitTestInfo(this, new PointF(x, y));

        // Order of checks: annotation regions first, then hitTestInfoCollection in list order,
        // then the plotted point nearest the touch. Results are copied into a new object, so
        // cached entries never leave this method.
        if (annotations.size() > 0) {
            for (ChartAnnotationPlottedElement p : annotationElements) {
                if (p.region.contains(x, y)) {
                    ht.annotation = p.annotation;
                    ht.chartElement = ChartElement.Annotation;
                    return ht;
                }
            }
        }
        for (FlexChartHitTestInfo pht : hitTestInfoCollection) {
            if (pht.region.contains(x, y)) {
                pht.copyTo(ht);
                return ht;
            }
        }
        // Check the hittest on the series data points, taking the closest one.
        FlexChartHitTestInfo matchedHt = null;
        Double minDistance = -1.0;
        for (FlexChartHitTestInfo pht : plotElementHitTestInfoCollection) {
            // Convert the bounds to region, because some point is a star with path,
            // So need take it into consideration.
            Region region = new Region();
            // Elements drawn with a path are also tested against a region built from that path,
            // clipped to its bounds.
            if (pht.dataPoint.path!=null) {
                RectF bounds=new RectF();
                pht.dataPoint.path.computeBounds(bounds,true);
                region.setPath(pht.dataPoint.path,
                        new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            }
            if (pht.region.contains(x, y)
                    || region.contains(x, y)) {
                // Distance is to the centre of the element's rectangle and is truncated after
                // being stored: a first match at 3.7 stores 3.0, so a later match at 3.2 does not
                // replace it.
                Double distance = Math.sqrt(Math.pow(x - pht.region.centerX(), 2) + Math.pow(y - pht.region.centerY(), 2));
                if (minDistance == -1 || minDistance > distance) {
                    minDistance = distance;
                    matchedHt = pht;
                    minDistance = Double.valueOf(minDistance.intValue());
                }
            }
        }
        if (matchedHt != null) {
            matchedHt.copyTo(ht);
            return ht;
        }

        // With no match the result carries only the touched point.
        return ht;
    }

    public FlexChartHitTestInfo hitTest(Point pt) {
       return hitTest(pt.x,pt.y);
    }

    @Override
    protected void refreshRenderEngine(int width, int height) {
        // A running animation is cancelled and the load type restored, so the layout at the new
        // size animates in again.
        synchronized (animatorSet) {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
                resetAnimation();
            }
            plotRenderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(width, height, isInEditMode(),
                    getContext());
            for (BasePlotter<?, ?> p : plotters) {
                if (p != null && p.inUse) {
                    p.recycle();
                }
            }

            // Fresh plotters replace the fields; the plotters array gets them again when bindChart
            // leads to renderPlotCanvas.
            barPlotter = new BarPlotter(this);
            areaPlotter = new AreaPlotter(this);
            bubblePlotter = new BubblePlotter(this);
            financePlotter = new FinancePlotter(this);
            linePlotter = new LinePlotter(this);
            scatterPlotter = new ScatterPlotter(this);
            bindChart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Header, footer, legend, axes and plot background are drawn here; series are drawn by the
        // plot-area child view. plotRect must have been set by a refresh before this point.
        if (!allowDraw)
            return;
        if (renderEngine != null) {
            renderEngine.canvas = canvas;
            if (borderWidth > 0) {
                // The border color goes through setFill and drawRectEmpty, outlining the whole
                // view.
                renderEngine.setFill(borderColor);
                renderEngine.setStrokeWidth(borderWidth);
                renderEngine.drawRectEmpty(0, 0, screenWidth, screenHeight);
            }
            renderEngine.setFill(plotAreaBackgroundColor);
            renderEngine.drawRect(plotRect.left, plotRect.top, plotRect.width(),
                    plotRect.height());

            drawTitle(false);
            drawTitle(true);
            legend.draw();
            drawAxis(canvas, true);
        }
    }

    public void drawAxis(Canvas canvas, boolean isDraw) {
        // All axes share the chart's render engine, so its canvas is set before they draw.
        renderEngine.canvas = canvas;
        for (ChartAxis axis : axes) {
            axis.draw(isDraw);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled chart still consumes events but does nothing with them.
        if (!isEnabled()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTapped(new Point(Math.round(event.getX()), Math.round(event.getY())));
        }
        // Every event is hit-tested and handed to each listener in list order; returning true
        // keeps later events of the gesture coming to this view.
        FlexChartHitTestInfo hitResult = hitTest(Math.round(event.getX()), Math.round(event.getY()));
        for (BaseOnFlexChartTouchListener l : getOnTouchListeners()) {
            l.onTouch(event, hitResult);
        }
        return true;
    }

    //event dispatch
    public void addOnTouchListener(BaseOnFlexChartTouchListener onTouchListener) {
        onTouchListeners.add(onTouchListener);
    }

    public void clearOnTouchListener() {
        onTouchListeners.clear();
    }

    public void setChartType(ChartType chartType) {
        // Popups are hidden and plotters recycled while the old type is still set; zoom and pan
        // are reset, then the chart refreshes with the load animation.
        if (!this.chartType.equals(chartType)) {
            hidePopupObject();
            recyclePlotters();

            this.chartType = chartType;

            if (isInEditMode()) {
                initializeInEditMode();
            }

            resetScalePan();
            resetAnimation();
            refreshChart();
        }
    }

    private void resetScalePan() {
        // Only the first ZoomTouchListener is reset, then every axis drops its own scale and pan.
        for (BaseOnFlexChartTouchListener l : onTouchListeners) {
            if (l instanceof ZoomTouchListener) {
                ((ZoomTouchListener) l).resetScalePan();
                break;
            }
        }
        for (ChartAxis plotter : axes) {
            plotter.resetScalePan();
        }
    }

    public boolean isToggleLegend() {
        return toggleLegend;
    }

    public void setToggleLegend(boolean isToggleLegend) {
        // The listener is added only on a false-to-true change and removed on true-to-false, so
        // repeated calls never add it twice.
        boolean isChanged = this.toggleLegend != isToggleLegend;
        if (isChanged) {
            if (!this.toggleLegend && isToggleLegend) {
                onTouchListeners.add(legendItemTouchListener);
            } else if (this.toggleLegend && !isToggleLegend) {
                onTouchListeners.remove(legendItemTouchListener);
            }
        }
        this.toggleLegend = isToggleLegend;
    }

    public Event getSeriesVisibilityChanged() {
        return seriesVisibilityChanged;
    }

    public DataType getDataTypeX() {
        return axisX.getDataType();
    }

    public DataType getDataTypeY() {
        return axisY.getDataType();
    }

    public boolean isInterpolateNulls() {
        return interpolateNulls;
    }

    public void setInterpolateNulls(boolean interpolateNulls) {
        this.interpolateNulls = interpolateNulls;
    }

    /**
     * @return the plotElementHitTestInfoCollection
     */
    public List<FlexChartHitTestInfo> getPlotElementHitTestInfoCollection() {
        return plotElementHitTestInfoCollection;
    }


    /**
     * @return the valueAnimators
     */
    public List<Animator> getValueAnimators() {
        return valueAnimators;
    }

    public int getSelectedSeriesElementIndex() {
        return selectedSeriesElementIndex;
    }

    public void setSelectedSeriesElementIndex(int selectedSeriesElementIndex) {
        this.selectedSeriesElementIndex = selectedSeriesElementIndex;
    }

    public ChartSeries getSelection() {
        return selection;
    }

    public int getAddNewSeriesIndex() {
        return addNewSeriesIndex;
    }

    public void resetAnimation() {
        // Disabled animation or a non-positive load duration means no animation; otherwise the
        // load mode picks the type, and an unlisted mode leaves the current type unchanged.
        if (!animated || loadAnimation.getDuration() <= 0) {
            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
        } else {
            if (AnimationMode.ALL == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_ALL;
            } else if (AnimationMode.POINT == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_POINT;
            } else if (AnimationMode.SERIES == loadAnimation.getAnimationMode()) {
                currentlyProcessingAnimationType = ProcessingAnimationType.LOADING_SERIES;
            }
        }
    }

    /**
     * The OnChartTouchListener list.
     *
     * @return the onTouchListeners
     */
    public List<BaseOnFlexChartTouchListener> getOnTouchListeners() {
        return onTouchListeners;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public void setZoomMode(ZoomMode zoommode) {
        this.zoomMode = zoommode;
    }

    public int getInnerRippleColor() {
        return innerRippleColor;
    }

    public void setInnerRippleColor(int color) {
        this.innerRippleColor = color;
    }

    public int getInnerRippleDuration() {
        return innerRippleDuration;
    }

    public void setInnerRippleDuration(int duration) {
        this.innerRippleDuration = duration;
    }

    public int getOuterRippleColor() {
        return outerRippleColor;
    }

    public void setOuterRippleColor(int color) {
        this.outerRippleColor = color;
    }

    public int getOuterRippleDuration() {
        return outerRippleDuration;
    }

    public void setOuterRippleDuration(int duration) {
        this.outerRippleDuration = duration;
    }

    public int getOuterRippleSize() {
        return outerRippleSize;
    }

    public void setOuterRippleSize(int size) {
        this.outerRippleSize = size;
    }

    public ChartLoadAnimation getLoadAnimation() {
        return loadAnimation;
    }

    public void setLoadAnimation(ChartLoadAnimation loadAnimation) {
        this.loadAnimation = loadAnimation;
    }

    public XuniAnimation getUpdateAnimation() {
        return updateAnimation;
    }

    public void setUpdateAnimation(XuniAnimation updateAnimation) {
        this.updateAnimation = updateAnimation;
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    public void SetSelectionChanged(Event selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    @Override
    public void setAnimated(boolean animated) {
        super.setAnimated(animated);
        //update ani process type
        if (!animated) {
            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
        }
    }

    public void setDefaultDataLabelDisplayType(ChartType chartType, ChartLabelPosition labelType) {
        // Takes effect only at a refresh where the data label has no position yet.
        defaultLabelPosition.put(chartType, labelType);
    }

    /**
     * Gets the collection of {@link ChartAxis} objects on this chart.
     * @return the axes
     */
    public ObservableList<ChartAxis> getAxes() {
        return axes;
    }

    /**
     * @return the renderDataLabel
     */
    public IFunction getRenderDataLabel() {
        return renderDataLabel;
    }

    /**
     * @param renderDataLabel the renderDataLabel to set
     */
    public void setRenderDataLabel(IFunction renderDataLabel) {
        this.renderDataLabel = renderDataLabel;
    }

    public ChartDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ChartDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

    @Override
    public void setCollectionView(ICollectionView collectionView) {
        // Unlike setItemsSource there is no identity check and itemsSource is left unchanged, so
        // getItemsSource returns this view's source only while itemsSource is null.
        if (this.collectionView != null) {
            this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
        }
        this.collectionView = collectionView;
        this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
        clearSeries();
        resetAnimation();
        bindChart();
    }

    public void setSymbolSize(Float symbolSize) {
        this.symbolSize = symbolSize;
    }

    /**
     * Analog of mouseMove, returns values and indexes for the closest point
     * to the cursor or hovered point.
     */
    protected List<ChartDataPoint> getDataPointsAt(double x, double y) {
        // Finds the plotted point nearest in X, or in Y when inverted, ignoring the other
        // coordinate; ties keep the first, since the comparison is strict.
        List<ChartDataPoint> points_ = new ArrayList<ChartDataPoint>(this.plotElementHitTestInfoCollection.size());
        List<ChartDataPoint> outpoints_ = new ArrayList<ChartDataPoint>();

        // get plotted points
        for (FlexChartHitTestInfo elt : this.plotElementHitTestInfoCollection) {
            points_.add(elt.dataPoint);
        }

        // get closest values
        double dist = Double.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < points_.size(); i++) {
            ChartDataPoint p = points_.get(i);
            double d = Math.abs(this.isInverted() ? p.y.doubleValue() - y : p.x.doubleValue() - x);
            if (d < dist) {
                dist = d;
                index = i;
            }
        }

        // if found closest point to pointer, find stacks if any
        if (index > -1) {
            ChartDataPoint p = points_.get(index);
            // Then adds every other point with the same point index on the same X axis, so at x
            // 2.2 with two stacked series the first series' point at index 2 comes first, followed
            // by the other series' point at index 2.
            ChartAxis axis = this.series.get(p.seriesIndex).axisX;
            outpoints_.add(p); // hovered point first

            for (ChartDataPoint elt : points_) {
                if (elt != p && elt.pointIndex == p.pointIndex && this.series.get(elt.seriesIndex).axisX == axis) {
                    outpoints_.add(elt);
                }
            }
        }

        // done
        return outpoints_;
    }

    /**
     * Gets an object with information about the specified data point in the series.
     * @param series The index of the series to get the data point information for.
     * @param point The index of the data point to get the information for.
     * @return the data point, or null if none matches
     */
    public ChartDataPoint getDataPoint(int series, int point){
        // Returns the first series-point element matching both indexes, or null when none is
        // plotted.
        ChartDataPoint dp = null;
        for (FlexChartHitTestInfo dei : plotElementHitTestInfoCollection){
            if (dei.dataPoint == null) continue;
            if (dei.chartElement == ChartElement.SeriesPoint
                    && dei.dataPoint.seriesIndex == series
                    && dei.dataPoint. pointIndex == point){
                return dei.dataPoint;
            }
        }
        return dp;
    }

    private void hidePopupObject() {
        if (tooltip!=null
                && tooltip.content!=null
                && tooltip.content.getXuniTooltipRenderingImpl() != null) {
            // Tooltips with an override rendering are hidden through that rendering; others
            // through their content.
            if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                tooltip.content.hide(this);
            } else {
                ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(this);
            }
        }
        if (marker != null
                && marker.getContent() != null
                && marker.getContent().getRendering() != null) {
            // Markers whose rendering implements the override interface are left as they are.
            if (!(marker.getContent().getRendering() instanceof IXamarinOverrideMarkerRendering)) {
                marker.getContent().hide();
            }
        }
    }

    public void beginUpdateProperties() {
        // While set, bindChart and refreshChart return at once, so many property changes cost one
        // rebind in endUpdateProperties.
        isUpdatingProperties = true;
    }

    public void endUpdateProperties() {
        isUpdatingProperties = false;
        // Rebinds once even if nothing changed during the batch.
        bindChart();
    }

    public boolean isUpdatingProperties() {
        return isUpdatingProperties;
    }

    public Float getSymbolSize() {
        if (symbolSize == null) {
            return 5.0f;
        }
        return symbolSize;
    }
    
    /**
     * Sets the color to the axis text and title.
     */
    public void setTextColor(int color) {
        super.setTextColorInBase(color);
        setTextColorForAxes();
    }

    private boolean isUpdatingProperties = false;

    protected ChartLineMarker marker = null;
    public boolean isXamarinUsingCustomPlotElement = false;

    private ChartTooltip annotationTooltip;

    /**
     * Rebuilt in each refreshChart: maps every axis to the visible series drawn against it.
     */
    private Map<ChartAxis, ObservableList<ChartSeries>> axisToSeriesMap = new HashMap<>();

    /**
     * This method is used to set the color for the axes title and labels.
     */
    private void setTextColorForAxes() {
        // A text color of -1 leaves the axes unchanged; axes whose label or title color was set
        // explicitly keep it.
        if (textColor != -1) {
            for (ChartAxis axis : axes) {
                if (!axis.isLabelTextColorSet) {
                    axis.setLabelFontColorInternal(textColor);
                }
                if (!axis.isTitleTextColorSet) {
                    axis.setTitleFontColorInternal(textColor);
                }
            }
        }
    }

    public ChartTooltip getAnnotationTooltip() {
        return annotationTooltip;
    }

    private final IEventHandler seriesCollectionChanged = new IEventHandler()
    {
        @Override
        public void call(Object sender, Object e) {
            // During a loading animation no change details are recorded; the series are still
            // cleared and rebound.
            if (!ProcessingAnimationType.isLoadingType(currentlyProcessingAnimationType)) {
                NotifyCollectionChangedEventArgs args = (NotifyCollectionChangedEventArgs) e;
                List<?> oldItems = args.oldItems;
                List<?> newItems = args.newItems;
                // Details are recorded only for changes of at most one old and one new item that
                // are neither RESET nor REPLACE; adding one series at index 2 records ADD, size 1,
                // index 2.
                if (((oldItems == null) || (oldItems != null && oldItems.size() == 1)) && ((newItems == null) || (newItems != null && newItems.size() == 1)) && NotifyCollectionChangedAction.RESET != args.action && NotifyCollectionChangedAction.REPLACE != args.action) {
                    lastCollectionChangeEventForSeries = true;
                    lastCollectionChangeEventAction = args.action;
                    lastCollectionChangeEventSize = 0;
                    lastCollectionChangeRemovedObjects = oldItems;
                    if (args.action == NotifyCollectionChangedAction.ADD && newItems != null) {
                        lastCollectionChangeEventSize = newItems.size();
                    } else if (oldItems != null) {
                        lastCollectionChangeEventSize = oldItems.size();
                    }
                    lastCollectionChangeEventIndex = args.action == NotifyCollectionChangedAction.ADD ? args.newStartingIndex : args.oldStartingIndex;

                    if (plotters != null) {
                        for (BasePlotter<?, ?> p : plotters) {
                            if (p != null && p.inUse) {
                                // Plotters save their current elements so the update animation can
                                // move from the old drawing to the new one.
                                p.saveElementsToPlot();
                            }
                        }
                    }
                    currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                    if (args.action == NotifyCollectionChangedAction.REPLACE && animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                }
            }
            clearSeries();
            bindChart();
        }
    };

    private final IEventHandler axisCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object e)
        {
            // Adds made by refreshChart only clear the flag; any other change re-binds series
            // axes, reapplies text color and rebinds.
            if (isAxisCollectionChangedInRenderProcess) {
                isAxisCollectionChangedInRenderProcess=false;
            }
            else {
                bindSeriesAxis();
                setTextColorForAxes();
                clearSeries();
                bindChart();
            }
        }
    };

    protected final IEventHandler cvCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object e)
        {
            // Unlike the series handler, every item change is recorded whatever its size: removing
            // 3 items from index 4 records REMOVE, size 3, index 4.
            if (!ProcessingAnimationType.isLoadingType(currentlyProcessingAnimationType)) {
                NotifyCollectionChangedEventArgs args = (NotifyCollectionChangedEventArgs) e;

                lastCollectionChangeEventAction = args.action;
                lastCollectionChangeEventSize = 0;
                lastCollectionChangeEventForSeries = false;
                if (args.action == NotifyCollectionChangedAction.ADD && args.newItems != null) {
                    lastCollectionChangeEventSize = args.newItems.size();
                } else if (args.oldItems != null) {
                    lastCollectionChangeEventSize = args.oldItems.size();
                }
                lastCollectionChangeEventIndex = args.action == NotifyCollectionChangedAction.ADD ?
                        args.newStartingIndex
                        : args.oldStartingIndex;

                for (BasePlotter<?, ?> p : plotters) {
                    if (p.inUse) {
                        p.saveElementsToPlot();
                    }
                }
                currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                // The plot area is set to LAYER_TYPE_NONE before the update animation runs.
                plotAreaView.setLayerType(LAYER_TYPE_NONE, null);

                // A running animation is cancelled so the update animation built by the next
                // render starts from the saved elements.
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
            }
            clearSeries();
            bindChart();
        }
    };

    public ChartLineMarker getMarker() {
        return marker;
    }

    public void setMarker(ChartLineMarker marker) {
        this.marker = marker;
    }

}
