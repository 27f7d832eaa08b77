/*
 * Draws an interactive pie or donut chart as an Android view, built on BaseChart. Bound items flow
 * through the collection view into innerDataList. prepareBindChart turns them into values, labels
 * and an absolute-value sum. refreshChart lays out the header, footer, legend and a square pie
 * area, and getCurrentAngleIndexList plus generateSlicesHitTestInfos turn the values into
 * per-slice paths, hit regions and label rectangles that onDraw paints. Taps pick a slice and
 * calculateRotate turns the pie so the selection faces selectedItemPosition. Load, update and
 * selection animations share one ValueAnimator, and currentlyProcessingAnimationType blocks taps
 * until it returns to NONE.
 */
package com.norronex.xuni.flexpie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.chartcore.LegendOrientation;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.core.touch.RippleTouchEffectAnimator;
import com.norronex.xuni.core.util.ColorUtil;
import com.norronex.xuni.core.util.GravityUtil;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Much of the shared state used here is inherited from BaseChart, including renderEngine,
 * collectionView, legend, tooltip, palette, binding, selectionMode and the header and footer
 * rectangles. Slice paths are kept in screen coordinates with any offset and rotation already
 * applied, so hit testing and drawing can use them directly.
 */
public class FlexPie extends BaseChart {
    //region Variables (Need Serialize)
    static final boolean DEFAULT_ANIMATED = true;
    static final float DEFAULT_BORDER_WIDTH = 0;
    // 序列化变量
    static final float DEFAULT_OFFSET = 0;
    static final boolean DEFAULT_REVERSED = false;
    static final int DEFAULT_SELECTION_MODE = 0; //ChartSelectionModeType.None;
    static final float DEFAULT_SELECTED_BORDER_WIDTH = 5;
    static final float DEFAULT_INNER_RADIUS = 0;
    static final int DEFAULT_DATALABEL_FONT_WEIGHT = 0;
    static final int DEFAULT_LEGEND_FONT_WEIGHT = 0;
    static final String DEFAULT_DATALABEL_FONT_FAMILY = "sans-serif";
    static final String DEFAULT_LEGEND_FONT_FAMILY = "sans-serif";
    static final String DEFAULT_FORMAT = "0.00";
    static final String DEFAULT_XAMARIN_FORMAT = "n0";
    static final float DEFAULT_SELECTED_ITEM_OFFSET = 0;
    static final int DEFAULT_SELECTED_ITEM_POSITION = 0; //ChartPositionType.NONE;
    static final float DEFAULT_START_ANGLE = 0;
    static final int DEFAULT_LEGEND_POSITION = 5; // 5 ChartPositionType.Right;
    static final int DEFAULT_LEGEND_ORIENTATION = 0;//ChartOrientationType.HORIZONTAL;
    static final int DEFAULT_LOAD_ANIM_MODE = 1;
    static final int DEFAULT_LOAD_ANIM_START_DELAY = 0;
    static final int DEFAULT_UPDATE_ANIM_START_DELAY = 0;
    static final int DEFAULT_SELECT_ANIM_START_DELAY = 0;
    static final int DEFAULT_DATALABEL_POSITION = 0;
    static final float DEFAULT_DATALABEL_FONT_SIZE = 12;
    static final float DEFAULT_LEGEND_FONT_SIZE = 12;
    static final float DEFAULT_DATALABEL_BORDER_WIDTH = 0;
    static final float DEFAULT_LEGEND_BORDER_WIDTH = 0;
    static final int DEFAULT_LOAD_ANIM_DURATION = 1000;
    static final int DEFAULT_UPDATE_ANIM_DURATION = 1000;
    static final int DEFAULT_SELECT_ANIM_DURATION = 1000;
    static final float DEFAULT_HEADER_FONT_SIZE = 14;
    static final float DEFAULT_FOOTER_FONT_SIZE = 14;
    static final int DEFAULT_HEADER_FONT_WEIGHT = 0;
    static final int DEFAULT_FOOTER_FONT_WEIGHT = 0;
    static final float DEFAULT_SLICE_BORDER_WIDTH = 0;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MIN_SIZE = -1;
    static final float DEFAULT_CHART_OPTIONS_BUBBLE_MAX_SIZE = -1;
    static final float DEFAULT_CHART_OPTIONS_GROUP_WIDTH = 0.7f;

    static final String DEFAULT_HEADER_FONT_FAMILY = "sans-serif";
    static final String DEFAULT_FOOTER_FONT_FAMILY = "sans-serif";
    /**
     * setHeaderFontGravity and setFooterFontGravity reduce any gravity to 3, 5 or 1, which are the
     * Android Gravity values LEFT, RIGHT and CENTER_HORIZONTAL.
     */
    static final int DEFAULT_HEADER_FONT_GRAVITY = 1; // Gravity.CENTER_HORIZONTAL
    static final int DEFAULT_FOOTER_FONT_GRAVITY = 1; // Gravity.CENTER_HORIZONTAL
    /**
     * 实际上的起始角度
     */
    private float startAngle = 0; // DEFAULT_START_ANGLE
    // 是否以中心画内圈的半径（为0:无内圈，1:全包括）
    private float innerRadius = 0; // DEFAULT_INNER_RADIUS
    // 向心力(为0:无作用，若为半径0.1:半径的10%；1:圆点（异常）
    private float offset = 0; //DEFAULT_OFFSET;
    // 是否逆时针
    private boolean reversed = false; // DEFAULT_REVERSED
    // 旋转至
    private ChartPositionType selectedItemPosition = ChartPositionType.NONE; // DEFAULT_SELECTED_ITEM_POSITION
    // 选中片段的偏移（为0:无作用，若为0.1:半径的10%）
    private float selectedItemOffset = 0; //DEFAULT_SELECTED_ITEM_OFFSET;
    /**
     * 缩放倍数
     */
    private float radiusMultiple = 1;
    /**
     * Reusable clip paths, reset on each onDraw, for the radius and sweep load animations.
     */
    private Path clipCircle = new Path();
    private Path clipFanShape = new Path();
    /**
     * 当前选中的角度索引
     */
    public AngleIndex selectedAngleIndex = null;
    //endregion
    // 非序列化成员变量
    /**
     * 图表数据值
     */
    public List<Double> values = new ArrayList<>();
    /**
     * 图表数据标签
     */
    public List<String> labels = new ArrayList<>();
    /**
     * Sum of the absolute values. When it is 0, getCurrentAngleIndexList produces no slices.
     */
    public double sum;
    private String bindingName;

    // 不包括DataLabel尺寸的PiePlot的矩体，用来计算radius
    private RectF piePlotRectWithoutDataLabel;
    // 半径，基于piePlotRectWithoutDataLabel
    private float radius;
    // 片段边框宽度
    private float sliceBorderWidth = DEFAULT_SLICE_BORDER_WIDTH;

    //region Calculate Rotate

    //确定饼绘制的矩体（包括DataLabel)
    private RectF piePlotRect;
    // 未偏移的饼绘制矩体
    private RectF noOffsetPiePlotRect;
    // 未偏移且带边距的饼绘制矩体（用于加载动画的裁剪）
    private RectF noOffsetPiePlotWithBorderRect;
    /**
     * Scratch rectangle reused for path bounds when building hit-test regions.
     */
    private RectF arcRect = new RectF();
    /**
     * Rotation in degrees currently baked into the slice paths. lastRotateDegrees keeps the
     * previous value so calculateRotate can undo it.
     */
    private float rotateDegrees = 0;
    private float lastRotateDegrees = 0;
    /**
     * Index of the slice that was selected before the current tap, or -1 for none.
     */
    private int lastSelectedAngleIndex = -1;
    /**
     * Negated pixel shift that was applied to the previously selected slice, kept so it can be
     * taken back out when the selection moves.
     */
    private float lastSelectedAngleOffsetX = 0;
    private float lastSelectedAngleOffsetY = 0;
    //endregion
    // 动画中的旋转角度（-1表示无旋转动画）
    private float animationRotate = -1;
    /**
     * 饼的切图矩体存储集合
     */
    private List<FlexPieHitTestInfo> hitTestInfoCollection = new ArrayList<>();
    private IItemFormatter itemFormatter = null;

    //region LoadAnimation
    // Animation
    private float visibleSweep = 360;
    // 序列化变量
    private ChartLoadAnimation loadAnimation = new PieLoadAnimation(this);
    private XuniAnimation updateAnimation = new XuniAnimation();
    private XuniAnimation selectAnimation = new XuniAnimation();
    // Touch Effect
    private RippleTouchEffectAnimator rippleTouchEffect = null;
    /**
     * Single animator field shared by the load, update and selection animations. Creating a new
     * one replaces the reference, but does not stop the previous one.
     */
    private ValueAnimator valueAnimator = null;
    /**
     * Starts as LOADING so the first refreshChart plays the load animation. onTouchEvent only
     * handles selection once the value is back to NONE.
     */
    public ProcessingAnimationType currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
    // Data Label
    private PieDataLabel dataLabel = new PieDataLabel(this);
    /**
     * Larger side of the biggest measured label. It is the inset applied when labels are placed
     * outside the pie.
     */
    private int dataLabelMaxWidth;
    /**
     * Half the diagonal of the biggest measured label, passed to the label placement as a radial
     * margin.
     */
    private int dataLabelMaxDeltaRadius;
    public IRenderDataLabel renderDataLabel = new DefaultRenderDataLabel(this);
    /**
     * Drawing handshake for the update animation. onDraw and refreshChart set it to true, and each
     * update frame only rebuilds slices if it can flip it back to false, so at most one rebuild
     * happens per drawn frame.
     */
    private AtomicBoolean animatorHasDrawn = new AtomicBoolean(true);
    /**
     * Start and end slice geometry for the update animation. When not animating, oldAngleIndexList
     * is the geometry used to build the slices.
     */
    private List<AngleIndex> oldAngleIndexList = new ArrayList<>();
    private List<AngleIndex> newAngleIndexList = new ArrayList<>();
    private Event selectionChanged = new Event();
    /**
     * Working copy of the bound items that prepareBindChart reads. The update animation edits it
     * temporarily with placeholders or raw values before syncPlotWithData rebuilds it from the
     * collection view.
     */
    private List<Object> innerDataList = new ArrayList<>();
    /**
     * True while an update animation runs, so that finishDrawSlice paints the interpolated colours
     * stored in each AngleIndex instead of palette colours.
     */
    private boolean isUpdating = false;

    /**
     * 构建
     *
     * @param context
     */
    public FlexPie(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init(context, null, 0);
    }

    /**
     * 构建
     *
     * @param context
     * @param attrs
     */
    public FlexPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init(context, attrs, 0);
    }

    /**
     * 构建
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public FlexPie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init(context, attrs, defStyleAttr);
    }

    //region Init
    private void init(Context context, AttributeSet attrs, int defStyle) {
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexPie, defStyle, 0);
        initBase(context, a);
        a = context.obtainStyledAttributes(attrs, R.styleable.FlexPie, defStyle, 0);
        init(context, a);
        renderEngine = new CanvasRenderEngine(1, 1, isInEditMode(), getContext());
        renderDataLabel.getMaxDataLabelSizeF(this, dataLabel, labels, values, renderEngine);
    }

    /**
     * 初始化基本属性配置
     *
     * @param context
     * @param a
     */
    private void initBase(Context context, TypedArray a) {
        this.initPropertiseFromTheme(context);
        // 默认值初始化
        ChartCoreResource defaultResourceSettings = new ChartCoreResource();
        defaultResourceSettings.plotAreaBackgroundColor.resId = (R.styleable.FlexPie_flexPie_plotAreabackgroundColor);
        defaultResourceSettings.plotAreaBackgroundColor.value = (android.R.attr.colorBackground);

        defaultResourceSettings.palette.resId = (R.styleable.FlexPie_flexPie_palette);
        defaultResourceSettings.header.resId = (R.styleable.FlexPie_flexPie_header);
        defaultResourceSettings.headerFontSize.resId = (R.styleable.FlexPie_flexPie_headerFontSize);
        defaultResourceSettings.headerFontSize.value = (DEFAULT_HEADER_FONT_SIZE);
        defaultResourceSettings.headerFontTypeface.resId = (R.styleable.FlexPie_flexPie_headerFontTypeface);
        defaultResourceSettings.headerFontTypeface.value = (DEFAULT_HEADER_FONT_FAMILY);
        defaultResourceSettings.headerFontWeight.resId = (R.styleable.FlexPie_flexPie_headerFontWeight);
        defaultResourceSettings.headerFontWeight.value = (DEFAULT_HEADER_FONT_WEIGHT);
        defaultResourceSettings.headerFontGravity.resId = (R.styleable.FlexPie_flexPie_headerFontGravity);
        defaultResourceSettings.headerFontGravity.value = (DEFAULT_HEADER_FONT_GRAVITY);
        defaultResourceSettings.headerFontColor.resId = (R.styleable.FlexPie_flexPie_headerFontColor);
        defaultResourceSettings.headerFontColor.value = (headerFontColor);

        defaultResourceSettings.footer.resId = (R.styleable.FlexPie_flexPie_footer);
        defaultResourceSettings.footerFontSize.resId = (R.styleable.FlexPie_flexPie_footerFontSize);
        defaultResourceSettings.footerFontSize.value = (DEFAULT_HEADER_FONT_SIZE);
        defaultResourceSettings.footerFontTypeface.resId = (R.styleable.FlexPie_flexPie_footerFontTypeface);
        defaultResourceSettings.footerFontTypeface.value = (DEFAULT_HEADER_FONT_FAMILY);
        defaultResourceSettings.footerFontWeight.resId = (R.styleable.FlexPie_flexPie_footerFontWeight);
        defaultResourceSettings.footerFontWeight.value = (DEFAULT_HEADER_FONT_WEIGHT);
        defaultResourceSettings.footerFontGravity.resId = (R.styleable.FlexPie_flexPie_footerFontGravity);
        defaultResourceSettings.footerFontGravity.value = (DEFAULT_HEADER_FONT_GRAVITY);
        defaultResourceSettings.footerFontColor.resId = (R.styleable.FlexPie_flexPie_footerFontColor);
        defaultResourceSettings.footerFontColor.value = (footerFontColor);

        defaultResourceSettings.backgroundColor.resId = (R.styleable.FlexPie_flexPie_backgroundColor);
        defaultResourceSettings.backgroundColor.value = (super.getBackgroundColor());
        defaultResourceSettings.borderColor.resId = (R.styleable.FlexPie_flexPie_borderColor);
        defaultResourceSettings.borderColor.value = (borderColor);
        defaultResourceSettings.borderWidth.resId = (R.styleable.FlexPie_flexPie_borderWidth);
        defaultResourceSettings.borderWidth.value = (DEFAULT_BORDER_WIDTH);

        defaultResourceSettings.selectedBorderColor.resId = (R.styleable.FlexPie_flexPie_selectedBorderColor);
        defaultResourceSettings.selectedBorderColor.value = (DEFAULT_SELECTION_MODE);
        defaultResourceSettings.selectedBorderWidth.resId = (R.styleable.FlexPie_flexPie_selectedBorderWidth);
        defaultResourceSettings.selectedBorderWidth.value = (DEFAULT_SELECTED_BORDER_WIDTH);

        defaultResourceSettings.legendBackgroundColor.resId = (R.styleable.FlexPie_flexPie_legend_backgroundColor);
        defaultResourceSettings.legendBackgroundColor.value = (legend.getBackgroundColor());
        defaultResourceSettings.legendBorderColor.resId = (R.styleable.FlexPie_flexPie_legend_borderColor);
        defaultResourceSettings.legendBorderColor.value = (legend.getBorderColor());
        defaultResourceSettings.legendBorderWidth.resId = (R.styleable.FlexPie_flexPie_legend_borderWidth);
        defaultResourceSettings.legendBorderWidth.value = (DEFAULT_LEGEND_BORDER_WIDTH);
        defaultResourceSettings.legendFontColor.resId = (R.styleable.FlexPie_flexPie_legend_FontColor);
        defaultResourceSettings.legendFontColor.value = (legend.getLegendFontColor());
        defaultResourceSettings.legendFontSize.resId = (R.styleable.FlexPie_flexPie_legend_FontSize);
        defaultResourceSettings.legendFontSize.value = (DEFAULT_LEGEND_FONT_SIZE);
        defaultResourceSettings.legendFontTypeface.resId = (R.styleable.FlexPie_flexPie_legend_FontTypeface);
        defaultResourceSettings.legendFontTypeface.value = (DEFAULT_LEGEND_FONT_FAMILY);
        defaultResourceSettings.legendFontWeight.resId = (R.styleable.FlexPie_flexPie_legend_FontWeight);
        defaultResourceSettings.legendFontWeight.value = (DEFAULT_LEGEND_FONT_WEIGHT);
        defaultResourceSettings.legendOrientation.resId = (R.styleable.FlexPie_flexPie_legend_orientation);
        defaultResourceSettings.legendOrientation.value = (DEFAULT_LEGEND_ORIENTATION);
        defaultResourceSettings.legendPosition.resId = (R.styleable.FlexPie_flexPie_legend_position);
        defaultResourceSettings.legendPosition.value = (DEFAULT_LEGEND_POSITION);
        defaultResourceSettings.dataLabelBackgroundColor.resId = (R.styleable.FlexPie_flexPie_datalabel_backgroundColor);
        defaultResourceSettings.dataLabelBackgroundColor.value = (0);
        defaultResourceSettings.dataLabelBorderColor.resId = (R.styleable.FlexPie_flexPie_datalabel_borderColor);
        defaultResourceSettings.dataLabelBorderColor.value = (dataLabel.getDataLabelBorderColor());
        defaultResourceSettings.dataLabelBorderWidth.resId = (R.styleable.FlexPie_flexPie_datalabel_borderWidth);
        defaultResourceSettings.dataLabelBorderWidth.value = (DEFAULT_DATALABEL_BORDER_WIDTH);
        defaultResourceSettings.dataLabelFontColor.resId = (R.styleable.FlexPie_flexPie_datalabel_FontColor);
        defaultResourceSettings.dataLabelFontColor.value = (dataLabel.getDataLabelFontColor());
        defaultResourceSettings.dataLabelFontSize.resId = (R.styleable.FlexPie_flexPie_datalabel_FontSize);
        defaultResourceSettings.dataLabelFontSize.value = (DEFAULT_LEGEND_FONT_SIZE);
        defaultResourceSettings.dataLabelFontTypeface.resId = (R.styleable.FlexPie_flexPie_datalabel_FontTypeface);
        defaultResourceSettings.dataLabelFontTypeface.value = (DEFAULT_LEGEND_FONT_FAMILY);
        defaultResourceSettings.dataLabelFontWeight.resId = (R.styleable.FlexPie_flexPie_datalabel_FontWeight);
        defaultResourceSettings.dataLabelFontWeight.value = (DEFAULT_DATALABEL_FONT_WEIGHT);

        super.initBase(false, context, a, defaultResourceSettings);

        legend.init(context, a, defaultResourceSettings);
        dataLabel.initProperty(context, a, defaultResourceSettings);
        initProperty(context, a);
        a.recycle();
    }

    /**
     * 初始化属性设置
     *
     * @param context
     * @param a
     */
    private void initProperty(Context context, TypedArray a) {
        this.bindingName = getResourceString(context, a, R.styleable.FlexPie_flexPie_bindingName);
        this.binding = getResourceString(context, a, R.styleable.FlexPie_flexPie_binding);
        this.innerRadius = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_innerRadius,
                DEFAULT_INNER_RADIUS);
        this.animated = getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexPie_flexPie_animated,
                DEFAULT_ANIMATED);
        this.sliceBorderWidth = getResourceFloatDefaultRealFloat(context, a,
                R.styleable.FlexPie_flexPie_sliceBorderWidth, DEFAULT_SLICE_BORDER_WIDTH);
        this.startAngle = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_startAngle,
                DEFAULT_START_ANGLE);
        this.offset = getResourceFloatDefaultRealFloat(context, a, R.styleable.FlexPie_flexPie_offset, DEFAULT_OFFSET);
        this.reversed = getResourceBooleanDefaultRealBoolean(context, a, R.styleable.FlexPie_flexPie_reversed,
                DEFAULT_REVERSED);

        this.selectedItemOffset = getResourceFloatDefaultRealFloat(context, a,
                R.styleable.FlexPie_flexPie_selectedItemOffset, DEFAULT_SELECTED_ITEM_OFFSET);
        this.selectedItemPosition =
                ChartPositionType.fromId(
                        getResourceIntDefaultRealInt(context, a, R.styleable.FlexPie_flexPie_selectedItemPosition,
                                DEFAULT_SELECTED_ITEM_POSITION));

        this.selectionMode =
                ChartSelectionModeType.fromId(
                        getResourceIntDefaultRealInt(context, a, R.styleable.FlexPie_flexPie_selectionMode,
                                DEFAULT_SELECTION_MODE));

        AnimationMode loadAnimationMode = AnimationMode.fromId(
                getResourceIntDefaultRealInt(context, a, R.styleable.FlexPie_flexPie_loadAnimation_loadAnimationMode,
                        DEFAULT_LOAD_ANIM_MODE));
        this.loadAnimation.setAnimationMode(loadAnimationMode);

        long loadAnimationDuration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_loadAnimation_duration, DEFAULT_LOAD_ANIM_DURATION);
        this.loadAnimation.setDuration(loadAnimationDuration);
        long loadAnimationStartDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_loadAnimation_startDelay, DEFAULT_LOAD_ANIM_START_DELAY);
        this.loadAnimation.setStartDelay(loadAnimationStartDelay);

        long updateAnimationDuration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_updateAnimation_duration, DEFAULT_UPDATE_ANIM_DURATION);
        this.updateAnimation.setDuration(updateAnimationDuration);
        long updateAnimationStartDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_updateAnimation_startDelay, DEFAULT_UPDATE_ANIM_START_DELAY);
        this.updateAnimation.setStartDelay(updateAnimationStartDelay);

        long selectAnimationDuration = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectAnimation_duration, DEFAULT_SELECT_ANIM_DURATION);
        this.selectAnimation.setDuration(selectAnimationDuration);
        long selectAnimationStartDelay = getResourceIntDefaultRealInt(context, a,
                R.styleable.FlexPie_flexPie_selectAnimation_startDelay, DEFAULT_SELECT_ANIM_START_DELAY);
        this.selectAnimation.setStartDelay(selectAnimationStartDelay);
    }

    /**
     * 初始化数据周边设置
     *
     * @param context 上下文
     * @param a       配置项
     */
    private void init(Context context, TypedArray a) {
        a.recycle();

        this.setHeaderFontGravity(this.headerFontGravity);
        this.setFooterFontGravity(this.footerFontGravity);

        if (isInEditMode()) {
            this.initializeInEditMode();
        }
    }

    /**
     * 初始化编辑模式
     */
    private void initializeInEditMode() {
        int[] colors = new int[defPalette.length];
        for (int i = 0; i < defPalette.length; i++) {
            colors[i] = Color.parseColor(defPalette[i]);
        }
        palette = colors;
        binding = "value";
        bindingName = "name";

        final ObservableList<Object> fakeData = new ObservableList<>();
        fakeData.add(new InEditModeDummyClass("oranges"));
        fakeData.add(new InEditModeDummyClass("apples"));
        fakeData.add(new InEditModeDummyClass("pears"));
        fakeData.add(new InEditModeDummyClass("bananas"));
        fakeData.add(new InEditModeDummyClass("pineapples"));
        setItemsSource(fakeData);
    }

    /**
     * 初始化图例与提示
     *
     * @param context 上下文
     */
    private void init(Context context) {
        legend = new Legend(this);

        if (!isInEditMode()) {
            tooltip = new ChartTooltip();
            rippleTouchEffect = new RippleTouchEffectAnimator(getContext(), this);
            tooltip.content = new DefaultTooltipView(this);
        }

        setWillNotDraw(false);
    }

    /**
     * 初始化主题配置
     *
     * @param context
     */
    @Override
    protected void initPropertiseFromTheme(Context context) {
        super.initPropertiseFromTheme(context);
        dataLabel.setDataLabelBackgroundColor(theme.getColorBackground());
        dataLabel.setDataLabelBorderColor(theme.getColorForeground());
        dataLabel.setDataLabelFontColor(theme.getTextColorPrimary());
    }
    //endregion

    //region Measure & Binding

    /**
     * 获取标签的最大尺寸
     */
    private void calculateDataLabelSize() {
        dataLabelMaxWidth = 0;
        dataLabelMaxDeltaRadius = 0;
        renderEngine.setTextSize(dataLabel.getDataLabelFontSize());
        renderEngine.setTypeface(dataLabel.getDataLabelFontTypeface());
        renderEngine.setPaintStyle(Paint.Style.FILL);
        renderEngine.setPathEffect(null);
        // 动态测量文本
        SizeF dataLabelSize = renderDataLabel.getMaxDataLabelSizeF(this, dataLabel, labels, values,
                renderEngine);
        dataLabelMaxWidth = (int) (dataLabelSize.width > dataLabelSize.height ? dataLabelSize.width :
                dataLabelSize.height);
        dataLabelMaxDeltaRadius = (int) Math.round(Math.sqrt(
                dataLabelSize.width * dataLabelSize.width + dataLabelSize.height * dataLabelSize.height) / 2.0);
    }

    /**
     * 绑定图表数据
     */
    @Override
    public void bindChart() {
        prepareBindChart();
        refreshChart();
        // 计算旋转的角度
        calculateRotate(false);
    }

    /**
     * Rebuilds values, labels and sum from innerDataList and clears the previous-selection marker.
     * If there is no collection view, it returns with empty lists and a sum of 0, and the chart
     * then draws no slices.
     */
    private void prepareBindChart() {
        sum = 0;
        values.clear();
        labels.clear();
        lastSelectedAngleIndex = -1;
        if (collectionView == null) {
            return;
        }

        selectionIndex = collectionView.getCurrentPosition();
        // 总数据求和
        List<Object> currentDataList = innerDataList;
        if (currentDataList != null) {
            for (int i = 0; i < currentDataList.size(); i++) {
                Object itemData = currentDataList.get(i);
                // value starts at 0 and is only replaced when binding is non-blank, so with a
                // blank binding every slice value is 0, even for plain Number items.
                Number value = 0;
                Float resultNumber = null;
                if (binding != null && !"".equals(binding.trim())) {
                    resultNumber = getItemValue(itemData);
                }
                if (resultNumber != null) {
                    if (resultNumber instanceof Number) {
                        value = resultNumber;
                    } else {
                        try {
                            value = Double.parseDouble(resultNumber.toString());
                        } catch (Exception ex) {
                            value = null;
                        }
                    }
                }
                // Null values add nothing to sum and are stored as 0. Magnitudes are summed, so
                // values 30, -10 and 60 give a sum of 100.
                if (value != null) {
                    this.sum += value.doubleValue() < 0 ? value.doubleValue() * -1 : value.doubleValue();
                } else {
                    value = 0;
                }
                values.add(value.doubleValue());

                // Labels come from the collection view's items by the same index. Any index past
                // the end of that list gets an empty label, so labels stays the same length as
                // values.
                if (i < collectionView.getItems().size()) {
                    Object itemSource = collectionView.getItems().get(i);
                    if (bindingName != null && !bindingName.isEmpty() && itemSource != null) {
                        Object objLabels = ReflectionUtil.invokeGetterMethod(itemSource, bindingName);
                        // Calendar labels use the default locale's date-time format, any other
                        // object uses toString, and a null getter result becomes an empty string.
                        if (objLabels instanceof GregorianCalendar) {
                            GregorianCalendar calendar = (GregorianCalendar) objLabels;
                            String dateString = SimpleDateFormat.getDateTimeInstance().format(calendar.getTime());
                            labels.add(dateString);
                        } else {
                            labels.add(objLabels == null ? "" : objLabels.toString());
                        }

                    } else {
                        // Without a label property, the slice's own value is formatted as its
                        // label, using "n0" when isXamarinImplementation() is true and "0.00"
                        // otherwise.
                        String defaultFormat = isXamarinImplementation() ? DEFAULT_XAMARIN_FORMAT :
                                DEFAULT_FORMAT;
                        labels.add(super.getValueFormatter().format(value.doubleValue(), defaultFormat));
                    }
                } else {
                    labels.add("");
                }
            }
        }
    }

    /**
     * 刷新图标
     */
    @Override
    public void refreshChart() {
        if (renderEngine == null) {
            return;
        }
        RectF gridPlotRect;
        RectF availablePlotRect = new RectF(0, 0, screenWidth, screenHeight);
        // Keeps a 3 dp strip at the top and bottom; at a density of 2 that is 6 px each.
        int testTextHeight = Math.round(DENSITY * 3);
        availablePlotRect.top = availablePlotRect.top + testTextHeight;
        availablePlotRect.bottom = availablePlotRect.bottom - testTextHeight;
        // 显示得大小(包含Header区域)
        rectChart = new RectF(availablePlotRect.left, availablePlotRect.top, availablePlotRect.right,
                availablePlotRect.bottom);
        // 渲染Title
        availablePlotRect = super.renderTitle(availablePlotRect, header, false);
        gridPlotRect = super.renderTitle(availablePlotRect, footer, true);

        //region 减去图例的大小
        int gridPlotWidth = Math.round(gridPlotRect.width());
        int gridPlotHeight = Math.round(gridPlotRect.height());
        ChartPositionType legendPosition = legend.getPosition();
        LegendOrientation legendOrientation = legend.getOrientation();

        // 根据图例位置确定图例方向
        if (legendPosition == ChartPositionType.LEFT || legendPosition == ChartPositionType.RIGHT) {
            if (legendOrientation == LegendOrientation.AUTO) {
                legend.setOrientationNotRefreshChart(LegendOrientation.VERTICAL);
            }
        } else if (legendPosition == ChartPositionType.TOP || legendPosition == ChartPositionType.BOTTOM) {
            if (legendOrientation == LegendOrientation.AUTO) {
                legend.setOrientationNotRefreshChart(LegendOrientation.HORIZONTAL);
            }
        } else if (legendPosition == ChartPositionType.AUTO) {
            if (legendOrientation == LegendOrientation.HORIZONTAL) {
                legend.setPositionNotRefreshChart(ChartPositionType.BOTTOM);
            } else if (legendOrientation == LegendOrientation.VERTICAL) {
                legend.setPositionNotRefreshChart(ChartPositionType.RIGHT);
            } else if (legendOrientation == LegendOrientation.AUTO) {
                if (gridPlotWidth > gridPlotHeight) {
                    legend.setPositionNotRefreshChart(ChartPositionType.RIGHT);
                    legend.setOrientation(LegendOrientation.VERTICAL);
                } else {
                    legend.setPositionNotRefreshChart(ChartPositionType.BOTTOM);
                    legend.setOrientation(LegendOrientation.HORIZONTAL);
                }
            }
        }

        SizeF legendSize = legend.getDesiredSize();
        ChartPositionType fixedLegendPosition = legend.getPosition();
        android.graphics.Point legendPoint = null;

        // Reserves space for the legend and computes its top-left point. For a 400 px wide area
        // and a 100 px legend on the right, the plot keeps 300 px and the legend starts at x =
        // 300. Any other position leaves legendPoint null, and then no legend rectangle is
        // recorded.
        switch (fixedLegendPosition) {
            case RIGHT:
                gridPlotWidth = (int) (gridPlotWidth - legendSize.width);
                legendPoint = new android.graphics.Point(gridPlotWidth,
                        Math.round(gridPlotRect.top + (gridPlotHeight - legendSize.height) * 0.5f));
                break;
            case LEFT:
                gridPlotRect.left = gridPlotRect.left + legendSize.width;

                gridPlotWidth = (int) (gridPlotWidth - legendSize.width);
                legendPoint = new android.graphics.Point(0,
                        Math.round(gridPlotRect.top + (gridPlotHeight - legendSize.height) * 0.5f));
                break;
            case TOP:
                gridPlotHeight = (int) (gridPlotHeight - legendSize.height);
                legendPoint = new android.graphics.Point(Math.round((gridPlotWidth - legendSize.width) * 0.5f),
                        Math.round(gridPlotRect.top));
                gridPlotRect.top = gridPlotRect.top + legendSize.height;
                break;
            case BOTTOM:
                gridPlotHeight = (int) (gridPlotHeight - legendSize.height);
                legendPoint = new android.graphics.Point(Math.round((gridPlotWidth - legendSize.width) * 0.5f),
                        Math.round(gridPlotRect.top + gridPlotHeight));
                break;
        }
        gridPlotRect.right = gridPlotRect.left + gridPlotWidth;
        gridPlotRect.bottom = gridPlotRect.top + gridPlotHeight;

        // A missing plotMargin falls back to 4 on each side. The selected-border width is added so
        // a highlighted slice's stroke is not cut at the edge.
        MarginF tradiationalPadding = this.plotMargin;
        if (tradiationalPadding == null) {
            tradiationalPadding = new MarginF(4, 4, 4, 4);
        }
        // 画饼与边的间距
        float selBorder = getSelectedBorderWidth();
        gridPlotRect.top = gridPlotRect.top + com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(
                tradiationalPadding.top + selBorder);
        gridPlotRect.bottom = gridPlotRect.bottom - com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(
                tradiationalPadding.bottom + selBorder);
        gridPlotRect.left = gridPlotRect.left + com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(
                tradiationalPadding.left + selBorder);
        gridPlotRect.right = gridPlotRect.right - com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(
                tradiationalPadding.right + selBorder);

        // 画饼的矩体(不减去标签宽度，确保占用最大面积)
        piePlotRect = new RectF(gridPlotRect.left, gridPlotRect.top, gridPlotRect.right, gridPlotRect.bottom);
        // Squares the area around its centre. A 300×200 area becomes 200×200, with left moved in
        // by 50.
        if (piePlotRect.height() != piePlotRect.width()) {
            if (piePlotRect.height() < piePlotRect.width()) {
                // 整理成宽高相同的矩体
                float left = gridPlotRect.left + gridPlotRect.width() / 2 - piePlotRect.height() / 2;
                piePlotRect = new RectF(left, gridPlotRect.top, left + piePlotRect.height(),
                        gridPlotRect.bottom);
            } else {
                // 整理成宽高相同的矩体
                float top = gridPlotRect.top + gridPlotRect.height() / 2 - piePlotRect.width() / 2;
                piePlotRect = new RectF(gridPlotRect.left, top, gridPlotRect.right,
                        top + piePlotRect.width());
            }
        }
        // Re-arms the drawing handshake so the next update-animation frame can rebuild slices.
        animatorHasDrawn.getAndSet(true);
        // Copies are taken before any further inset, so hit testing and the plot background use
        // the full square.
        noOffsetPiePlotRect = new RectF(piePlotRect.left, piePlotRect.top, piePlotRect.right, piePlotRect.bottom);
        noOffsetPiePlotWithBorderRect = new RectF(piePlotRect.left - 10, piePlotRect.top - 10, piePlotRect.right + 10,
                piePlotRect.bottom + 10);

        // Use piePlotRect adjust
        piePlotRect = new RectF(piePlotRect.left + (float) (legend.getBorderWidth() * 2),
                piePlotRect.top + (float) (legend.getBorderWidth() * 2),
                piePlotRect.right - (float) (legend.getBorderWidth() * 2),
                piePlotRect.bottom - (float) (legend.getBorderWidth() * 2));

        // 不包括DataLabel的矩型
        calculateDataLabelSize();
        // 数据标签在外侧时，留出标签的空间
        if (dataLabel.getPosition() != null && dataLabel.getPosition() == PieLabelPosition.OUTSIDE) {
            piePlotRect = new RectF(piePlotRect.left + dataLabelMaxWidth, piePlotRect.top + dataLabelMaxWidth,
                    piePlotRect.right - dataLabelMaxWidth, piePlotRect.bottom - dataLabelMaxWidth);
        }
        piePlotRectWithoutDataLabel = new RectF(piePlotRect.left, piePlotRect.top, piePlotRect.right,
                piePlotRect.bottom);
        // Shrinks the pie so slices pushed outward still fit. With a width of 200, offset 0.1 and
        // selectedItemOffset 0.2, each side moves in by 30, leaving 140.
        float deltaX = (float) piePlotRect.width() * (this.offset + this.selectedItemOffset) / 2.0f;
        float deltaY = (float) piePlotRect.height() * (this.offset + this.selectedItemOffset) / 2.0f;
        piePlotRect = new RectF(piePlotRect.left + deltaX,
                piePlotRect.top + deltaY,
                piePlotRect.right - deltaX,
                piePlotRect.bottom - deltaY);
        onRendering();
        radius = Math.min(piePlotRect.width() * 0.5f, piePlotRect.height() * 0.5f);
        //endregion

        // Generate a list of Angle & Sweep Angle
        if (oldAngleIndexList.size() == 0) {
            oldAngleIndexList = getCurrentAngleIndexList();
            newAngleIndexList = getCurrentAngleIndexList();
        }

        generateSlicesHitTestInfos();

        // 显示图例
        if (legendPoint != null && legendSize != null) {
            rectLegend = new RectF(legendPoint.x, legendPoint.y, legendPoint.x + legendSize.width,
                    legendPoint.y + legendSize.height);
            legend.render(legendPoint);
        } else {
            rectLegend = null;
        }

        invalidate();

        // Loading时,需要执行加载动画
        if (this.animated && ProcessingAnimationType.LOADING == currentlyProcessingAnimationType) {
            if (loadAnimation.getAnimationMode() == AnimationMode.POINT) {
                valueAnimator = ValueAnimator.ofFloat(1.0f, 360f);
                valueAnimator.setDuration(loadAnimation.getDuration());
                valueAnimator.setStartDelay(loadAnimation.getStartDelay());
                valueAnimator.setInterpolator(loadAnimation.getInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        visibleSweep = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                visibleSweep = 0;
            } else {
                valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(loadAnimation.getDuration());
                valueAnimator.setStartDelay(loadAnimation.getStartDelay());
                valueAnimator.setInterpolator(loadAnimation.getInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        radiusMultiple = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                radiusMultiple = 0;
            }

            invalidate();
            startValueAnimator();
        } else {
            // 渲染完成
            internalOnRendered();
        }

        // 恢复之前的图例配置
        legend.setPositionNotRefreshChart(legendPosition);
        legend.setOrientationNotRefreshChart(legendOrientation);
    }
    //endregion

    //region Calculate Slices

    /**
     * 角度的索引
     */
    private List<AngleIndex> getCurrentAngleIndexList() {
        List<AngleIndex> angleIndexList = new ArrayList<>();
        if (this.sum > 0) {
            float currentAngle = startAngle + 180, sweepAngle;
            // generate hit test data
            int size = values.size();
            for (int i = 0; i < size; i++) {
                Double value = values.get(i);
                double valueDisplay = value < 0 ? value * -1 : value;
                // 扫描的角度 90/100 = ?/360
                sweepAngle = (float) ((valueDisplay / sum) * 360.0);
                angleIndexList.add(new AngleIndex(currentAngle, sweepAngle, getPaletteFillColor(i)));
                // 起始角度累加
                if (reversed) {
                    currentAngle = currentAngle - sweepAngle;
                } else {
                    currentAngle = currentAngle + sweepAngle;
                }
            }
        }
        return angleIndexList;
    }

    /**
     * generate slices hit test infos（Transitions）
     */
    private void generateSlicesHitTestInfos(List<AngleIndex> oldAngleIndexList) {
        // 画笔宽度
        float borderWidth = this.sliceBorderWidth * DENSITY;
        // 偏移量
        float gap = Math.min(noOffsetPiePlotRect.width() * 0.5f, noOffsetPiePlotRect.height() * 0.5f) * this.offset;
        hitTestInfoCollection.clear();
        for (int i = 0; i < oldAngleIndexList.size(); i++) {
            calculateSliceAndGenerateHitTestInfo(i, oldAngleIndexList.get(i).angle, oldAngleIndexList.get(i).sweep,
                    oldAngleIndexList.get(i).color, gap, borderWidth);
        }
    }

    /**
     * Outside an update animation, oldAngleIndexList holds the current layout.
     */
    private void generateSlicesHitTestInfos() {
        generateSlicesHitTestInfos(oldAngleIndexList);
    }

    /**
     * Turns the pie so the middle of the selected slice faces selectedItemPosition, and moves the
     * selection shift from the old slice to the new one. Paths carry their rotation, so each one
     * is first rotated back by lastRotateDegrees and has the old shift removed. The new rotation
     * is then either baked into the paths directly, or shown through animationRotate and baked in
     * when the animation ends. It does nothing before the first layout.
     */
    private void calculateRotate(boolean animate) {
        if (piePlotRect == null) {
            return;
        }
        lastRotateDegrees = rotateDegrees;
        // Step0 计算需要选择的角度位置
        if (selectedAngleIndex != null && selectedItemPosition != ChartPositionType.NONE) {
            // Target edge for each side in the arc frame used by the slices. The NONE position, or
            // no selection, means a rotation of 0.
            switch (selectedItemPosition) {
                case RIGHT:
                    rotateDegrees = -180;
                    break;
                case LEFT:
                    rotateDegrees = 0;
                    break;
                case TOP:
                    rotateDegrees = 90;
                    break;
                case BOTTOM:
                    rotateDegrees = -90;
                    break;
                default:
                    rotateDegrees = 0;
                    break;
            }
            // Example for a slice at angle 180 with sweep 90, turned toward RIGHT (-180) without
            // reversal: (8100 - 180 - 180 - 45) % 360 = 7695 % 360 = 135 degrees. Reversed slices
            // add half the sweep instead, because their middle lies at angle minus sweep/2.
            if (reversed) {
                rotateDegrees = (8100 - selectedAngleIndex.angle // 不要出现负数
                                    + rotateDegrees // 加上目标位置的角度
                                    + selectedAngleIndex.sweep / 2)
                        % 360;
            } else {
                rotateDegrees = (8100 - selectedAngleIndex.angle + rotateDegrees - selectedAngleIndex.sweep / 2) % 360;
            }
        } else {
            rotateDegrees = 0;
        }

        // Shifts the starting angle by a full turn so the animation takes the short way. Going
        // from 10 to 350 turns lastRotateDegrees into 370, so the pie turns 20 degrees back
        // instead of 340 forward.
        if (rotateDegrees - lastRotateDegrees > 180) {
            lastRotateDegrees += 360;
        } else if (rotateDegrees - lastRotateDegrees < -180) {
            lastRotateDegrees -= 360;
        }

        // Not Rotate
        if (rotateDegrees == 0 && lastRotateDegrees == 0 && selectedItemOffset == 0) {
            invalidate();
            // 显示当前选中数据的Tooltip
            showTooltipInSelectedSlice();
            return;
        }

        android.graphics.Matrix lastRotateMatrix = new android.graphics.Matrix();
        android.graphics.Matrix selectedTransMatrix = new android.graphics.Matrix();
        android.graphics.Matrix rotateMatrix = new android.graphics.Matrix();
        lastRotateMatrix.setRotate(lastRotateDegrees * -1, piePlotRect.centerX(), piePlotRect.centerY());
        rotateMatrix.setRotate(rotateDegrees, piePlotRect.centerX(), piePlotRect.centerY());

        AngleIndex currentAngleIndex = null;
        // Step1 准备旋转
        for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
            if (hitTestInfo.angleIndex != null) {
                boolean needTransSelectedOffset =
                        lastSelectedAngleIndex == hitTestInfo.angleIndex.index && selectedItemOffset != 0;
                if (selectedAngleIndex != null && selectedAngleIndex.index == lastSelectedAngleIndex) {
                    needTransSelectedOffset = false;
                }
                // 先校正
                hitTestInfo.angleIndex.path.transform(lastRotateMatrix);
                // 减少选中的偏移
                if (needTransSelectedOffset) {
                    // The stored shift is already negated, so this translation pulls the slice
                    // back to the centre. The second translation brings the shared matrix back to
                    // identity so the next slice can reuse it.
                    selectedTransMatrix.postTranslate(lastSelectedAngleOffsetX, lastSelectedAngleOffsetY);
                    hitTestInfo.angleIndex.path.transform(selectedTransMatrix);
                    hitTestInfo.angleIndex.isSelectedOffsetTransformed = false;
                    selectedTransMatrix.postTranslate(-1 * lastSelectedAngleOffsetX, -1 * lastSelectedAngleOffsetY);
                }
                if (selectedAngleIndex != null && hitTestInfo.angleIndex.index == selectedAngleIndex.index) {
                    currentAngleIndex = hitTestInfo.angleIndex;
                }
                changeDataLabelRect(hitTestInfo, 0);
            }
        }

        // Step2 增加当前选中的偏移
        if (selectedItemOffset != 0 && currentAngleIndex != null && lastSelectedAngleIndex != currentAngleIndex.index
                && !currentAngleIndex.isSelectedOffsetTransformed) {
            // 偏移量
            float gap = Math.min(noOffsetPiePlotRect.width() * 0.5f,
                    noOffsetPiePlotRect.height() * 0.5f) * this.selectedItemOffset;
            float centerDegrees = 0;
            if (reversed) {
                centerDegrees = currentAngleIndex.angle - currentAngleIndex.sweep * 0.5f;
            } else {
                centerDegrees = currentAngleIndex.angle + currentAngleIndex.sweep * 0.5f;
            }
            // 弧度
            float radian = (float) Math.toRadians(centerDegrees);
            // 中心点
            float deltaX = (float) (gap * Math.cos(radian));
            float deltaY = (float) (gap * Math.sin(radian));
            lastSelectedAngleOffsetX = -1 * deltaX;
            lastSelectedAngleOffsetY = -1 * deltaY;
            selectedTransMatrix.postTranslate(deltaX, deltaY);
            currentAngleIndex.path.transform(selectedTransMatrix);
            currentAngleIndex.isSelectedOffsetTransformed = true;
            selectedTransMatrix.postTranslate(-1 * deltaX, -1 * deltaY);
        }
        // 使用动画
        if (animate && animated) {
            if (this.animated) {
                if (lastRotateDegrees != rotateDegrees) {
                    valueAnimator = ValueAnimator.ofFloat(lastRotateDegrees, rotateDegrees);
                    valueAnimator.setDuration(selectAnimation.getDuration());
                    valueAnimator.setStartDelay(selectAnimation.getStartDelay());
                    valueAnimator.setInterpolator(selectAnimation.getInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animationRotate = (Float) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            currentlyProcessingAnimationType = ProcessingAnimationType.SELECTION;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
                                if (hitTestInfo.angleIndex != null) {
                                    hitTestInfo.angleIndex.path.transform(rotateMatrix);
                                    hitTestInfo.angleIndex.path.computeBounds(arcRect, true);
                                    Region region = new Region();
                                    region.setPath(hitTestInfo.angleIndex.path, new Region(Math.round(arcRect.left),
                                            Math.round(arcRect.top), Math.round(arcRect.right),
                                            Math.round(arcRect.bottom)));
                                    hitTestInfo.region = region;
                                    // 修改数据区域
                                    changeDataLabelRect(hitTestInfo);
                                }
                            }
                            animationRotate = -1;
                            invalidate();
                            // 显示当前选中数据的Tooltip
                            showTooltipInSelectedSlice();
                        }
                    });
                    // Setting SELECTION here, as well as in onAnimationStart, makes onTouchEvent
                    // ignore taps from the moment the animation is started.
                    currentlyProcessingAnimationType = ProcessingAnimationType.SELECTION;
                    startValueAnimator();
                } else {
                    // 显示当前选中数据的Tooltip
                    showTooltipInSelectedSlice();
                }
            }
        } else {
            // 不使用动画，直接应用旋转
            for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
                if (hitTestInfo.angleIndex != null) {
                    hitTestInfo.angleIndex.path.transform(rotateMatrix);
                    hitTestInfo.angleIndex.path.computeBounds(arcRect, true);
                    Region region = new Region();
                    region.setPath(hitTestInfo.angleIndex.path,
                            new Region(Math.round(arcRect.left), Math.round(arcRect.top), Math.round(arcRect.right),
                                    Math.round(arcRect.bottom)));
                    hitTestInfo.region = region;
                    changeDataLabelRect(hitTestInfo);
                }
            }
            animationRotate = -1;
            invalidate();
            // 显示当前选中数据的Tooltip
            showTooltipInSelectedSlice();
        }
    }
    //endregion

    //region Rendering

    /**
     * 修改数据标签的区域
     *
     * @param hitTestInfo 数据对象
     */
    private void changeDataLabelRect(FlexPieHitTestInfo hitTestInfo) {
        changeDataLabelRect(hitTestInfo, rotateDegrees);
    }

    /**
     * 修改数据标签的区域
     *
     * @param hitTestInfo   数据对象
     * @param rotateDegrees 角度
     */
    private void changeDataLabelRect(FlexPieHitTestInfo hitTestInfo, float rotateDegrees) {
        Rect dataLabelRect;
        AngleIndex angleIndex = hitTestInfo.angleIndex;
        if (selectedAngleIndex == angleIndex) {
            dataLabelRect = renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, radius, innerRadius,
                    dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, true, selectedItemOffset, renderEngine);
        } else {
            dataLabelRect = renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, radius, innerRadius,
                    dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, false, selectedItemOffset, renderEngine);
        }
        hitTestInfo.angleIndex.dataLabelRect = dataLabelRect;
    }

    /**
     * 获得当前片段中心点
     */
    private PointF getSelectedSliceCenterPoint() {
        float tempDegrees = 0;
        tempDegrees = selectedAngleIndex.angle;
        float sweep = selectedAngleIndex.sweep;
        double angle = 0;
        if (reversed) {
            angle = tempDegrees - sweep / 2.0f;
        } else {
            angle = tempDegrees + sweep / 2.0f;
        }
        // 指定了旋转位置时，使用该位置的角度
        if (selectedItemPosition != ChartPositionType.NONE
                && selectedItemPosition != ChartPositionType.AUTO) {
            switch (selectedItemPosition) {
                case RIGHT:
                    angle = 0;
                    break;
                case LEFT:
                    angle = 180;
                    break;
                case TOP:
                    angle = 270;
                    break;
                case BOTTOM:
                    angle = 90;
                    break;
            }
        }
        // 因为使用的Math的，所以需要degrees转radian
        double radian = angle * Math.PI * 2 / 360;
        // 使用短轴的一半作为半径
        float radius = Math.min(piePlotRectWithoutDataLabel.width(), piePlotRectWithoutDataLabel.height()) / 2;

        // Pushes the anchor out with the selection shift. For a 200 px square and an offset of
        // 0.18, radius goes from 100 to 118. With an outer radius of 82 and an innerRadius of 0.5,
        // half the ring width is 20.5, so the anchor sits 97.5 px from the centre.
        if (this.getSelectionMode() != ChartSelectionModeType.NONE) {
            radius = radius * (selectedItemOffset + 1);
        }

        // 片段环宽的中点
        float deltaR = radius - (this.radius - this.innerRadius * this.radius) / 2;

        double deltaX = deltaR * Math.cos(radian);
        double deltaY = deltaR * Math.sin(radian);

        return new PointF((float) (piePlotRectWithoutDataLabel.centerX() + deltaX),
                (float) (piePlotRectWithoutDataLabel.centerY() + deltaY));
    }

    /**
     * Hides the tooltip only when it is enabled, visible and has content, using the
     * IXamarinOverrideTooltip hide method when the rendering implementation provides it.
     */
    private void hideTooltipInSelectedSlice() {
        if (this.showTooltips && this.tooltip != null && this.tooltip.isVisible()
                && this.tooltip.content != null) {
            if (this.tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip) {
                ((IXamarinOverrideTooltip) this.tooltip.content.getXuniTooltipRenderingImpl()).hide(this);
            } else {
                this.tooltip.content.hide(this);
            }
        }
    }

    /**
     * 显示当前选中数据的Tooltip
     */
    private void showTooltipInSelectedSlice() {
        if (this.showTooltips && this.selectedAngleIndex != null && this.tooltip != null
                && this.tooltip.isVisible() && this.tooltip.content != null) {
            selectedAngleIndex.centerPoint = getSelectedSliceCenterPoint();
            if (this.tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip) {
                this.tooltip.content.getXuniTooltipRenderingImpl()
                        .renderTooltip(this, values.get(selectedAngleIndex.index),
                                collectionView.getItems().get(selectedAngleIndex.index), selectedAngleIndex.label,
                                selectedAngleIndex.index, selectedAngleIndex.valuePercent);
                ((IXamarinOverrideTooltip) this.tooltip.content.getXuniTooltipRenderingImpl()).setContainerDimensions(
                        this, selectedAngleIndex.centerPoint.x - 1, selectedAngleIndex.centerPoint.y - 1,
                        selectedAngleIndex.centerPoint.x + 1, selectedAngleIndex.centerPoint.y + 1);
                ((IXamarinOverrideTooltip) this.tooltip.content.getXuniTooltipRenderingImpl()).show(this);
            } else {
                this.tooltip.content.allow = true;
                this.tooltip.content.x = (int) selectedAngleIndex.centerPoint.x;
                this.tooltip.content.y = (int) selectedAngleIndex.centerPoint.y;
                this.tooltip.content.getXuniTooltipRenderingImpl()
                        .renderTooltip(this, values.get(selectedAngleIndex.index),
                                collectionView.getItems().get(selectedAngleIndex.index), selectedAngleIndex.label,
                                selectedAngleIndex.index, selectedAngleIndex.valuePercent);
                this.tooltip.content.show(this);
            }
        }
    }

    /**
     * 计算每个切图的几何与交互
     *
     * @param angle  角度
     * @param sweep  扫过的角度
     * @param offset 偏移量
     */
    private void calculateSliceAndGenerateHitTestInfo(int index, float angle, float sweep, int color, float offset,
                                                      float borderWidth) {
        if (sweep < 0) {
            return;
        }
        Path path = new Path();
        Matrix matrix = new Matrix();
        float offScreenRadian = (float) Math.toRadians(reversed ? (angle - sweep * 0.5f) : angle + sweep * 0.5f);
        float offsetX = 0.0f, offsetY = 0.0f;

        // Example: with gap 9 and a bisector at 234 degrees, cos is -0.588 and sin is -0.809, so
        // the slice moves about -5.3 px in x and -7.3 px in y.
        offsetX = (float) (offset * Math.cos(offScreenRadian));
        offsetY = (float) (offset * Math.sin(offScreenRadian));
        if (selectedAngleIndex != null && index == selectedAngleIndex.index) {
            float selectedOffset = Math.min(noOffsetPiePlotRect.width() * 0.5f,
                    noOffsetPiePlotRect.height() * 0.5f) * this.selectedItemOffset;
            float deltaXSelected = (float) (selectedOffset * Math.cos(offScreenRadian));
            float deltaYSelected = (float) (selectedOffset * Math.sin(offScreenRadian));
            // Stored negated so calculateRotate can later undo exactly this shift.
            lastSelectedAngleOffsetX = deltaXSelected * -1;
            lastSelectedAngleOffsetY = -1 * deltaYSelected;
            offsetX += deltaXSelected;
            offsetY += deltaYSelected;
            this.selectedAngleIndex.isSelectedOffsetTransformed = true;
        }
        matrix.postTranslate(offsetX, offsetY);
        if (sweep != 0) {
            if (innerRadius > 0) {
                calculateDonutSlice(matrix, path, index, angle, sweep);
            } else {
                calculatePieSlice(matrix, path, index, angle, sweep);
            }
        }
        // 应用旋转角度
        if (rotateDegrees > 0) {
            matrix.postRotate(rotateDegrees, piePlotRect.centerX(), piePlotRect.centerY());
        }
        // Generate a Hit test info
        this.generateSliceHitTestInfo(matrix, path, index, angle, sweep, color);
        // 标记是否Transed
        if (this.selectedAngleIndex != null && index == this.selectedAngleIndex.index) {
            // Marks the AngleIndex just created in generateSliceHitTestInfo, found by position on
            // the assumption that the collection index equals the slice index.
            hitTestInfoCollection.get(index).angleIndex.isSelectedOffsetTransformed = true;
        }
    }

    /**
     * Calculate Pie Slice（计算Pie Slice）
     *
     * @param matrix 矩阵
     * @param angle  角度
     * @param sweep  扫过的角度
     */
    private void calculatePieSlice(Matrix matrix, Path path, int index, float angle, float sweep) {
        path.addArc(piePlotRect, reversed ? angle - sweep : angle, sweep);
        path.lineTo(piePlotRect.centerX(), piePlotRect.centerY());
    }

    /**
     * 计算空心的切图（donut slice）
     *
     * @param matrix 矩阵
     * @param angle  角度
     * @param sweep  扫过的角度
     */
    private void calculateDonutSlice(Matrix matrix, Path path, int index, float angle, float sweep) {
        // The inner rectangle's rect.
        float gap = radius - this.innerRadius * radius;
        final RectF innerRect = new RectF(piePlotRect.left + gap, piePlotRect.top + gap, piePlotRect.right - gap,
                piePlotRect.bottom - gap);
        // Degrees to radians conversion.
        float radius = Math.min(innerRect.width() * 0.5f, innerRect.height() * 0.5f);
        float oppositeRadianTo = (float) Math.toRadians((double) (reversed ? angle : angle + sweep));
        float radianFrom = (float) Math.toRadians((double) (reversed ? angle - sweep : angle));
        float fromX = (float) Math.cos(radianFrom) * this.radius + piePlotRect.centerX();
        float fromY = (float) Math.sin(radianFrom) * this.radius + piePlotRect.centerY();
        float oppositeToX = (float) Math.cos(oppositeRadianTo) * radius + innerRect.centerX();
        float oppositeToY = (float) Math.sin(oppositeRadianTo) * radius + innerRect.centerY();

        if (reversed) {
            path.arcTo(piePlotRect, angle - sweep, sweep);
        } else {
            path.arcTo(piePlotRect, angle, sweep);
        }
        path.lineTo(oppositeToX, oppositeToY);
        if (reversed) {
            path.arcTo(innerRect, angle, -sweep);
        } else {
            path.arcTo(innerRect, angle + sweep, -sweep);
        }
        path.lineTo(fromX, fromY);
    }
    //endregion

    //region HitTest

    /**
     * Generate Slice Path
     */
    private void generateSliceHitTestInfo(Matrix matrix, Path path, int sliceIndex, float angle,
                                          float sweep, int color) {
        path.transform(matrix);
        path.close();
        path.computeBounds(arcRect, true);
        Region region = new Region();
        region.setPath(path,
                new Region(Math.round(arcRect.left), Math.round(arcRect.top), Math.round(arcRect.right),
                        Math.round(arcRect.bottom)));

        Double amount = values.get(sliceIndex);
        String dataLabel =
                getValueFormatter().format(amount, this.dataLabel.getDataLabelFormat());
        AngleIndex angleIndex =
                new AngleIndex(sliceIndex, angle, sweep, (float) (amount.doubleValue() / sum), labels.get(sliceIndex),
                        path, matrix, null, dataLabel, color);

        if (selectedAngleIndex != null && selectedAngleIndex.index == sliceIndex) {
            selectedAngleIndex = angleIndex;
        }

        PieDataPoint dataPoint =
                new PieDataPoint(amount, innerDataList.get(sliceIndex), angleIndex.label, sliceIndex,
                        angleIndex.valuePercent);
        FlexPieHitTestInfo hitTestInfo =
                new FlexPieHitTestInfo(this, null, dataPoint, ChartElement.ChartArea,
                        region);
        hitTestInfo.angleIndex = angleIndex;
        // 获得文本所在的矩体
        hitTestInfo.angleIndex.dataLabelRect = renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel,
                this.radius, innerRadius, dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, false,
                selectedItemOffset, renderEngine);
        hitTestInfoCollection.add(hitTestInfo);
    }

    /**
     * HitTest(X,Y)
     *
     * @param x X方向
     * @param y Y方向
     * @return 图表信息
     */
    public FlexPieHitTestInfo hitTest(float x, float y) {
        // 头部
        if (rectHeader.contains(x, y)) {
            return new FlexPieHitTestInfo(this, new PointF(x, y), null, ChartElement.Header, null);
        }
        // 脚部
        if (rectFooter.contains(x, y)) {
            return new FlexPieHitTestInfo(this, new PointF(x, y), null, ChartElement.Footer, null);
        }

        // 图例之外的饼图区域
        if ((rectLegend == null || !rectLegend.contains(x, y)) && noOffsetPiePlotRect.contains(x, y)) {
            FlexPieHitTestInfo hitTestInfo;
            for (int i = 0, size = hitTestInfoCollection.size(); i < size; i++) {
                hitTestInfo = hitTestInfoCollection.get(i);
                if (hitTestInfo.region.contains((int) x, (int) y)) {
                    FlexPieHitTestInfo newHitTestInfo =
                            new FlexPieHitTestInfo(this, new PointF(x, y), hitTestInfo.dataPoint,
                                    hitTestInfo.chartElement, hitTestInfo.region);
                    newHitTestInfo.angleIndex = hitTestInfo.angleIndex;
                    return newHitTestInfo;
                }
            }
        }
        return null;
    }
    //endregion

    //region Touch Event

    /**
     * OnTouch Event
     *
     * @param event 触摸事件
     * @return 是否触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.onTapped(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));

            if (ProcessingAnimationType.NONE == this.currentlyProcessingAnimationType) {
                FlexPieHitTestInfo hitTestInfo = this.hitTest(event.getX(), event.getY());
                // Records the previous selection before it is replaced, because calculateRotate
                // uses it to remove the old slice's shift.
                if (this.selectedAngleIndex != null) {
                    lastSelectedAngleIndex = this.selectedAngleIndex.index;
                }
                if (hitTestInfo != null) {
                    if (ChartElement.ChartArea == hitTestInfo.chartElement) {
                        // The ripple only runs when rotation is off, and it is clipped to the
                        // tapped slice's path.
                        if (touchFeedback && selectedItemPosition == ChartPositionType.NONE) {
                            rippleTouchEffect.onTouchEvent(hitTestInfo.region.getBounds(), (int) event.getX(),
                                    (int) event.getY(), hitTestInfo.angleIndex.path);
                        }
                        // 选中一片图表
                        selectedAngleIndex = hitTestInfo.angleIndex;

                        onSelectionChanged(hitTestInfo);
                    } else {
                        selectedAngleIndex = null;
                    }
                } else {
                    selectedAngleIndex = null;
                    //重置重Rotate
                    this.calculateRotate(false);
                    lastSelectedAngleIndex = -1;
                }
                // 选中的不是同一块时，旋转到该块
                if (selectedAngleIndex != null && selectedAngleIndex.index != lastSelectedAngleIndex) {
                    animationRotate = rotateDegrees;
                    hideTooltipInSelectedSlice();
                    this.calculateRotate(true);
                } else if (selectedAngleIndex != null && selectedAngleIndex.index == lastSelectedAngleIndex) {
                    invalidate();
                    //  显示当前选中数据的Tooltip
                    showTooltipInSelectedSlice();
                } else if (selectedAngleIndex == null) {
                    invalidate();
                    hideTooltipInSelectedSlice();
                }
            }
        }
        return true;
    }

    /**
     * selectionChanged is raised only in POINT selection mode; other modes still select and
     * rotate, but raise nothing.
     */
    public void onSelectionChanged(FlexPieHitTestInfo hitTestInfo) {
        if (this.selectionMode == ChartSelectionModeType.POINT) {
            selectionChanged.raise(this, hitTestInfo);
        }
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Replacing the Event object drops every handler registered on the previous one.
     */
    public void setSelectionChanged(Event selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    //endregion

    /**
     * Draw Slice（可以使用Path和Matrix）
     *
     * @param hitTestInfo 图表信息
     */
    private void drawSlice(final FlexPieHitTestInfo hitTestInfo) {
        if (this.itemFormatter != null) {
            this.itemFormatter.format(this.renderEngine, hitTestInfo, new IFunction() {
                @Override
                public Object execute(Object... objs) {
                    finishDrawSlice(hitTestInfo.angleIndex);
                    return null;
                }
            });
        } else {
            this.finishDrawSlice(hitTestInfo.angleIndex);
        }
    }

    /**
     * Fills the slice path, then strokes its outline. The selected slice (POINT mode only) gets
     * selectedBorderWidth, the selected colour (or the palette border colour when it is null) and
     * an optional path effect, which is cleared again so later strokes are not affected. Other
     * slices get a palette-coloured border when sliceBorderWidth is positive.
     */
    private void finishDrawSlice(AngleIndex angleIndex) {
        if (isUpdating) {
            // NOTE: isUpdating = true表示处于Update动画状态，使用angleIndex中过渡的color成员值
            renderEngine.setFill(angleIndex.color);
        } else {
            // NOTE: 直接读取配色
            renderEngine.setFill(getPaletteFillColor(angleIndex.index));
        }
        renderEngine.drawPath(angleIndex.path);
        boolean isSelection = false;
        if (selectionMode == ChartSelectionModeType.POINT && selectedAngleIndex != null
                && selectedAngleIndex.index == angleIndex.index) {
            isSelection = true;
        }
        if (isSelection) {
            if (selectedBorderWidth > 0) {
                if (selectedBorderPathEffect != null) {
                    renderEngine.setPathEffect(selectedBorderPathEffect);
                }
                renderEngine.setStrokeWidth(selectedBorderWidth);
                renderEngine.setFill(selectedBorderColor == null ? super.getPaletteBorderColor(angleIndex.index) :
                        selectedBorderColor);
                renderEngine.drawPathEmpty(angleIndex.path);
                if (selectedBorderPathEffect != null) {
                    renderEngine.setPathEffect(null);
                }
            }
        } else {
            if (sliceBorderWidth > 0) {
                renderEngine.setStrokeWidth(sliceBorderWidth);
                renderEngine.setFill(super.getPaletteBorderColor(angleIndex.index));
                renderEngine.drawPathEmpty(angleIndex.path);
            }
        }
    }

    /**
     * 应用动画，timeInterpolator效果
     */
    private void startValueAnimator() {
        this.animationCanceled = false;
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                if (!animationCanceled) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            internalOnRendered();
                        }
                    }, 200);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Clears all rotation and selection-shift history, and hides a default tooltip without
     * touching an override implementation.
     */
    public void resetRotateSelected() {
        lastRotateDegrees = 0;
        lastSelectedAngleIndex = -1;
        lastSelectedAngleOffsetX = 0;
        lastSelectedAngleOffsetY = 0;
        if (tooltip != null && tooltip.content != null &&
                !(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
            tooltip.content.hide(this);
        }
    }

    @Override
    protected void refreshRenderEngine(int width, int height) {
        if (isXamarinImplementation()) {
            resetRotateSelected();
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            if (this.currentlyProcessingAnimationType == ProcessingAnimationType.LOADING && this.animated) {
                this.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
            }
        }
        bindChart();
    }

    //region onDraw

    /**
     * onDraw（准备使用Path和Matrix，实现每个slice都能动画）
     *
     * @param canvas 画板
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (renderEngine == null) {
            return;
        }

        renderEngine.canvas = canvas;

        renderEngine.setFill(this.borderColor);
        renderEngine.setStrokeWidth(this.sliceBorderWidth);
        renderEngine.drawRectEmpty(0, 0, screenWidth, screenHeight);
        renderEngine.setFill(this.plotAreaBackgroundColor);
        // The render engine's drawRect takes a width and a height rather than right and bottom.
        renderEngine.drawRect(noOffsetPiePlotRect.left, noOffsetPiePlotRect.top, noOffsetPiePlotRect.width(),
                noOffsetPiePlotRect.height());

        super.drawTitle(false); //Header
        super.drawTitle(true); // Footer

        // 图例
        legend.draw();
        FlexPieHitTestInfo selectedHitTestInfo = null;
        boolean needRestore = false;
        // A selection animation is shown by rotating the whole canvas around the pie centre; the
        // paths themselves stay unrotated until it ends.
        if (animationRotate != -1) {
            renderEngine.save();
            renderEngine.rotateCanvas(animationRotate, piePlotRect.centerX(), piePlotRect.centerY());
            needRestore = true;
        }

        // The fan clip starts at the same startAngle + 180 as the first slice and opens clockwise
        // by visibleSweep, revealing the slices in order.
        if (visibleSweep != 360) {
            clipFanShape.reset();
            float centerX = piePlotRect.centerX();
            float centerY = piePlotRect.centerY();
            clipFanShape.addArc(noOffsetPiePlotWithBorderRect, startAngle + 180, visibleSweep);
            clipFanShape.lineTo(centerX, centerY);
            clipFanShape.close();
            renderEngine.save();
            renderEngine.canvas.clipPath(clipFanShape);
            needRestore = true;
        }

        if (radiusMultiple != 1) {
            float centerX = piePlotRect.centerX();
            float centerY = piePlotRect.centerY();
            float radius = this.radius * radiusMultiple;
            clipCircle.reset();
            clipCircle.addCircle(centerX, centerY, radius, Path.Direction.CW);
            renderEngine.save();
            renderEngine.canvas.clipPath(clipCircle);
            needRestore = true;
        }
        //先画正常的Slice
        for (int i = 0, size = hitTestInfoCollection.size(); i < size; i++) {
            FlexPieHitTestInfo hitTestInfo = hitTestInfoCollection.get(i);
            if (hitTestInfo.angleIndex != null) {
                if (selectedAngleIndex == null || hitTestInfo.angleIndex.index != selectedAngleIndex.index) {
                    drawSlice(hitTestInfo);
                } else if (selectedAngleIndex != null && hitTestInfo.angleIndex.index == selectedAngleIndex.index) {
                    selectedHitTestInfo = hitTestInfo;
                }
            }
        }
        // 选中的片段最后绘制在上层
        if (selectedAngleIndex != null && selectedAngleIndex.index != -1 && selectedHitTestInfo != null) {
            drawSlice(selectedHitTestInfo);
        }

        // 最后把文字放在上层
        if (dataLabel.getPosition() != null && dataLabel.getPosition() != PieLabelPosition.NONE) {
            for (int i = 0; i < hitTestInfoCollection.size(); i++) {
                FlexPieHitTestInfo hitTestInfo = hitTestInfoCollection.get(i);
                renderDataLabel.execute(this, dataLabel, hitTestInfo, renderEngine);
            }
        }

        if (needRestore && renderEngine.canvas != null) {
            renderEngine.restore();
        }

        // Signals the update animation that this frame has been drawn, so it may compute the next
        // one.
        animatorHasDrawn.getAndSet(true);
    }

    //endregion

    //region Binding

    public List<? extends Object> getItemsSource() {
        if (this.itemsSource == null && this.collectionView != null) {
            return this.collectionView.getItems();
        }
        return this.itemsSource;
    }

    /**
     * Acts only when given a different list reference. The collection-change handler is moved
     * over, the items are copied, and syncPlotWithData runs with the state forced to LOADING so a
     * new source replays the load animation. The previous state is then put back.
     */
    public void setItemsSource(List<? extends Object> items) {
        if (this.itemsSource != items) {
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
                this.collectionView.setSourceCollection(items);
            } else {
                this.collectionView = new CollectionView<>(items);
            }
            this.itemsSource = items;

            // 添加流水通知
            this.innerDataList.clear();
            if (this.collectionView.getItems() != null) {
                for (Object itemData : collectionView.getItems()) {
                    this.innerDataList.add(itemData);
                }
            }
            this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
            ProcessingAnimationType beforeType = this.currentlyProcessingAnimationType;
            this.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
            syncPlotWithData();
            this.currentlyProcessingAnimationType = beforeType;
        }
    }

    /**
     * value is dereferenced at once, so it must be non-null. Otherwise it follows the same
     * rewiring and forced-LOADING rebind as setItemsSource.
     */
    @Override
    public void setCollectionView(ICollectionView value) {
        if (this.collectionView != null) {
            this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
        }
        this.collectionView = value;

        this.innerDataList.clear();
        if (this.collectionView.getItems() != null) {
            for (Object itemData : collectionView.getItems()) {
                this.innerDataList.add(itemData);
            }
        }
        this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
        ProcessingAnimationType beforeType = this.currentlyProcessingAnimationType;
        this.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
        syncPlotWithData();
        this.currentlyProcessingAnimationType = beforeType;
    }

    /**
     * Clears both angle lists so refreshChart builds them again from the new data, instead of
     * keeping the geometry of an earlier update animation.
     */
    private void syncPlotWithData() {
        this.innerDataList.clear();
        if (collectionView != null && collectionView.getItems() != null) {
            for (Object itemData : collectionView.getItems()) {
                this.innerDataList.add(itemData);
            }
        }
        oldAngleIndexList.clear();
        newAngleIndexList.clear();
        bindChart();
    }

    public String getBindingName() {
        return this.bindingName;
    }

    /**
     * 设置标签绑定的属性名
     */
    public void setBindingName(String value) {
        if (this.bindingName == null || !this.bindingName.equals(value)) {
            this.bindingName = value;
            bindChart();
        }
    }

    /**
     * Binding
     *
     * @param value 新物理值
     */
    @Override
    public void setBinding(String value) {
        if ((this.binding == null) || (!this.binding.equals(value))) {
            this.binding = value;
            if (renderEngine != null) {
                NotifyCollectionChangedEventArgs arg = new NotifyCollectionChangedEventArgs();
                arg.action = NotifyCollectionChangedAction.REPLACE;
                arg.oldStartingIndex = 0;
                arg.newStartingIndex = 0;
                arg.oldItems = this.getItemsSource();
                cvCollectionChanged.call(this, arg);
            }
        }
    }

    /**
     * 集合变化的处理
     */
    private IEventHandler cvCollectionChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object eventArgs) {
            if (FlexPie.this.isAnimated() && FlexPie.this.updateAnimation != null) {
                currentlyProcessingAnimationType = ProcessingAnimationType.UPDATE;
                valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(updateAnimation.getDuration());
                valueAnimator.setStartDelay(updateAnimation.getStartDelay());
                valueAnimator.setInterpolator(updateAnimation.getInterpolator());

                NotifyCollectionChangedEventArgs arg = (NotifyCollectionChangedEventArgs) eventArgs;
                final NotifyCollectionChangedAction action = arg.action;
                final int oldStartingIndex = arg.oldStartingIndex;
                final int newStartingIndex = arg.newStartingIndex;
                // A null list gives a count of -1, so neither the removal branch nor the addition
                // loop runs for that side.
                final int oldItemCount = arg.oldItems == null ? -1 : arg.oldItems.size();
                final int newItemCount = arg.newItems == null ? -1 : arg.newItems.size();
                final List newItems = arg.newItems;
                final List finalReplacedNewItems = new ArrayList();

                final List<? extends Object> oldDataList = getItemsSource();
                if (oldDataList != null) {
                    // 删除
                    if (oldItemCount > 0) {
                        // 替换模式
                        if (action == NotifyCollectionChangedAction.REPLACE) {
                            for (int i = 0; i < oldItemCount; i++) {
                                finalReplacedNewItems.add(oldDataList.get(oldStartingIndex + i));
                                innerDataList.set(oldStartingIndex + i, getItemValue(oldDataList.get(oldStartingIndex + i)));
                            }
                        } else if (action == NotifyCollectionChangedAction.REMOVE) {
                            for (int i = oldStartingIndex; i < oldStartingIndex + oldItemCount; i++) {
                                innerDataList.set(i, 0);
                            }

                        }
                        prepareBindChart();

                        // Copies the target angles into the existing end entries, only when there
                        // are at least as many of them. On REMOVE, removed slices fade to alpha 0,
                        // and later slices take the colour of the index they will have. Removing
                        // index 1 of three slices fades slice 1 and gives slice 2 the palette
                        // colour of index 1.
                        List<AngleIndex> finishAngleIndexs = getCurrentAngleIndexList();
                        if (newAngleIndexList.size() >= finishAngleIndexs.size()) {
                            for (int i = 0; i < finishAngleIndexs.size(); i++) {
                                newAngleIndexList.get(i).angle = finishAngleIndexs.get(i).angle;
                                newAngleIndexList.get(i).sweep = finishAngleIndexs.get(i).sweep;
                                if (action == NotifyCollectionChangedAction.REMOVE) {
                                    if (i >= oldStartingIndex && i < oldStartingIndex + oldItemCount) {
                                        newAngleIndexList.get(i).color = ColorUtil.applyAlpha(getPaletteFillColor(i), 0);
                                    } else if (i >= oldStartingIndex + oldItemCount) {
                                        newAngleIndexList.get(i).color = getPaletteFillColor(i - oldItemCount);
                                    }
                                }
                            }
                        }
                    } else {
                        // Inserts the new items, then adds start entries with a sweep of 0 at the
                        // boundary angle so the new slices grow out of the edge. Inserting at
                        // index 1 after a slice at 180 with sweep 108 starts the new slice at 288.
                        // Inserting at index 0 uses the first old slice's angle, so the old list
                        // must not be empty.
                        if (action == NotifyCollectionChangedAction.ADD) {
                            for (int i = 0; i < newItemCount; i++) {
                                innerDataList.add(newStartingIndex + i, newItems.get(i));
                            }
                            prepareBindChart();

                            List<AngleIndex> finishAngleIndexs = getCurrentAngleIndexList();
                            float lastMarginAngle = 0;
                            if (newStartingIndex >= 1) {
                                lastMarginAngle =
                                        oldAngleIndexList.get(newStartingIndex - 1).angle + oldAngleIndexList.get(newStartingIndex - 1).sweep;
                            } else {
                                lastMarginAngle = oldAngleIndexList.get(0).angle;
                            }
                            for (int i = 0; i < finishAngleIndexs.size(); i++) {
                                if (i >= newStartingIndex && i < newStartingIndex + newItemCount) {
                                    oldAngleIndexList.add(i, new AngleIndex(lastMarginAngle, 0.0f, getPaletteFillColor(i)));
                                    newAngleIndexList.add(i, finishAngleIndexs.get(i));
                                } else {
                                    newAngleIndexList.get(i).angle = finishAngleIndexs.get(i).angle;
                                    newAngleIndexList.get(i).sweep = finishAngleIndexs.get(i).sweep;

                                    if (i >= newStartingIndex + newItemCount) {
                                        newAngleIndexList.get(i).color = getPaletteFillColor(i);
                                    }
                                }
                            }
                        }
                    }
                    // Linear interpolation of angle, sweep and colour by the animated fraction; at
                    // 0.5, a sweep going from 108 to 72 is drawn as 90. A frame is skipped when
                    // the previous one has not been drawn yet.
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (animatorHasDrawn.compareAndSet(true, false)) {
                                Float value = (Float) animation.getAnimatedValue();
                                List<AngleIndex> tmpAngleIndexs = new ArrayList<>();
                                for (int i = 0; i < oldAngleIndexList.size(); i++) {
                                    AngleIndex oldAngleIndex = oldAngleIndexList.get(i);
                                    AngleIndex newAngleIndex = newAngleIndexList.get(i);
                                    tmpAngleIndexs.add(new AngleIndex(oldAngleIndex.angle +
                                            value * (newAngleIndex.angle - oldAngleIndex.angle),
                                            oldAngleIndex.sweep +
                                                    value * (newAngleIndex.sweep - oldAngleIndex.sweep),
                                            ColorUtil.getIntermediateColor(oldAngleIndex.color,
                                                    newAngleIndex.color, value)));
                                }
                                FlexPie.this.generateSlicesHitTestInfos(tmpAngleIndexs);
                                invalidate();
                            }
                        }
                    });
                    final int newItemsCount = newItemCount;
                    // Puts the real items back into innerDataList, returns to NONE, clears
                    // isUpdating and resyncs, so the final layout is built from the collection
                    // view.
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (action == NotifyCollectionChangedAction.REMOVE) {
                                innerDataList.remove(oldStartingIndex);
                            } else if (action == NotifyCollectionChangedAction.ADD) {
                                for (int i = newStartingIndex; i < newStartingIndex + newItemsCount; i++) {
                                    innerDataList.set(i, newItems.get(i - newStartingIndex));
                                }
                            } else if (action == NotifyCollectionChangedAction.REPLACE && finalReplacedNewItems.size() > 0) {
                                innerDataList.set(oldStartingIndex, finalReplacedNewItems.get(0));
                            }
                            currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                            valueAnimator.cancel();

                            FlexPie.this.isUpdating = false;
                            syncPlotWithData();
                        }
                    });
                    startValueAnimator();
                    // isUpdating is set only after start, and from then on finishDrawSlice paints
                    // the interpolated colours.
                    FlexPie.this.isUpdating = true;
                }
            } else {
                syncPlotWithData();
            }
        }
    };

    public float getStartAngle() {
        return this.startAngle;
    }

    // 绘制开始角度
    public void setStartAngle(float value) {
        if (this.startAngle != value) {
            hideTooltipInSelectedSlice();
            this.startAngle = value;
            syncPlotWithData();
            refreshChart();
        }
    }

    public float getInnerRadius() {
        return this.innerRadius;
    }

    /**
     * 获取或设置饼图的内半径
     *
     * @param value 新物理值
     */
    public void setInnerRadius(float value) {
        if (this.innerRadius != value) {
            this.innerRadius = value;
            refreshChart();
        }
    }

    public float getOffset() {
        return this.offset;
    }

    // 饼图中各片段间的分割量
    public void setOffset(float value) {
        value = value * 0.9f;
        if (value >= 1) {
            value = 0.99f;
        }
        if (this.offset != value) {
            this.offset = value;
            refreshChart();
        }
    }

    public boolean isReversed() {
        return this.reversed;
    }

    // 饼图是否逆时针绘制
    public void setReversed(boolean value) {
        if (this.reversed != value) {
            this.reversed = value;
            syncPlotWithData();
            refreshChart();
        }
    }

    public ChartPositionType getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    /**
     * 在饼图上实体的位置
     *
     * @param value 新物理值
     */
    public void setSelectedItemPosition(ChartPositionType value) {
        if (this.selectedItemPosition != value) {
            this.selectedItemPosition = value;
            refreshChart();
            lastRotateDegrees = 0;
            lastSelectedAngleIndex = -1;
            // 计算一次
            this.calculateRotate(false);
        }
    }

    public float getSelectedItemOffset() {
        return this.selectedItemOffset;
    }

    /**
     * 选中实体突出的值（0 - 1）
     *
     * @param value 新物理值
     */
    public void setSelectedItemOffset(float value) {
        value = value * 0.9f;
        if (value >= 1) {
            value = 0.99f;
        }
        if (this.selectedItemOffset != value) {
            this.selectedItemOffset = value;
            refreshChart();
        }
    }

    public IItemFormatter getItemFormatter() {
        return this.itemFormatter;
    }

    /**
     * 元件格式
     *
     * @param value 新物理值
     */
    public void setItemFormatter(IItemFormatter value) {
        this.itemFormatter = value;
    }

    public float getAnimationRotate() {
        return animationRotate;
    }

    public void setAnimationRotate(float animationRotate) {
        this.animationRotate = animationRotate;
    }

    /**
     * rippleTouchEffect is only created outside edit mode, so these setters need a non-edit-mode
     * instance.
     */
    public void setTouchRippleColor(int color) {
        rippleTouchEffect.setEffectColor(color);
    }

    public void setTouchRippleDuration(int value) {
        rippleTouchEffect.setAnimDuration(value);
    }

    @Override
    public Legend getLegend() {
        return (Legend) this.legend;
    }

    /**
     * 设置图例
     *
     * @param value 新物理值
     */
    public void setLegend(Legend value) {
        // Uses equals for the comparison and only redraws; the layout is not recomputed for the
        // new legend.
        if (value == null ? this.legend != null : !value.equals(this.legend)) {
            this.legend = value;
            this.invalidate();
        }
    }

    @Override
    public void setHeaderFontGravity(int value) {
        // left、center、right
        headerFontGravity = GravityUtil.isLeftAligned(value) ? 3 :
                GravityUtil.isRightAligned(value) ? 5 : 1;
    }

    @Override
    public void setFooterFontGravity(int value) {
        footerFontGravity = GravityUtil.isLeftAligned(value) ? 3 :
                GravityUtil.isRightAligned(value) ? 5 : 1;
    }

    /**
     * 设置动画启动或关闭
     *
     * @param value true:启动
     */
    @Override
    public void setAnimated(boolean value) {
        if (animated != value) {
            // 动画状态发生变化时，更新一些标志位
            super.setAnimated(value);
            if (!value) {
                currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
            }
        }
    }

    public float getSliceBorderWidth() {
        return this.sliceBorderWidth;
    }

    /**
     * 饼图元素的边框宽度（像素）
     *
     * @param value 新物理值
     */
    public void setSliceBorderWidth(float value) {
        this.sliceBorderWidth = value;
    }

    public ChartLoadAnimation getLoadAnimation() {
        return this.loadAnimation;
    }

    /**
     * 设置加载动画
     *
     * @param value 新物理值
     */
    public void setLoadAnimation(ChartLoadAnimation value) {
        this.loadAnimation = value;
    }

    public XuniAnimation getUpdateAnimation() {
        return this.updateAnimation;
    }

    public void setUpdateAnimation(XuniAnimation value) {
        this.updateAnimation = value;
    }

    public XuniAnimation getSelectAnimation() {
        return this.selectAnimation;
    }

    /**
     * 设置选择动画
     *
     * @param value 新物理值
     */
    public void setSelectAnimation(XuniAnimation value) {
        this.selectAnimation = value;
    }

    /**
     * Plain numbers are used directly. Otherwise the binding property is read by reflection and
     * cast to Number, which throws ClassCastException for a non-numeric getter result. It returns
     * null when the binding is blank or the getter returns null.
     */
    public Float getItemValue(Object itemData) {
        if (itemData instanceof Number) {
            return ((Number) itemData).floatValue();
        }

        Number resultNumber = null;
        if (binding == null || "".equals(binding.trim())) {
            return null;
        } else {
            // 通过反射读取绑定的属性
            resultNumber = (Number) ReflectionUtil.invokeGetterMethod(itemData, binding);
        }

        return resultNumber == null ? null : resultNumber.floatValue();
    }

    public PieDataLabel getDataLabel() {
        return this.dataLabel;
    }

    /**
     * 数据标签格式
     *
     * @param value 新物理值
     */
    public void setDataLabel(PieDataLabel value) {
        // Only redraws; label sizes and the outside-label inset are recalculated on the next
        // refreshChart.
        if (this.dataLabel != value) {
            this.dataLabel = value;
            invalidate();
        }
    }

    /**
     * 更新DataLabel的数据（会计算，但是页面不刷新）
     */
    public void updateDataLabelRect() {
        Rect dataLabelRect;
        for (FlexPieHitTestInfo hitTestInfo : hitTestInfoCollection) {
            dataLabelRect = renderDataLabel.getDataLabelRect(this, piePlotRectWithoutDataLabel, this.radius,
                    this.innerRadius, dataLabelMaxDeltaRadius, hitTestInfo, rotateDegrees, false, selectedItemOffset,
                    renderEngine);
            hitTestInfo.angleIndex.dataLabelRect = dataLabelRect;
        }
    }

    @Override
    public RectF getPlotRect() {
        return piePlotRect;
    }

    /**
     * 设置字体颜色
     *
     * @param textColor 字体颜色
     */
    public void setTextColor(int textColor) {
        super.setTextColorInBase(textColor);
    }

    //endregion
}
