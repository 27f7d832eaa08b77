/*
 * Draws a scrollable, zoomable data grid on one canvas, using four GridPanel regions (corner,
 * column headers, row headers, cells) that share the row and column collections. Data from a list
 * or ICollectionView is turned into GridColumn and GridRow objects by bindColumns and bindRows,
 * and later collection change notifications patch those rows in place. A touch goes first to the
 * selection handler, then to the touch listeners and the gesture handler, and pan and scale come
 * back through refreshRenderingByScalePan into calculateViewRange and a redraw. Editing runs
 * between startEditing and finishEditing, guarded by the updating flag and editRange. The render
 * engine is rebuilt whenever the measured size changes, so its canvas size is 0 by 0 until the
 * first measure.
 */
package com.norronex.xuni.flexgrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.c1.droid.flex.grid.R;
import com.norronex.xuni.core.CancelEventArgs;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.ISupportIncrementalLoading;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.core.view.style.BaseTheme;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A pannable, scrollable data grid view drawn on an Android canvas
 */
public class FlexGrid extends FlexFrameLayout {

    /**
     * Default width given to both column collections, passed through the engine's getDimensionSize
     * when the grid is constructed rather than used as a raw number.
     */
    final int FIXED_WIDTH = (int)FlexGridCanvasRenderEngine.getDimensionSize(115);

    final int FIXED_MIN_WIDTH = (int)FlexGridCanvasRenderEngine.getDimensionSize(40);

    /**
     * Gravity, size, family and weight defaults that init falls back on when the style attributes
     * are absent; fontSize also feeds row auto-sizing and the default header row height.
     */
    final static int DEFAULT_FONT_GRAVITY = Gravity.LEFT | Gravity.BOTTOM;

    final static float DEFAULT_FONT_SIZE = 16;

    final static String DEFAULT_FONT_FAMILY = "sans-serif";

    final static float ADORNER_BORDER_WIDTH = 2;

    static final float ADORNER_RADIUS = FlexGridCanvasRenderEngine.getDimensionSize(5.5f);

    static final float BUBBLE_SIZE = FlexGridCanvasRenderEngine.getDimensionSize(1.5f);

    final static int DEFAULT_FONT_WEIGHT = 0;

    /**
     * Fallback cell paddings used by init when the style leaves them out. autoSizeRows adds top
     * and bottom, and autoSizeColumns adds left and right. Example: with no attributes a row
     * without word wrap becomes round(16 + 6 + 10) = 32 tall.
     */
    final static float DEFAULT_PADDING_LEFT = 5;

    final static float DEFAULT_PADDING_TOP = 6;

    final static float DEFAULT_PADDING_RIGHT = 5;

    final static float DEFAULT_PADDING_BOTTOM = 10;

    static final String GROUP_ROW_CLOSED = "\u25b6\ufe0e";

    static final String GROUP_ROW_OPEN = "\u25e2";

    /**
     * When true, bindColumns rebuilds the columns from the first item's properties. The collection
     * reset handler also checks it, together with an empty column list, before regenerating.
     */
    private boolean autoGenerateColumns = true;

    /**
     * Holds the last value passed to the setBackgroundColor override, so repeated values are
     * skipped and getBackgroundColor can answer from this field.
     */
    private int backgroundColor = 0;
    /**
     * the background color for scrollable area - the actual grid
     */
    int rowBackgroundColor = 0;

    /**
     * Null means no outer frame. init turns the Integer.MIN_VALUE sentinel into null, and onDraw
     * strokes the canvas outline only when both border fields are non-null and the width is above
     * zero.
     */
    private Integer borderColor = null;

    private Float borderWidth = null;

    private int fontColor = 0;

    private float fontSize = 0;

    private Typeface fontTypeface = null;

    /**
     * Read from the touchFeedback attribute in init, default true; changing it through the setter
     * does not trigger a redraw.
     */
    boolean touchFeedback = true;

    Integer selectionBackgroundColor = null;

    Integer selectionAdornerColor = null;

    Integer selectionAdornerBorderColor = null;

    private Integer selectionFontColor = null;

    /**
     * Replaced in init by the styled value or the theme-derived header color, so this initializer
     * only holds until construction finishes.
     */
    private int groupRowBackgroundColor = Color.parseColor("#ADADAD");

    private Integer groupRowFontColor = null;

    /**
     * init fills this with a template holding name, value and count placeholders when the
     * attribute is absent, so after construction it is non-null unless a setter assigns null.
     */
    private String groupHeaderFormat = null;

    /**
     * Null means no alternating stripe; init maps the sentinel default of the color lookup to
     * null.
     */
    Integer alternatingRowBackgroundColor = null;

    /**
     * Null means the header uses the body font size. autoSizeColumns and refreshRenderEngine
     * substitute fontSize, or 0 when taking a maximum.
     */
    private Float rowHeaderFontSize = null;

    private Typeface rowHeaderFontTypeface = null;

    Integer rowHeaderBackgroundColor = null;

    private Integer rowHeaderFontColor = null;

    private Float columnHeaderFontSize = null;

    private Typeface columnHeaderFontTypeface = null;

    Integer columnHeaderBackgroundColor = null;

    private Integer columnHeaderFontColor = null;

    /**
     * Counts of leading rows and columns that stay put while panning. startEditing places an
     * editor without pan offset when its row or column index is below these counts.
     */
    int frozenRows = 0;

    int frozenColumns = 0;

    /**
     * init sets this and resizeColumnHeaderLineColor from the theme's primary text color.
     */
    int frozenRowColLineColor = 0;

    /**
     * padding from the cell border
     */
    private float cellPaddingLeft = 0;

    private float cellPaddingTop = 0;

    private float cellPaddingRight = 0;

    private float cellPaddingBottom = 0;

    /**
     * Read as an integer attribute in init, default 1, and kept as a float.
     */
    private float gridLinesWidth = 1;

    /**
     * grid line colors
     */
    int gridLinesColor = 0;

    /**
     * Decoded from an integer attribute id through GridLinesVisibility.fromId; ALL when the
     * attribute is absent.
     */
    private GridLinesVisibility gridLinesVisibility = GridLinesVisibility.ALL;

    /**
     * which direction is allowed for resizing
     */
    GridAllowResizing allowResizing = GridAllowResizing.COLUMNS;

    /**
     * init gives this the same gridLinesColor attribute and default as the body grid lines, so the
     * two start equal until a setter changes one of them.
     */
    int headerGridLinesColor = 0;

    int resizeColumnHeaderLineColor = 0;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the main canvas renderer
     */
    public FlexGridCanvasRenderEngine renderEngine = new FlexGridCanvasRenderEngine(isInEditMode(), 0, 0);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the set of rows for this grid
     */
    GridRowCollection rows = new GridRowCollection(this, Integer.MIN_VALUE);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the set of columns for this grid
     */
    GridColumnCollection columns = new GridColumnCollection(this, FIXED_WIDTH);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the set of rows for this grid that are for headers
     */
    GridRowCollection headerRows = new GridRowCollection(this, Integer.MIN_VALUE);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the set of columns for this grid that are for headers
     */
    GridColumnCollection headerColumns = new GridColumnCollection(this, FIXED_WIDTH);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * cell manager for cell merge operations
     */
    GridMergeManager mergeManager = new GridMergeManager(this);

    //---------------------------------------------------------------------------------------------------------------

    /**
     * whether sort indicators are shown
     */
    private boolean showSort = false;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * cell range that is currently being edited
     */
    private GridCellRange editRange = new GridCellRange();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the absolute grid scroll position
     */
    private Point scrollPosition = new Point();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * sorted column index
     */
    int sortedColumnIndex = -1;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the current selection range
     */
    GridCellRange selection = new GridCellRange();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * determines the selection mode
     */
    GridSelectionMode selectionMode = GridSelectionMode.ROW;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * whether this grid is in read-only mode
     */
    private boolean readOnly = false;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * cached view range of currently cached rows and columns in terms of cells
     */
    private GridCellRange viewRange = new GridCellRange();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * bottom most panel that draws the background grid for the grid
     */
    GridPanel cells;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * panel that does the actual drawing of column headers
     */
    GridPanel columnHeaders;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * panel that handles drawing of headers on the left of the grid
     */
    GridPanel rowHeaders;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * panel that draws the top left header cell
     */
    GridPanel topLeftCells;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the collection view the rows are bound to
     */
    ICollectionView collectionView;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the raw items source
     */
    List<? extends Object> itemsSource;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * is this grid currently being touched
     */
    private boolean touching = false;

    //---------------------------------------------------------------------------------------------------------------

    private boolean updating = false;

    //---------------------------------------------------------------------------------------------------------------

    private boolean showGroups = false;

    //---------------------------------------------------------------------------------------------------------------

    private boolean allowSorting = true;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * rows have been loaded
     */
    private Event loadedRows = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * rows are about to be loaded
     */
    private Event loadingRows = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the editor that is currently active
     */
    private View activeEditor = null;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * raised when the selection range is changed (selection complete)
     */
    private Event selectionChanged = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * raised when the selection range is momentarily changing (before selection completes)
     */
    private Event selectionChanging = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * called when columns are auto generated
     */
    private Event autoGeneratingColumns = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * called when a column is resized
     */
    private Event resizedColumn = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * column has been sorted
     */
    private Event sortedColumn = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * column is about to be sorted
     */
    private Event sortingColumn = new Event();

    //---------------------------------------------------------------------------------------------------------------

    private Event cellTapped = new Event();

    //---------------------------------------------------------------------------------------------------------------

    private Event cellDoubleTapped = new Event();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * content area rect, updated on size change
     */
    Rect mContentRect = new Rect();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * the default cell merge mode
     */
    GridAllowMerging allowMerging = GridAllowMerging.NONE;

    //---------------------------------------------------------------------------------------------------------------

    /**
     * prevents the grid from making further calls once it is disposed
     */
    boolean disposed = false;

    //---------------------------------------------------------------------------------------------------------------

    private boolean canAsyncLoadMoreItems = true;

    //---------------------------------------------------------------------------------------------------------------

    private Event scrollPositionChanged = new Event();

    //---------------------------------------------------------------------------------------------------------------

    protected InputMethodManager inputMethodManager;

    //---------------------------------------------------------------------------------------------------------------

    private boolean iSupportIncrementalLoading = false;

    //---------------------------------------------------------------------------------------------------------------

    private Event cellEditEnding = new Event();

    /**
     * Raised by finishEditing after commit or cancel, also when the ending handler cancelled.
     */
    private Event cellEditEnded = new Event();

    private Event itemSourceChanged = new Event();

    /**
     * Raised by startEditing before any editor exists; a cancelled args object stops the edit and
     * invalidates editRange.
     */
    private Event beginningEdit = new Event();

    //---------------------------------------------------------------------------------------------------------------

    List<ITouchListener> touchListeners = new ArrayList<>();

    //---------------------------------------------------------------------------------------------------------------

    /**
     * on touch gesture processor
     */
    GestureHandler gestureHandler = new GestureHandler(this);

    /**
     * Gets each touch event before the listeners and the gesture handler; when it reports the
     * event handled, they do not see it.
     */
    BaseSelectionHandler selectionHandler = new BaseSelectionHandler(this);

    /**
     * Creates cell editors and keeps a cache that calculateViewRange and bindRows clear before
     * every recompute or rebind.
     */
    private GridCellFactory cellFactory = new GridCellFactory(this);

    /**
     * Kept as its own field, besides its place in touchListeners, so setSelectionMode can
     * invalidate its pending range when selection is switched off.
     */
    private SingleDoubleTouchListener singleDoubleTouchListener;

    /**
     * Drives which panels onDraw paints, the panel origins and pan limits set in
     * headersVisibilityChanged, and the clamped sizes from getActualGridWidth and
     * getActualGridHeight.
     */
    private GridHeadersVisibility headersVisibility = GridHeadersVisibility.ALL;

    /**
     * Optional. When set, bindRows re-inserts its cached detail rows, and collection removes and
     * resets hide its detail views.
     */
    FlexGridDetailProvider gridDetailProvider;

    /**
     * Group collapse events. Their raisers return whether the handlers left the args uncancelled,
     * and unlike the other raisers they do not check disposed.
     */
    Event groupCollapsedChanging = new Event();

    Event groupCollapsedChanged = new Event();

    /**
     * Column of the edit in progress; set at the end of startEditing and cleared to null by
     * finishEditing.
     */
    GridColumn editingGidColumn;

    /**
     * Keeps the row collection in step with the bound collection view without a full rebind for
     * adds and removes. Only ADD, REMOVE and RESET are handled; any other action leaves rows as
     * they are.
     */
    private final IEventHandler cvCollectionChanged = (o, eventArgs) -> {
        NotifyCollectionChangedEventArgs gridSender = (NotifyCollectionChangedEventArgs) eventArgs;

        // The detail view is hidden before rows shift, using the first index of the removed block.
        if (gridSender.action == NotifyCollectionChangedAction.REMOVE && gridDetailProvider != null)
            gridDetailProvider.hideDetail(gridSender.oldStartingIndex);

        switch (gridSender.action) {


            case ADD:
                // Inserting every new item at the same index while walking newItems backwards
                // leaves them in their original order. Example: items A, B at index 3 go in as B
                // at 3, then A at 3, giving A at 3 and B at 4.
                for (int index = gridSender.newItems.size() - 1; index >= 0; index--) {
                    rows.add(gridSender.newStartingIndex, getNewGridRow(gridSender.newItems.get(index)));
                }
                break;

            case REMOVE:
                // Row indexes after the removed block shift down, so the selection is invalidated
                // rather than left pointing at different rows.
                selection.invalidate();

                // Pan offsets go back to the origin only when no column is sorted; with a sort in
                // place the scroll position is kept.
                if (sortedColumnIndex == -1)
                    resetPanPositions();

                // Each removal shifts the later rows down by one, so removing at the same start
                // index once per old item deletes the whole contiguous block. Example: two items
                // from index 5 remove row 5 twice, dropping the old rows 5 and 6.
                for (int index = 0; index < gridSender.oldItems.size(); index++) {
                        rows.remove(gridSender.oldStartingIndex);
                }

                break;


            case RESET:
                if (gridDetailProvider != null)
                    gridDetailProvider.hideDetail();

                // A reset rebuilds all rows, and regenerates columns only when auto-generation is
                // on and no columns exist, so user-defined or earlier columns survive a reset.
                refresh(autoGenerateColumns && columns.size() == 0);
                break;

            default:
                break;
        }
    };

    //---------------------------------------------------------------------------------------------------------------

    public FlexGrid(final Context context) {
        // All three constructors hand their arguments to init after the superclass constructor.
        // The one-argument form passes null attributes, so every style lookup takes its default.
        super(context);
        this.init(context, null, 0);
    }

    public FlexGrid(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public FlexGrid(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }

    /**
     * Completely prevents any further resources or functions
     * for this grid
     */
    public void dispose() {
        // Nothing in this class clears the flag again. Afterwards the on… raisers guarded by it
        // stop notifying handlers, and the gesture handler is disposed as well.
        this.disposed = true;
        this.gestureHandler.dispose();
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onCellTapped(GridCellRangeEventArgs args) {
        // The raisers from here through onBeginningEdit share one rule: notify handlers only while
        // the grid is not disposed, always passing this grid as the sender.
        if (!this.disposed)
            this.cellTapped.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onCellDoubleTapped(GridCellRangeEventArgs args) {
        if (!this.disposed)
            this.cellDoubleTapped.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onSelectionChanged(GridCellRangeEventArgs args) {
        if (!this.disposed)
            this.selectionChanged.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onSelectionChanging(GridCellRangeEventArgs args) {
        if (!this.disposed)
            this.selectionChanging.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onAutoGeneratingColumn(GridAutoGeneratingColumnEventArgs args) {
        if (!this.disposed)
            if(this.autoGeneratingColumns != null)
                this.autoGeneratingColumns.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onResizedColumn(GridCellRangeEventArgs args) {
        if (!this.disposed)
            if(this.resizedColumn != null)
                this.resizedColumn.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onSortedColumn(GridCellRangeEventArgs args) {
        if (!this.disposed)
            if(this.sortedColumn != null)
                this.sortedColumn.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onSortingColumn(GridCellRangeEventArgs args) {
        if (!this.disposed)
            if(this.sortingColumn != null)
                this.sortingColumn.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onLoadingRows(CancelEventArgs args) {
        // bindRows raises this before touching the rows and aborts the whole rebind when a handler
        // cancels the args.
        if (!this.disposed)
            this.loadingRows.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onLoadedRows(CancelEventArgs args) {
        // Raised at the end of bindRows with the same args object that went to onLoadingRows.
        if (!this.disposed)
            this.loadedRows.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onScrollPositionChanged(EventArgs args) {
        // Besides notifying scroll handlers, this starts incremental loading when the bound view
        // supports it and the user has scrolled near the end.
        if (!this.disposed) {
            this.scrollPositionChanged.raise(this, args);

            // All four conditions must hold: no load is already pending, the view supports
            // incremental loading, it reports more items, and at least one row has size.
            if (canAsyncLoadMoreItems && iSupportIncrementalLoading
                    && ((ISupportIncrementalLoading) this.collectionView).hasMoreItems()
                    && rows.getTotalSize() > 0) {
                int scrollY = Math.abs(renderEngine.panY);
                // The trigger point is the maximum vertical pan minus the last row's height, which
                // means the last row is coming into view. Example: max pan 2000 and last row 40
                // tall start a load once |panY| reaches 1960.
                if (scrollY >= (gestureHandler.calculatedMaxPanY - rows.get(rows.size() - 1).getRenderSize())) {
                    // Cleared before the task starts so further scroll events cannot start a
                    // second load; only onPostExecute sets it back.
                    canAsyncLoadMoreItems = false;

                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Give a delay, so that
                            // we can ensure continuous scrolling
                            // event can be ignored.
                            try {
                                // An interrupted sleep is ignored and the load still runs.
                                // loadMoreItemsAsync is called on the background thread, not the
                                // UI thread.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            ((ISupportIncrementalLoading) collectionView).loadMoreItemsAsync(null);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Runs on the UI thread after the load call returns, allowing the next
                            // near-end scroll to request more items.
                            canAsyncLoadMoreItems = true;
                        }
                    }.execute();
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onCellEditEnding(CancelEventArgs args) {
        // finishEditing checks this args object afterwards and, for an editable view, cancels the
        // edit instead of committing it when a handler cancelled.
        if (!this.disposed)
            this.cellEditEnding.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onCellEditEnded(CancelEventArgs args) {
        if (!this.disposed)
            this.cellEditEnded.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onItemSourceChanged(EventArgs args) {
        if (!this.disposed)
            this.itemSourceChanged.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void onBeginningEdit(GridCellRangeEventArgs args) {
        if (!this.disposed)
            this.beginningEdit.raise(this, args);
    }

    //---------------------------------------------------------------------------------------------------------------

    boolean isColorDark(int color) {
        // Darkness is 1 minus the weighted luminance over 255, and the color counts as dark from
        // 0.5 upward. Example: white gives 1 - 255/255 = 0, not dark; black gives 1, dark; grey
        // 128 gives about 0.498, not dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))/255;
        return !(darkness < 0.5);
    }

    /**
     * performs initialization operations
     *
     * @param context that this control is in
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // Reads every style attribute into the fields, falling back to theme colors and the class
        // defaults, and then calls init(context) to build the row, column and panel structure. The
        // TypedArray is recycled before that call, so all reads must stay above the recycle.
        final BaseTheme themeHelper = new BaseTheme(context);

        final TypedArray themeArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlexGrid, defStyle, 0);

        int defaultBgColor = themeHelper.getColorBackground();
        int defaultAmbientColor = themeHelper.getColorActivatedHighlight();
        int gridLineColor = Color.parseColor("#B7B7B7");
        int defaultFontColor = themeHelper.getTextColorPrimary();
        int defaultInverseFontColor = themeHelper.getTextColorPrimaryInverse();
        // The header color default is one of two fixed colors, picked by whether the theme's
        // primary text color counts as dark by isColorDark.
        int defaultHeaderColor = isColorDark(defaultFontColor) ? Color.parseColor("#D1D1D1") : Color.parseColor("#5D5D5D");

        this.fontColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_fontColor, defaultFontColor);

        this.resizeColumnHeaderLineColor = this.frozenRowColLineColor = defaultFontColor;

        // i.e. majority of grid
        setBackgroundColor(defaultBgColor);

        // The setBackgroundColor call above goes through this class's override, which stores the
        // value; the cell area starts with the same theme color.
        rowBackgroundColor = defaultBgColor;

        // selection
        selectionBackgroundColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_selectionBackgroundColor, defaultAmbientColor);

        selectionAdornerColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_selectionAdornerColor, defaultAmbientColor);

        selectionAdornerBorderColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_selectionAdornerBorderColor, defaultBgColor);

        // grid lines
        gridLinesColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_gridLinesColor, gridLineColor);

        // Both line colors come from the same gridLinesColor attribute and default.
        headerGridLinesColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_gridLinesColor, gridLineColor);

        // selection font color
        selectionFontColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_selectionFontColor, defaultInverseFontColor);

        // header backgrounds
        columnHeaderBackgroundColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_columnHeaderBackgroundColor, defaultHeaderColor);

        rowHeaderBackgroundColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_rowHeaderBackgroundColor, defaultHeaderColor);

        groupRowBackgroundColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_groupRowBackgroundColor, defaultHeaderColor);

        alternatingRowBackgroundColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_alternatingRowBackgroundColor, Integer.MIN_VALUE);

        // Integer.MIN_VALUE is passed as the default so an absent attribute can be told apart from
        // a real color and stored as null. Example: no alternatingRowBackgroundColor in the layout
        // leaves the field null and rows unstriped.
        alternatingRowBackgroundColor = alternatingRowBackgroundColor == Integer.MIN_VALUE ? null : alternatingRowBackgroundColor;

        groupRowFontColor = getResourceColorDefaultRealColor(context, themeArray, R.styleable.FlexGrid_flexGrid_groupRowFontColor, Integer.MIN_VALUE);

        groupRowFontColor = groupRowFontColor == Integer.MIN_VALUE ? null : groupRowFontColor;

        // normal font size
        fontSize = getResourceFloatDefaultRealFloat(context, themeArray, R.styleable.FlexGrid_flexGrid_fontSize, DEFAULT_FONT_SIZE);

        // normal font family
        fontTypeface = getResourceTypefaceDefaultRealTypeface(context, themeArray, R.styleable.FlexGrid_flexGrid_fontTypeface, DEFAULT_FONT_FAMILY, R.styleable.FlexGrid_flexGrid_fontWeight, DEFAULT_FONT_WEIGHT);

        // Header fonts are read here, before recycle, because the helpers read from the same
        // TypedArray.
        this.initColumnHeaderStyle(themeArray);

        this.initRowHeaderStyle(themeArray);

        cellPaddingLeft = getResourceFloatDefaultRealFloat(context, themeArray, R.styleable.FlexGrid_flexGrid_cellPaddingLeft, DEFAULT_PADDING_LEFT);

        cellPaddingTop = getResourceFloatDefaultRealFloat(context, themeArray, R.styleable.FlexGrid_flexGrid_cellPaddingTop, DEFAULT_PADDING_TOP);

        cellPaddingRight = getResourceFloatDefaultRealFloat(context, themeArray, R.styleable.FlexGrid_flexGrid_cellPaddingRight, DEFAULT_PADDING_RIGHT);

        cellPaddingBottom = getResourceFloatDefaultRealFloat(context, themeArray, R.styleable.FlexGrid_flexGrid_cellPaddingBottom, DEFAULT_PADDING_BOTTOM);

        // Border color and width are read straight from the TypedArray with sentinel defaults,
        // unlike the colors above that go through the default-color helper.
        borderColor = themeArray.getColor(R.styleable.FlexGrid_flexGrid_borderColor, Integer.MIN_VALUE);

        borderColor = borderColor == Integer.MIN_VALUE ? null : borderColor;

        borderWidth = themeArray.getFloat(R.styleable.FlexGrid_flexGrid_borderWidth, Float.MIN_VALUE);

        borderWidth = borderWidth == Float.MIN_VALUE ? null : borderWidth;

        touchFeedback = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_touchFeedback, true);

        // The attribute default is true, so after init showSort is true unless the layout turns it
        // off, whatever its field initializer says.
        showSort = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_showSort, true);

        readOnly = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_readOnly, false);

        showGroups = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_showGroups, false);

        allowSorting = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_allowSorting, true);

        autoGenerateColumns = themeArray.getBoolean(R.styleable.FlexGrid_flexGrid_autoGenerateColumns, true);

        // The enum attributes are stored as integer ids and decoded through each enum's fromId;
        // the defaults are the ids of the field defaults.
        gridLinesVisibility = GridLinesVisibility.fromId(themeArray.getInt(R.styleable.FlexGrid_flexGrid_gridLinesVisibility, GridLinesVisibility.ALL.id));

        this.selectionMode = GridSelectionMode.fromId(themeArray.getInt(R.styleable.FlexGrid_flexGrid_selectionMode, GridSelectionMode.ROW.id));

        this.headersVisibility = GridHeadersVisibility.fromId(themeArray.getInt(R.styleable.FlexGrid_flexGrid_headersVisibility, GridHeadersVisibility.ALL.id));

        this.allowResizing = GridAllowResizing.fromId(themeArray.getInt(R.styleable.FlexGrid_flexGrid_allowResizing, GridAllowResizing.COLUMNS.id));

        this.allowMerging = GridAllowMerging.fromId(themeArray.getInt(R.styleable.FlexGrid_flexGrid_allowMerging, GridAllowMerging.NONE.id));

        // The width attribute is read as an integer and widened to float, so fractional widths
        // cannot come from layout XML here.
        gridLinesWidth = themeArray.getInt(R.styleable.FlexGrid_flexGrid_gridLinesWidth, 1);

        groupHeaderFormat = themeArray.getString(R.styleable.FlexGrid_flexGrid_groupHeaderFormat);

        groupHeaderFormat = groupHeaderFormat == null ? "{name}: {value} ({count} items)" : groupHeaderFormat;

        frozenRows = getResourceIntDefaultRealInt(context, themeArray, R.styleable.FlexGrid_flexGrid_frozenRows, 0);

        frozenColumns = getResourceIntDefaultRealInt(context, themeArray, R.styleable.FlexGrid_flexGrid_frozenColumns, 0);

        themeArray.recycle();

        // The structure is built only after every style field is set.
        this.init(context);
    }

    private void initColumnHeaderStyle(TypedArray themeArray) {
        // column header font
        columnHeaderFontColor = themeArray.getColor(R.styleable.FlexGrid_flexGrid_columnHeaderFontColor, Integer.MIN_VALUE);
        // Same sentinel pattern as in init: absent color or size attributes become null, and
        // callers treat null as using the body style.
        columnHeaderFontColor = columnHeaderFontColor == Integer.MIN_VALUE ? null : columnHeaderFontColor;

        columnHeaderFontSize = themeArray.getFloat(R.styleable.FlexGrid_flexGrid_columnHeaderFontSize, Float.MIN_VALUE);
        columnHeaderFontSize = columnHeaderFontSize == Float.MIN_VALUE ? null : columnHeaderFontSize;

        String typeFace = themeArray.getString(R.styleable.FlexGrid_flexGrid_columnHeaderFontTypeface);

        // A typeface is built only when a family name is given; otherwise the field stays null. An
        // absent weight falls back to DEFAULT_FONT_WEIGHT, which is 0.
        if (typeFace != null) {
            int fontWt = themeArray.getInt(R.styleable.FlexGrid_flexGrid_columnHeaderFontWeight, Integer.MIN_VALUE);

            columnHeaderFontTypeface = Typeface.create(typeFace, fontWt == Integer.MIN_VALUE ? DEFAULT_FONT_WEIGHT : fontWt);
        }
    }

    private void initRowHeaderStyle(TypedArray themeArray) {
        // row header font
        rowHeaderFontColor = themeArray.getColor(R.styleable.FlexGrid_flexGrid_rowHeaderFontColor, Integer.MIN_VALUE);
        rowHeaderFontColor = rowHeaderFontColor == Integer.MIN_VALUE ? null : rowHeaderFontColor;

        rowHeaderFontSize = themeArray.getFloat(R.styleable.FlexGrid_flexGrid_rowHeaderFontSize, Float.MIN_VALUE);
        rowHeaderFontSize = rowHeaderFontSize == Float.MIN_VALUE ? null : rowHeaderFontSize;

        String typeFace = themeArray.getString(R.styleable.FlexGrid_flexGrid_rowHeaderFontTypeface);

        if (typeFace != null) {
            int fontWt = themeArray.getInt(R.styleable.FlexGrid_flexGrid_rowHeaderFontWeight, Integer.MIN_VALUE);

            rowHeaderFontTypeface = Typeface.create(typeFace, fontWt == Integer.MIN_VALUE ? DEFAULT_FONT_WEIGHT : fontWt);
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * initialization for creation of control
     *
     * @param context that this control is in
     */
    private void init(final Context context) {
        // initialize keyboard input
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // always at least one header row and columns
        GridRow hRow = new GridRow(this);

        // The single header column holds the row header cells and is flagged as the top-left
        // header; the single header row holds the column header cells. Both collections are filled
        // inside begin/end update so they recompute once.
        GridColumn hColumn = new GridColumn(this, "", "");

        hColumn.topLeftHeader = true;

        hColumn.setWidth(28);

        this.headerRows.beginUpdate();
        this.headerColumns.beginUpdate();

        this.headerRows.add(hRow);

        this.headerColumns.add(hColumn);

        // top left header cell panel
        GridPanel panel;
        // The corner panel uses only header rows and header columns and sits at the canvas origin.
        this.topLeftCells = panel = new GridPanel(this, GridCellType.TOP_LEFT, this.headerRows, this.headerColumns);

        panel.originX = 0;

        panel.originY = 0;

        this.headerRows.endUpdate();
        this.headerColumns.endUpdate();

        // top column header cell panel
        this.columnHeaders = panel = new GridPanel(this, GridCellType.COLUMN_HEADER, this.headerRows, this.columns);

        // Column headers move right by the corner width, row headers move down by its height, and
        // cells move by both. headersVisibilityChanged recomputes these origins whenever the
        // visibility mode changes.
        panel.originX = this.topLeftCells.getWidth();

        // left side row header cell panel
        this.rowHeaders = panel = new GridPanel(this, GridCellType.ROW_HEADER, this.rows, this.headerColumns);

        panel.originY = this.topLeftCells.getHeight();

        // default grid cell panel
        this.cells = panel = new GridPanel(this, GridCellType.CELL, this.rows, this.columns);

        panel.originX = this.topLeftCells.getWidth();

        panel.originY = this.topLeftCells.getHeight();

        // The tap listener is added before the column resize listener, and move, up and draw calls
        // reach listeners in this order.
        this.singleDoubleTouchListener = new SingleDoubleTouchListener(this);
        this.touchListeners.add(this.singleDoubleTouchListener);

        this.touchListeners.add(new ColumnResizeTouchListener(this));

        // in order to draw
        this.setWillNotDraw(false);

        // setWillNotDraw(false) above is needed because the grid draws itself in onDraw; in a
        // layout editor, sample data is loaded by EditModeData.
        if (this.isInEditMode())
            EditModeData.setupGrid(this);
    }

    //---------------------------------------------------------------------------------------------------------------

    public GridRow getNewGridRow(Object item) {
        // Single factory for data rows, used by bindRows, addGroup and the collection ADD handler,
        // so overriding it changes the row type in all three places.
        return new GridRow(this, item);
    }

    //---------------------------------------------------------------------------------------------------------------

    int getActualGridWidth() {
        // Width of columns plus row headers when those are shown, clamped to the canvas. Example:
        // columns totalling 800, corner width 40 and canvas 600 give min(840, 600) = 600; with
        // headers hidden and columns totalling 300 the result is 300.
        int result;

        switch (this.headersVisibility) {

            case ALL:
            case ROW:
                result = this.columns.getTotalSize() + this.topLeftCells.getWidth();
                break;

            case COLUMN:
            case NONE:
                result = this.columns.getTotalSize();
                break;

            default:
                result = 0;
                break;
        }

        return result > this.renderEngine.canvasWidth ? this.renderEngine.canvasWidth : result;
    }

    //---------------------------------------------------------------------------------------------------------------

    int getActualGridHeight() {
        // Same as the width, on rows: the corner height is added only when column headers are
        // shown, then the result is clamped to the canvas height.
        int result;

        switch (this.headersVisibility) {

            case ALL:
            case COLUMN:
                result = this.rows.getTotalSize() + this.topLeftCells.getHeight();
                break;

            case ROW:
            case NONE:
                result = this.rows.getTotalSize();
                break;

            default:
                result = 0;
                break;
        }

        return result > this.renderEngine.canvasHeight ? this.renderEngine.canvasHeight : result;
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * refresh the grid (rebinds all data).
     */
    public void refresh(boolean resetColumns) {
        // Without a collection view nothing is rebound, but panel origins, pan limits and the view
        // range are still recomputed.
        if (this.collectionView != null) {
            if (resetColumns) {
                this.bindColumns();
            }

            this.bindRows();
        }

        this.headersVisibilityChanged();

        this.calculateViewRange();
    }

    //---------------------------------------------------------------------------------------------------------------

    /*
     * set cell value in cell
     */
    public void setCellValue(int row, int col, Object item) {
        setCellValue(GridCellType.CELL, row, col, item);
    }

    //---------------------------------------------------------------------------------------------------------------

    /*
     * sets the cell value
     */
    public void setCellValue(GridCellType cellType, int row, int col, Object item) {
        // The cell type picks the row and column collections through getRow and getColumn, so
        // header cells can be written too.
        GridColumn column = this.getColumn(cellType, col);

        GridRow gridRow = this.getRow(cellType, row);

        this.setValue(gridRow, column, item);
    }


    //---------------------------------------------------------------------------------------------------------------
    void setValue(GridRow gridRow, GridColumn column, Object item) {
        // A non-null value is written only when it matches the column's data type; a mismatch is
        // dropped with no error. INTEGER accepts Integer, Short and Byte but not Long, DECIMAL
        // accepts any Number, STRING requires a String, and OBJECT accepts anything. Null is
        // always written.
        if (item != null) {
            boolean assign =
                    DataType.INTEGER == column.getDataType() ? (item instanceof Integer || item instanceof Short || item instanceof Byte) :
                            DataType.DECIMAL == column.getDataType() ? item instanceof Number :
                                    DataType.BOOLEAN == column.getDataType() ? item instanceof Boolean :
                                            DataType.DATE == column.getDataType() ? item instanceof Date :
                                                    DataType.STRING != column.getDataType() || item instanceof String;
            if (assign) {
                setFinalValue(gridRow, column, item);
            }
        } else {
            setFinalValue(gridRow, column, null);
        }
    }
    //---------------------------------------------------------------------------------------------------------------
    //provide override to customzie internal value change
    void setFinalValue(GridRow gridRow, GridColumn column, Object item){
        // Every accepted value, including null, goes through here, so a subclass can intercept
        // writes in one place.
        column.setValue(gridRow, item);
    }

    //---------------------------------------------------------------------------------------------------------------

    String getDisplayValue(GridRow row, GridColumn column) {
        return getDisplayValue(GridCellType.CELL, row, column);
    }

    //---------------------------------------------------------------------------------------------------------------

    String getDisplayValue(GridCellType cellType, GridRow row, GridColumn column) {
        // header cells fall back to the column name when they have no value
        if (!isXamarinImplementation() && (GridCellType.COLUMN_HEADER == cellType || GridCellType.ROW_HEADER == cellType)) {
            // Header text comes from the row's columnHeaderValues instead of its data item, and a
            // whitespace-only result also falls back. When isXamarinImplementation returns true
            // this branch is skipped and header cells read the data item like body cells.
            String result = column.getDisplayValue(row.columnHeaderValues);
            return result == null || result.trim().isEmpty() ? column.getName() : result;
        }

        return column.getDisplayValue(row.getDataItem());
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * editor callback implementation
     *
     * @return the raw value within a grid cell
     */
    public Object getValue(int row, int col) {
        return getValue(GridCellType.CELL, row, col);
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * editor callback implementation
     *
     * @param range used for the calculation of the cell coordinates in the grid
     * @return the raw value within a grid cell
     */
    public Object getValue(GridCellRange range) {
        return getValue(GridCellType.CELL, range);
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * editor callback implementation
     *
     * @param cellType is the specific panel that is being referenced
     * @param range    used for the calculation of the cell coordinates in the grid
     * @return the raw value within a grid cell
     */
    public Object getValue(GridCellType cellType, GridCellRange range) {
        return getValue(cellType, range.row, range.col);
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * editor callback implementation
     *
     * @param cellType is the specific panel that is being referenced
     * @return the raw value within a grid cell
     */
    public Object getValue(GridCellType cellType, int row, int col) {
        // Rows and columns are resolved by cell type as in getRow and getColumn. Only the unbound
        // branch uses the column's own value lookup, and only that branch treats ROW_HEADER
        // specially.
        GridRow gridRow = getRow(cellType, row);
        GridColumn gridColumn = getColumn(cellType, col);

        if (!inUnboundMode())
            // read the bound property through reflection
            return ReflectionUtil.invokeGetterMethod(gridRow.getDataItem(), gridColumn.getBinding());
        else
            // default invokeGetterMethod
            return gridColumn.getValue((GridCellType.ROW_HEADER == cellType) ? gridRow.columnHeaderValues : gridRow.getDataItem());
    }

    //---------------------------------------------------------------------------------------------------------------

    GridRow getRow(GridCellType cellType, int row) {
        // CELL and ROW_HEADER index the data rows; any other type, such as COLUMN_HEADER or
        // TOP_LEFT, indexes the header rows.
        return (cellType == GridCellType.CELL || cellType == GridCellType.ROW_HEADER) ? this.rows.get(row) : this.headerRows.get(row);
    }

    //---------------------------------------------------------------------------------------------------------------

    GridColumn getColumn(GridCellType cellType, int col) {
        // CELL and COLUMN_HEADER index the data columns; any other type indexes the header
        // columns.
        return (cellType == GridCellType.CELL || cellType == GridCellType.COLUMN_HEADER) ? this.columns.get(col) : this.headerColumns.get(col);
    }

    //---------------------------------------------------------------------------------------------------------------

    boolean inUnboundMode() {
        // Unbound means neither a raw list nor a collection view has been set, so values live in
        // the columns rather than in bound items.
        return this.itemsSource == null && this.collectionView == null;
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * refreshes the grid re-doing any necessary calculations for virtual viewport pan and scale
     *
     * @param scaleF  scale level
     * @param panningX horizontal pan offset
     * @param panningY vertical pan offset
     */
    void refreshRenderingByScalePan(final float scaleF, final int panningX, final int panningY) {
        // Called with the gesture handler's pan and scale; pan values are negative or zero
        // offsets.
        this.renderEngine.scale = scaleF;

        this.renderEngine.panX = panningX;

        this.renderEngine.panY = panningY;

        // The public scroll position keeps magnitudes, which is why setScrollPosition compares
        // against absolute values.
        this.scrollPosition.x = Math.abs(panningX);

        this.scrollPosition.y = Math.abs(panningY);

        // Scroll handlers and the incremental-load check run before the view range is recomputed,
        // so during the event viewRange still holds the previous span.
        onScrollPositionChanged(EventArgs.empty);

        // update the actual view ranges of this grid based on the new pan offset numbers
        this.calculateViewRange();
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * call in order to load the rows and cells within the visible region as well
     * as recycle any unused view renderings that are no longer in the scroll area
     */
    void calculateViewRange() {
        // Cached editor and cell renderings are dropped, then the visible span of columns and rows
        // is looked up from the pan offset divided by the scale.
        this.cellFactory.clearCache();

        // calculate the current view range
        this.viewRange.col = this.columns.getItemAt(Math.round(Math.abs(this.renderEngine.panX / this.renderEngine.scale)));

        // The end is looked up one canvas width past the start, with the canvas width itself not
        // scaled. Example: panX -300 at scale 1.5 starts the lookup at 200 and ends it at 200 plus
        // canvasWidth.
        this.viewRange.col2 = this.columns.getItemAt(Math.round(Math.abs(this.renderEngine.panX / this.renderEngine.scale)) + this.renderEngine.canvasWidth);

        this.viewRange.row = this.rows.getItemAt(Math.round(Math.abs(this.renderEngine.panY / this.renderEngine.scale)));

        this.viewRange.row2 = this.rows.getItemAt(Math.round(Math.abs(this.renderEngine.panY / this.renderEngine.scale)) + this.renderEngine.canvasHeight);

        // The null checks let this run before init has created the panels.
        if (null != this.topLeftCells)
            this.topLeftCells.calculateViewRange();

        if (null != this.columnHeaders)
            this.columnHeaders.calculateViewRange();

        if (null != this.rowHeaders)
            this.rowHeaders.calculateViewRange();

        if (null != this.cells)
            this.cells.calculateViewRange();

        this.invalidate();
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * binds the columns of the collection view,
     * auto generating them through reflection if necessary
     */
    private void bindColumns() {
        // With auto-generation off, the existing columns are left unchanged.
        if (!this.autoGenerateColumns)
            return;

        List list = this.collectionView.getItems();

        // Property names and types come from the first item only; an empty or null list clears the
        // columns and adds none.
        List<String> allProps = list != null && list.size() > 0 ? ReflectionUtil.getAllPropertyNames(list.get(0)) : new ArrayList<String>();

        Object dataItem = null;

        if (list != null && list.size() > 0)
            dataItem = list.get(0);

        this.columns.beginUpdate();

        // Clearing inside begin/end update makes the collection recompute once for the whole
        // rebuild.
        this.columns.clear();

        GridAutoGeneratingColumnEventArgs columnEventArgs;

        for (String propName : allProps) {
            GridColumn column = new GridColumn(this, propName, propName);

            column.styleName();

            if (null != dataItem) {
                Object firstRowPropValue = ReflectionUtil.invokeGetterMethod(dataItem, propName);

                DataType dTyp;

                int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;

                // Integer is tested before Number, so only Integer gets INTEGER; Long, Short,
                // Float and Double become DECIMAL. A null first value matches no instanceof test
                // and becomes OBJECT with the text input type.
                if (firstRowPropValue instanceof Integer) {
                    dTyp = DataType.INTEGER;
                    inputType = InputType.TYPE_CLASS_NUMBER;
                } else if (firstRowPropValue instanceof Float
                        || firstRowPropValue instanceof Double
                        || firstRowPropValue instanceof Number) {
                    dTyp = DataType.DECIMAL;
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                } else if (firstRowPropValue instanceof Boolean) {
                    dTyp = DataType.BOOLEAN;
                } else if (firstRowPropValue instanceof Date) {
                    dTyp = DataType.DATE;
                } else if (firstRowPropValue instanceof String) {
                    dTyp = DataType.STRING;
                } else {
                    dTyp = DataType.OBJECT;
                }

                column.setDataType(dTyp);
                column.setInputType(inputType);
            }

            // call the OnAutoGeneratedColumn virtual method
            columnEventArgs = new GridAutoGeneratingColumnEventArgs(column.getDataType(), propName, column);

            onAutoGeneratingColumn(columnEventArgs);

            // Handlers can cancel a column or swap it, because the args' column is what gets
            // added, not the local one.
            if (!columnEventArgs.isCancel())
                this.columns.add(columnEventArgs.column);
        }

        this.columns.endUpdate();
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * refresh the rows using the default previously set or new custom
     * collection view source.
     */
    void bindRows() {
        // Clears the render cache, asks loading handlers for permission, then rebuilds every row
        // inside one update.
        this.cellFactory.clearCache();

        CancelEventArgs cancelEventArgs = new CancelEventArgs();

        this.onLoadingRows(cancelEventArgs);

        // A cancel returns before beginUpdate, so the existing rows stay as they were and no
        // loaded event is raised.
        if (cancelEventArgs.isCancel())
            return;

        this.rows.beginUpdate();

        this.rows.clear();

        List collection = this.collectionView.getItems();

        List<CollectionViewGroup> groups = this.collectionView.getGroups();

        GridRow sRow;

        // Grouped rows are built only when the view has groups and showGroups is on; otherwise the
        // flat item list is used even if groups exist.
        if (null != groups && groups.size() > 0 && this.showGroups) {
            for (CollectionViewGroup group : groups)
                this.addGroup(group);
        } else {
            for (Object item : collection) {
                sRow = this.getNewGridRow(item);

                this.rows.add(sRow);
            }
        }

        // Cached detail rows are re-inserted at their stored indexes after the data rows, so each
        // index must still be valid for the rebuilt list.
        if(gridDetailProvider != null && gridDetailProvider.detailRowCache.size() > 0){
            GridDetailRow row;
            for (int index = 0; index < gridDetailProvider.detailRowCache.size(); index++) {
                row = gridDetailProvider.detailRowCache.valueAt(index);
                this.rows.add(row.index, row);
            }
        }

        this.rows.endUpdate();

        // Loaded handlers get the same args object that loading handlers saw.
        this.onLoadedRows(cancelEventArgs);
    }

    //---------------------------------------------------------------------------------------------------------------

    void addGroup(CollectionViewGroup group) {
        // Emits rows depth-first: a group header row, then its items if it is bottom level, or its
        // subgroups recursively. Example: group A with subgroups A1 (two items) and A2 (one item)
        // yields A, A1, item, item, A2, item.
        GridGroupRow groupRow = new GridGroupRow(this);

        groupRow.setLevel(group.getLevel());

        groupRow.setDataItem(group);

        this.rows.add(groupRow);

        boolean isBottomLevel = group.isBottomLevel();

        if (isBottomLevel) {
            List items = group.getItems();

            int itemsNum = null != items ? items.size() : 0;

            GridRow bottomRow;

            for(int it = 0; it < itemsNum; it++) {
                bottomRow = this.getNewGridRow(items.get(it));

                this.rows.add(bottomRow);
            }
        } else {
            List groups = group.getGroups();

            int groupsNum = null != groups ? groups.size() : 0;

            for(int it = 0; it < groupsNum; it++)
                this.addGroup((CollectionViewGroup) groups.get(it));
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * @param row
     * @param col
     * @return the state of the cell at the passed in coordinates
     */
    public GridSelectedState getSelectedState(int row, int col) {
        // Membership is decided by the current selection range only.
        if (this.selection.containsCell(row, col))
            return GridSelectedState.SELECTED;

        return GridSelectedState.NONE;
    }

    //---------------------------------------------------------------------------------------------------------------

    public void select(GridCellRange gridCellRange, boolean andScroll) {
        // The selection changes first; scrolling then targets the range's top-left cell.
        this.setSelection(gridCellRange);

        if (andScroll)
            this.scrollIntoView(gridCellRange.row, gridCellRange.col);
    }

    //---------------------------------------------------------------------------------------------------------------

    public HitTestInfo hitTest(Point windowPoint) {
        // The returned object is built for this grid and the given window coordinates.
        return new HitTestInfo(this, windowPoint);
    }

    //---------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The content rectangle starts after the header panels and is clamped to the canvas.
        // Example: row headers 40 wide, column headers 30 tall, no padding, cells 800 by 600 and
        // canvas 500 by 400 give left 40, top 30, right 500, bottom 400.
        this.mContentRect.left   = this.getPaddingLeft() + this.rowHeaders.getWidth();
        this.mContentRect.top    = this.getPaddingTop() + this.columnHeaders.getHeight();
        int contentWidth         = this.cells.getWidth();
        int contentHeight        = this.cells.getHeight();
        this.mContentRect.right  = this.mContentRect.left + contentWidth;
        this.mContentRect.bottom = this.mContentRect.top + contentHeight;

        this.mContentRect.right  = this.mContentRect.right  > this.renderEngine.canvasWidth  ? this.renderEngine.canvasWidth  : this.mContentRect.right;

        this.mContentRect.bottom = this.mContentRect.bottom > this.renderEngine.canvasHeight ? this.renderEngine.canvasHeight : this.mContentRect.bottom;

    }

    //---------------------------------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The measured size, not the raw specs, decides whether the render engine is rebuilt.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int newcanvasWidth  = this.getMeasuredWidth();

        final int newcanvasHeight = this.getMeasuredHeight();

        // The render engine is rebuilt only when both measured sizes are positive and either
        // differs from the current canvas.
        if (newcanvasWidth > 0 && newcanvasHeight > 0
                && (this.renderEngine.canvasWidth != newcanvasWidth
                || this.renderEngine.canvasHeight != newcanvasHeight))
            this.refreshRenderEngine(newcanvasWidth, newcanvasHeight);

        // the calculated view and optionally the content size
        this.setMeasuredDimension(newcanvasWidth, newcanvasHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Child views are clipped to the cells panel rectangle, so they cannot paint over the
        // header panels.
        canvas.clipRect(this.cells.originX, this.cells.originY, this.cells.originX + this.cells.getWidth(), this.cells.originY + this.cells.getHeight());
        super.dispatchDraw(canvas);
    }

    //---------------------------------------------------------------------------------------------------------------

    @Override
    protected final void onDraw(Canvas canvas) {
        // Panels paint cells first, then column headers, row headers and the corner, so headers
        // cover the scrolled cells beneath them; overlays and the border follow.
        super.onDraw(canvas);

        if (this.renderEngine != null) {
            // update canvas reference with standard default canvas draw contexts
            this.renderEngine.canvas = canvas;

            // draw the default grid cells area
            this.cells.draw();

            if (GridHeadersVisibility.ALL == this.headersVisibility || GridHeadersVisibility.COLUMN == this.headersVisibility)
                this.columnHeaders.draw();

            if (GridHeadersVisibility.ALL == this.headersVisibility || GridHeadersVisibility.ROW == this.headersVisibility)
                this.rowHeaders.draw();

            if (GridHeadersVisibility.ALL == this.headersVisibility)
                this.topLeftCells.draw();

            // Listener overlays, such as the resize line, draw after all panels so they sit on
            // top.
            for(ITouchListener touchListener: this.touchListeners)
                touchListener.draw();

            if(this.borderWidth != null && this.borderColor != null && this.borderWidth > 0) {
                this.renderEngine.setStrokeColor(this.borderColor);

                this.renderEngine.setStrokeWidth(this.borderWidth);

                // The border is drawn with pan offsets switched off so it stays on the canvas
                // edges; the flags are left off after this.
                this.renderEngine.considerPanXOffset = false;

                this.renderEngine.considerPanYOffset = false;

                this.renderEngine.drawRect(0, 0, this.renderEngine.canvasWidth, this.renderEngine.canvasHeight, Paint.Style.STROKE);
            }

            // The rendered notification goes out only when no scroll is in progress, so handlers
            // see settled frames.
            if(!this.gestureHandler.scrollingInProgress)
                super.internalOnRendered();
        }

        // Edge effects are drawn last, even when the render engine is null.
        this.gestureHandler.drawEdgeEffectsUnclipped(canvas);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeRow(int row){
        // These overloads all go to autoSizeRows; fromHeaders picks the header rows instead of the
        // data rows.
        this.autoSizeRows(row, row, false);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeRow(int row, boolean fromHeaders){
        this.autoSizeRows(row, row, fromHeaders);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeRows(int start, int end){
        this.autoSizeRows(start, end, false);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeRows(int start, int end, boolean fromHeaders){
        // Rows get a height of font size plus top and bottom padding, unless some column wraps
        // words; then each wrapped column's text is measured within the column width minus side
        // padding and the tallest result wins.
        float defaultPadding = this.cellPaddingTop + this.cellPaddingBottom;

        boolean hasWordwrap = hasWordWrappedColumn();

        while (start <= end) {
            GridRow row = fromHeaders ? headerRows.get(start) : rows.get(start);

            if(hasWordwrap){
                // Example: font 16 and padding 6 and 10 give 32 when nothing wraps; if a wrapped
                // cell measures 40, the row's size becomes round(40 + getDimensionSize(16)).
                float rowHeight = this.fontSize;

                float padding = this.cellPaddingLeft + this.cellPaddingRight;

                this.renderEngine.setTextSize(rowHeight);

                this.renderEngine.setTypeface(this.fontTypeface);

                for(GridColumn col: columns)
                    if(col.wordWrap) {
                        float size = this.renderEngine.measureMultilineText(col.getRenderSize() - padding, col.getDisplayValue(row.getDataItem()), false);

                        if(size > rowHeight)
                            rowHeight = size;
                    }

                // The wrapped case writes row.size directly and passes the padding through
                // getDimensionSize, while the other cases go through setHeight with raw padding.
                if(rowHeight != this.fontSize)
                    row.size = Math.round(rowHeight + CanvasRenderEngine.getDimensionSize(defaultPadding));
                else
                    row.setHeight(Math.round(this.fontSize + defaultPadding));
            }
            else
                row.setHeight(Math.round(this.fontSize + defaultPadding));

            start++;
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    private boolean hasWordWrappedColumn(){
        // Returns at the first column whose isWordWrap is true, so only one true value is needed
        // to switch autoSizeRows to measuring text.
        for(GridColumn col: columns)
            if(col.isWordWrap())
                return true;

        return false;
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeColumn(int col){
        this.autoSizeColumns(col, col);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeColumn(int col, boolean fromHeaders){
        this.autoSizeColumns(col, col, fromHeaders);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeColumns(int start, int end){
        this.autoSizeColumns(start, end, false);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void autoSizeColumns(int start, int end, boolean fromHeaders){
        // Each column becomes as wide as its widest text plus left and right padding, both passed
        // through getDimensionSize. Word-wrapped columns keep their width.
        float defaultPadding = FlexGridCanvasRenderEngine.getDimensionSize(this.cellPaddingLeft) + FlexGridCanvasRenderEngine.getDimensionSize(this.cellPaddingRight);

        while (start <= end) {
            GridColumn column = fromHeaders ? headerColumns.get(start) : columns.get(start);

            if (!column.wordWrap) {
                float colWidth = 0f;

                // The header name counts only when column headers are visible, measured at the
                // column header size or the body size when that is null.
                if (GridHeadersVisibility.areColumnHeadersVisible(headersVisibility)) {
                    String headerTxt = column.getName();

                    if (headerTxt != null) {
                        this.renderEngine.setTextSize(this.columnHeaderFontSize != null ? this.columnHeaderFontSize : this.fontSize);

                        SizeF headerSize = this.renderEngine.measureStringNoScale(headerTxt);

                        if (null != headerSize)
                            colWidth = headerSize.width;
                    }
                }

                this.renderEngine.setTextSize(this.fontSize);

                // Every data row is measured, even with fromHeaders; the flag only switches the
                // display type to COLUMN_HEADER. Example: header 60, widest value 90, padding 10
                // gives width 100.
                for (GridRow row : rows) {
                    String colTxt = getDisplayValue(fromHeaders ? GridCellType.COLUMN_HEADER : GridCellType.CELL, row, column);
                    if (null != colTxt) {
                        SizeF fs = this.renderEngine.measureStringNoScale(colTxt);

                        if (null != fs && fs.width > colWidth)
                            colWidth = fs.width;
                    }
                }

                // columnWidthType is reset to 0 before the absolute width is stored without
                // another DP scaling step.
                column.columnWidthType = 0;

                column.setWidthNoDPScale(Math.round(colWidth + defaultPadding));
            }

            start++;
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    public void scrollIntoView(int row, int col) {
        // Both indexes are passed straight to the data collections, so they must be valid data row
        // and column indexes.
        GridRow theRow = this.rows.get(row);

        GridColumn column = this.columns.get(col);

        // The target is minus the position plus the cell size, on each axis, and never above 0.
        // Example: column position 400 and width 100 give -300; position 50 and width 100 give 0.
        this.setScrollPosition(Math.min(0, -column.position + column.getRenderSize()), Math.min(0, -theRow.position + theRow.getRenderSize()));
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * handles touch events and coordinates them to the native gesture detector for pan & pinch/scaling
     *
     * @param event a native touch motion event
     * @return if event was handled
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled grid ignores the event but still returns true, so it keeps consuming touches.
        if(this.isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                super.onTapped(new Point(Math.round(event.getX()), Math.round(event.getY())));

            this.touching = true;

            // The selection handler has priority; when it handles the event, listeners and the
            // gesture handler are skipped for it.
            if (!this.selectionHandler.onTouchEvent(event)) {
                final int actionMask = event.getAction();

                int x = Math.round(event.getX());

                int y = Math.round(event.getY());

                switch (actionMask & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        for (ITouchListener moveListener : this.touchListeners)
                            moveListener.onMove(x,y);

                        break;

                    case MotionEvent.ACTION_UP:
                        for (ITouchListener upListener : this.touchListeners)
                            upListener.onUp(x,y);

                        break;
                }

                // The gesture handler sees every event the selection handler passed on, including
                // the move and up events the listeners just got.
                this.gestureHandler.onTouchEvent(event);
            }

            // touching is true only while a single event is being dispatched.
            this.touching = false;
        }

        return true;
    }

    public boolean onGroupCollapsedChanging(GridCellRangeEventArgs args){
        // Returns true when no handler cancelled, letting the caller go on with the collapse
        // change.
        this.groupCollapsedChanging.raise(this, args);

        return !args.isCancel();
    }

    public boolean onGroupCollapsedChanged(GridCellRangeEventArgs args){
        this.groupCollapsedChanged.raise(this, args);

        return !args.isCancel();
    }
    //---------------------------------------------------------------------------------------------------------------

    /**
     * re initializes the internal transformation objects
     * @param newcanvasWidth
     * @param newcanvasHeight
     */
    private void refreshRenderEngine(final int newcanvasWidth, final int newcanvasHeight) {
        // re-initialize the internal rendering engine that is used in this grid control
        this.renderEngine = new FlexGridCanvasRenderEngine(isInEditMode(), newcanvasWidth, newcanvasHeight);

        // Replaces the public renderEngine, so any reference taken before a size change points to
        // the discarded engine.
        this.gestureHandler.calculateAndRenderSubsets();

        // Only the first column is notified of a width change.
        if (null != this.columns && this.columns.size() > 0)
            this.columns.get(0).onWidthChanged();

        if (this.headerRows.getDefaultSize() == Integer.MIN_VALUE) {
            // An unset header row height is the largest of the body and header font sizes plus top
            // and bottom padding. Example: font 16, column header 18, row header null and padding
            // 6 and 10 give round(18 + 16) = 34.
            float value = Math.max(this.rowHeaderFontSize != null ? this.rowHeaderFontSize : 0, this.fontSize);

            value = Math.max(this.columnHeaderFontSize != null ? this.columnHeaderFontSize : 0, value);

            this.headerRows.setDefaultSize(Math.round(value + this.cellPaddingTop + this.cellPaddingBottom));
        }

        // Each collection is marked dirty before update so it recomputes against the new engine.
        this.headerRows.setDirty(true);

        this.headerRows.update();

        // update row collection
        if (this.rows.getDefaultSize() == Integer.MIN_VALUE) {
            this.rows.setDefaultSize(Integer.MIN_VALUE);
        }

        if (this.rows.getDefaultGroupSize() == Integer.MIN_VALUE) {
            this.rows.setDefaultGroupSize(Integer.MIN_VALUE);
        }

        this.rows.setDirty(true);

        this.rows.update();

        this.columns.setDirty(true);

        this.columns.update();

        // Origins and pan limits depend on the recomputed sizes, so they are refreshed only after
        // the collection updates.
        this.headersVisibilityChanged();

        this.calculateViewRange();

        // postInvalidate schedules the redraw on the UI thread.
        this.postInvalidate();
    }


    //---------------------------------------------------------------------------------------------------------------

    public void toggleKeyboard(boolean show) {
        if (show) {
            // Showing uses a fixed flag value with toggleSoftInput; hiding needs this view's
            // window token.
            this.inputMethodManager.toggleSoftInput(48, 0);
        } else {
            this.inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * @param level collapse Groups To Level X
     */
    public void collapseGroupsToLevel(int level) {
        // Any open edit is committed first. Then group rows at or deeper than the level collapse
        // and shallower ones expand. Example: level 1 expands level-0 groups and collapses level 1
        // and below.
        this.finishEditing(false);

        for (GridRow row : this.rows) {
            if (row instanceof GridGroupRow) {
                GridGroupRow groupRow = (GridGroupRow) row;

                groupRow.setCollapsed(groupRow.getLevel() >= level);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    public void startEditing(boolean fullEdit, final int row, final int col) {
        // The edit range widens to the merged range holding the cell, and it is written before the
        // -1 check below.
        GridCellRange mergedRow = this.mergeManager.getMergedRange(GridCellType.CELL, new GridCellRange(row, col));

        this.editRange.row = mergedRow.row;
        this.editRange.row2 = mergedRow.row2;

        this.editRange.col = mergedRow.col;
        this.editRange.col2 = mergedRow.col2;

        // A row or column of -1 stops here, leaving editRange set from the merge lookup.
        if (row == -1 || col == -1) {
            return;
        }

        GridRow rowEdit = this.rows.get(row);

        GridColumn column = this.columns.get(col);

        GridCellRangeEventArgs args = new GridCellRangeEventArgs(this.cells, editRange);

        this.onBeginningEdit(args);

        // A cancelled beginning-edit invalidates editRange, which keeps finishEditing from running
        // for this attempt.
        if (args.isCancel()) {
            this.editRange.invalidate();
            return;
        }

        // For editable views the item enters edit mode before the editor is built, so commitEdit
        // or cancelEdit in finishEditing has a matching start.
        if (this.collectionView instanceof IEditableCollectionView) {
            ((IEditableCollectionView) this.collectionView).editItem(rowEdit.getDataItem());
        }

        this.updating = true;

        // Frozen cells ignore the pan offset. Example: with frozenColumns 2, columns 0 and 1 give
        // col + 1 <= 2 and stay put, while column 2 follows the pan.
        this.renderEngine.considerPanXOffset = (col + 1) > frozenColumns;

        this.renderEngine.considerPanYOffset = (row + 1) > frozenRows;

        // The editor rectangle is the cell's position in the cells panel plus its render size,
        // shifted by the pan offsets chosen above.
        Rect rect = this.renderEngine.adjustRectWithPanOffset(this.cells.originX + column.position, this.cells.originY + rowEdit.position, this.cells.originX + column.position + column.getRenderSize(), this.cells.originY + rowEdit.position + rowEdit.getRenderSize());

        // The factory builds the editor for the edit range; finishEditing later hides it and drops
        // this reference.
        this.activeEditor = this.cellFactory.createCellEditor(this.cells, editRange, rect);

        editingGidColumn = column;

        this.invalidate();
    }

    //---------------------------------------------------------------------------------------------------------------

    public void startEditing(final int row, final int col) {
        startEditing(true, row, col);
    }

    //---------------------------------------------------------------------------------------------------------------

    public void finishEditing(final boolean cancel) {
        // Runs only while an edit is active and editRange is valid, so repeated calls do nothing.
        if (this.updating && this.editRange.isValid()) {

            if (this.collectionView instanceof IEditableCollectionView) {
                // An explicit cancel discards the edit on editable views and raises no ending or
                // ended events.
                if (cancel) {
                    ((IEditableCollectionView) this.collectionView).cancelEdit();
                }
            }

            if (!cancel) {
                GridCellRangeEventArgs args = new GridCellRangeEventArgs(this.cells, editRange);

                this.onCellEditEnding(args);

                if (this.collectionView instanceof IEditableCollectionView) {
                    if (args.isCancel()) {
                        ((IEditableCollectionView) this.collectionView).cancelEdit();
                    } else {
                        ((IEditableCollectionView) this.collectionView).commitEdit();
                    }
                }

                // Ended handlers run even when an ending handler cancelled, and they get the same
                // args object.
                this.onCellEditEnded(args);
            }

            // The editor is hidden and the keyboard closed only when an editor exists; the edit
            // state is cleared in any case.
            if (this.activeEditor != null) {
                this.activeEditor.setVisibility(View.GONE);

                this.activeEditor = null;

                this.toggleKeyboard(false);
            }

            this.updating = false;

            editingGidColumn = null;

            this.editRange.invalidate();
            this.postInvalidate();
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    public ICollectionView getCollectionView() {
        return this.collectionView;
    }

    //---------------------------------------------------------------------------------------------------------------

    public boolean isShowGroups() {
        return showGroups;
    }

    public GridSelectionMode getSelectionMode() {
        return selectionMode;
    }


    public void setSelectionMode(GridSelectionMode selectionMode) {
        // Changing the mode clears the selection through setSelection, so selection events fire.
        // Switching to NONE also drops the pending touch-down hit and the tap listener's range.
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;

            setSelection(new GridCellRange());

            if (GridSelectionMode.NONE == this.selectionMode) {
                if (this.gestureHandler != null) {
                    this.gestureHandler.downHitTestInfo = null;
                }

                if (this.singleDoubleTouchListener != null && this.singleDoubleTouchListener.range != null)
                    this.singleDoubleTouchListener.range.invalidate();
            }

            this.invalidate();
        }
    }

    public boolean isAllowSorting() {
        return allowSorting;
    }

    public void setAllowSorting(boolean allowSorting) {
        this.allowSorting = allowSorting;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        if (this.readOnly != readOnly) {
            // An invalidate is posted only when switching from editable to read-only.
            if(!this.readOnly)
                this.postInvalidate();

            this.readOnly = readOnly;
        }
    }

    public Event getLoadedRows() {
        return loadedRows;
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Integer borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;

            this.invalidate();
        }
    }

    public Float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Float borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;

            this.invalidate();
        }
    }

    public float getCellPaddingLeft() {
        return cellPaddingLeft;
    }

    public void setCellPaddingLeft(float cellPaddingLeft) {
        if (this.cellPaddingLeft != cellPaddingLeft) {
            this.cellPaddingLeft = cellPaddingLeft;

            this.postInvalidate();
        }
    }

    public float getCellPaddingTop() {
        return cellPaddingTop;
    }

    public void setCellPaddingTop(float cellPaddingTop) {
        if (this.cellPaddingTop != cellPaddingTop) {
            this.cellPaddingTop = cellPaddingTop;

            this.postInvalidate();
        }
    }

    public float getCellPaddingRight() {
        return cellPaddingRight;
    }

    public void setCellPaddingRight(float cellPaddingRight) {
        if (this.cellPaddingRight != cellPaddingRight) {
            this.cellPaddingRight = cellPaddingRight;

            this.postInvalidate();
        }
    }

    public float getCellPaddingBottom() {
        return cellPaddingBottom;
    }

    public void setCellPaddingBottom(float cellPaddingBottom) {
        if (this.cellPaddingBottom != cellPaddingBottom) {
            this.cellPaddingBottom = cellPaddingBottom;

            this.postInvalidate();
        }
    }

    public Integer getAlternatingRowBackgroundColor() {
        return alternatingRowBackgroundColor;
    }

    public void setAlternatingRowBackgroundColor(Integer alternatingRowBackgroundColor) {
        if (this.alternatingRowBackgroundColor != alternatingRowBackgroundColor) {
            this.alternatingRowBackgroundColor = alternatingRowBackgroundColor;

            this.invalidate();
        }
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        // Also set by startEditing and cleared by finishEditing; finishEditing does nothing while
        // this is false.
        if (this.updating != updating) {
            this.updating = updating;
        }
    }

    public Integer getSelectionBackgroundColor() {
        return selectionBackgroundColor;
    }

    public void setSelectionBackgroundColor(Integer selectionBackgroundColor) {
        if (this.selectionBackgroundColor != selectionBackgroundColor) {
            this.selectionBackgroundColor = selectionBackgroundColor;

            this.invalidate();
        }
    }

    public Integer getSelectionAdornerColor() {
        return selectionAdornerColor;
    }

    public void setSelectionAdornerColor(Integer selectionAdornerColor) {
        if (this.selectionAdornerColor != selectionAdornerColor) {
            this.selectionAdornerColor = selectionAdornerColor;

            this.invalidate();
        }
    }

    public Integer getSelectionFontColor() {
        return selectionFontColor;
    }

    public void setSelectionFontColor(int selectionFontColor) {
        if (this.selectionFontColor != selectionFontColor) {
            this.selectionFontColor = selectionFontColor;

            this.invalidate();
        }
    }

    public GridCellRange getSelection() {
        return selection;
    }

    public GridCellRange getViewRange() {
        return viewRange;
    }

    void setViewRange(GridCellRange viewRange) {
        // The range object is swapped by reference, and a redraw follows only when a different
        // object is passed.
        if(this.viewRange != viewRange) {
            this.viewRange = viewRange;

            this.invalidate();
        }
    }

    public List<? extends Object> getItemsSource() {
        // Falls back to the collection view's source collection when no raw list was set.
        List<? extends Object> list = this.itemsSource;

        if (list == null && this.collectionView != null) {
            list = this.collectionView.getSourceCollection();
        }

        return list;
    }

    public void setItemsSource(List<? extends Object> source) {
        // An existing collection view is reused with the new source after its change handler is
        // detached; otherwise a new CollectionView is created. The handler is attached again and
        // columns are rebuilt.
        if (this.itemsSource != source) {
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
            } else {
                this.collectionView = new CollectionView(source);
            }

            this.collectionView.setSourceCollection(source);

            this.itemsSource = source;

            onItemSourceChanged(EventArgs.empty);

            this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);

            this.refresh(true);
        }
    }

    private void resetPanPositions() {
        // Zeroes both the gesture handler's and the render engine's pan so the two stay in
        // agreement.
        this.gestureHandler.currentPanX = 0;
        this.gestureHandler.currentPanY = 0;

        this.renderEngine.panX = 0;
        this.renderEngine.panY = 0;
    }

    public GridPanel getColumnHeaders() {
        return columnHeaders;
    }

    public GridPanel getRowHeaders() {
        return rowHeaders;
    }

    public GridPanel getCells() {
        return cells;
    }

    public GridPanel getTopLeftCells() {
        return topLeftCells;
    }

    public boolean getAutoGenerateColumns() {
        return autoGenerateColumns;
    }

    public void setAutoGenerateColumns(boolean autoGenerateColumns) {
        // Always refreshes with column regeneration, even when the value is unchanged.
        this.autoGenerateColumns = autoGenerateColumns;
        this.refresh(true);
    }

    public GridHeadersVisibility getHeadersVisibility() {
        return headersVisibility;
    }

    public void setHeadersVisibility(GridHeadersVisibility headersVisibility) {
        if (this.headersVisibility != headersVisibility) {
            // Origins and pan limits are recomputed before the redraw so the new layout is used.
            this.headersVisibility = headersVisibility;

            this.headersVisibilityChanged();
            this.invalidate();
        }
    }

    public void headersVisibilityChanged() {

        // Returns early until init has created all four panels.
        if (null == this.cells || null == this.topLeftCells || null == this.columnHeaders || null == this.rowHeaders)
            return;

        switch (this.headersVisibility) {
            case ALL:
                this.cells.originX = this.topLeftCells.getWidth();

                this.cells.originY = this.topLeftCells.getHeight();

                this.columnHeaders.originX = this.topLeftCells.getWidth();

                this.rowHeaders.originY = this.topLeftCells.getHeight();

                // With all headers shown, pan limits include the corner. Example: columns 800 and
                // corner width 40 give max pan X 840.
                this.gestureHandler.setMaxPanX(this.columns.getTotalSize() + this.topLeftCells.getWidth());

                this.gestureHandler.setMaxPanY(this.rows.getTotalSize() + this.topLeftCells.getHeight());
                break;

            // Only the column headers and cells are moved here; the row header origin is left as
            // it was.
            case COLUMN:
                this.columnHeaders.originX = 0;

                this.cells.originX = 0;

                this.cells.originY = this.topLeftCells.getHeight();

                this.gestureHandler.setMaxPanY(this.rows.getTotalSize() + this.topLeftCells.getHeight());

                this.gestureHandler.setMaxPanX(this.columns.getTotalSize());
                break;

            case NONE:
                this.cells.originX = 0;

                this.cells.originY = 0;

                this.gestureHandler.setMaxPanX(this.columns.getTotalSize());

                this.gestureHandler.setMaxPanY(this.rows.getTotalSize());
                break;

            case ROW:
                this.rowHeaders.originY = 0;

                this.cells.originX = this.topLeftCells.getWidth();

                this.cells.originY = 0;

                this.gestureHandler.setMaxPanY(this.rows.getTotalSize());

                this.gestureHandler.setMaxPanX(this.columns.getTotalSize() + this.topLeftCells.getWidth());
                break;
        }
    }

    public void setSelection(GridCellRange value) {
        // Goes ahead only when the old and new values differ: one of them null and the other not,
        // or both non-null and not equal.
        if ((this.selection != null || value != null) && (this.selection == null && value != null || this.selection != null && value == null || !this.selection.equals(value))) {
            // Changing handlers get the new range before assignment and cannot stop the change.
            onSelectionChanging(new GridCellRangeEventArgs(this.cells, value));

            this.selection = value;

            onSelectionChanged(new GridCellRangeEventArgs(this.cells, value));

            // The view range and cache are recomputed so the selection colors repaint.
            this.calculateViewRange();

            this.postInvalidate();
        }
    }

    public GridRowCollection getRows() {
        return rows;
    }

    public GridColumnCollection getColumns() {
        return columns;
    }

    public boolean showSort() {
        return showSort;
    }


    public void setShowSort(boolean showSort) {
        if (this.showSort != showSort) {
            this.showSort = showSort;
            this.invalidate();
        }
    }

    public void setShowGroups(boolean showGroups) {
        // Rebuilds rows with or without group rows, keeping the existing columns.
        if (this.showGroups != showGroups) {
            this.showGroups = showGroups;
            this.refresh(false);
        }
    }

    public Event getLoadingRows() {
        return loadingRows;
    }

    public Event getGroupCollapsedChanging() {
        return groupCollapsedChanging;
    }

    public Event getGroupCollapsedChanged() {
        return groupCollapsedChanged;
    }

    public int getGroupRowBackgroundColor() {
        return groupRowBackgroundColor;
    }

    public void setGroupRowBackgroundColor(int groupRowBackgroundColor) {
        if (this.groupRowBackgroundColor != groupRowBackgroundColor) {
            this.groupRowBackgroundColor = groupRowBackgroundColor;

            this.invalidate();
        }
    }

    public Integer getGroupRowFontColor() {
        return groupRowFontColor;
    }


    public void setGroupRowFontColor(Integer groupRowFontColor) {
        if(this.groupRowFontColor != groupRowFontColor){
            this.groupRowFontColor = groupRowFontColor;

            this.invalidate();
        }
    }

    public String getGroupHeaderFormat() {
        return groupHeaderFormat;
    }

    public void setGroupHeaderFormat(String value) {
        if (this.groupHeaderFormat != value) {
            this.groupHeaderFormat = value;
            this.invalidate();
        }
    }

    public GridCellRange getEditRange() {
        return editRange;
    }

    public void setCollectionView(ICollectionView collectionView) {
        // Moves the change handler from the old view to the new one, records whether the new view
        // supports incremental loading, and rebuilds columns and rows.
        if (this.collectionView != collectionView) {
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
            }

            this.collectionView = collectionView;
            this.iSupportIncrementalLoading = (collectionView instanceof ISupportIncrementalLoading);
            onItemSourceChanged(EventArgs.empty);

            this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);

            this.refresh(true);
        }
    }

    public GridCellFactory getCellFactory() {
        return cellFactory;
    }

    public void setCellFactory(GridCellFactory factory) {
        // The replacement starts with its own cache; the old factory's cache is no longer cleared
        // by the grid.
        this.cellFactory = factory;
    }

    public View getActiveEditor() {
        return activeEditor;
    }

    public void setActiveEditor(View activeEditor) {
        if (this.activeEditor != activeEditor) {
            // Setting an editor by hand does not change the updating flag or editRange.
            this.activeEditor = activeEditor;
            this.invalidate();
        }
    }

    public int getGridLinesColor() {
        return gridLinesColor;
    }

    public void setGridLinesColor(int gridLinesColor) {
        if (this.gridLinesColor != gridLinesColor) {
            this.gridLinesColor = gridLinesColor;
            this.invalidate();
        }
    }

    public GridLinesVisibility getGridLinesVisibility() {
        return gridLinesVisibility;
    }


    public void setGridLinesVisibility(GridLinesVisibility gridLinesVisibility) {
        if (this.gridLinesVisibility != gridLinesVisibility) {
            this.gridLinesVisibility = gridLinesVisibility;
            this.invalidate();
        }
    }

    public int getHeaderGridLinesColor() {
        return headerGridLinesColor;
    }

    public void setHeaderGridLinesColor(int headerGridLinesColor) {
        if (this.headerGridLinesColor != headerGridLinesColor) {
            this.headerGridLinesColor = headerGridLinesColor;
            this.invalidate();
        }
    }

    public Event getSelectionChanged() {
        return selectionChanged;
    }

    public Event getSelectionChanging() {
        return selectionChanging;
    }

    public Event getCellEditEnding() {
        return cellEditEnding;
    }

    public Event getCellEditEnded() {
        return cellEditEnded;
    }

    public Event getItemSourceChanged() {
        return itemSourceChanged;
    }

    public Event getBeginningEdit() {
        return beginningEdit;
    }

    public Float getRowHeaderFontSize() {
        return rowHeaderFontSize;
    }

    public void setRowHeaderFontSize(Float rowHeaderFontSize) {
        if (this.rowHeaderFontSize != rowHeaderFontSize) {
            this.rowHeaderFontSize = rowHeaderFontSize;
            this.invalidate();
        }
    }

    public Typeface getRowHeaderFontTypeface() {
        return rowHeaderFontTypeface;
    }

    public void setRowHeaderFontTypeface(Typeface rowHeaderFontTypeface) {
        if (this.rowHeaderFontTypeface != rowHeaderFontTypeface) {
            this.rowHeaderFontTypeface = rowHeaderFontTypeface;
            this.invalidate();
        }
    }

    public Integer getRowHeaderBackgroundColor() {
        return rowHeaderBackgroundColor;
    }

    public void setRowHeaderBackgroundColor(Integer rowHeaderBgColor) {
        if (this.rowHeaderBackgroundColor != rowHeaderBgColor) {
            this.rowHeaderBackgroundColor = rowHeaderBgColor;
            this.invalidate();
        }
    }

    public Integer getRowHeaderFontColor() {
        return rowHeaderFontColor;
    }

    public void setRowHeaderFontColor(Integer rowHeaderFontColor) {
        if (this.rowHeaderFontColor != rowHeaderFontColor) {
            this.rowHeaderFontColor = rowHeaderFontColor;
            this.invalidate();
        }
    }

    public Float getColumnHeaderFontSize() {
        return columnHeaderFontSize;
    }

    public void setColumnHeaderFontSize(Float columnHeaderFontSize) {
        if (this.columnHeaderFontSize != columnHeaderFontSize) {
            this.columnHeaderFontSize = columnHeaderFontSize;
            this.invalidate();
        }
    }

    public Typeface getColumnHeaderFontTypeface() {
        return columnHeaderFontTypeface;
    }

    public void setColumnHeaderFontTypeface(Typeface columnHeaderFontTypeface) {
        if (this.columnHeaderFontTypeface != columnHeaderFontTypeface) {
            this.columnHeaderFontTypeface = columnHeaderFontTypeface;
            this.invalidate();
        }
    }

    public Integer getColumnHeaderBackgroundColor() {
        return columnHeaderBackgroundColor;
    }

    public void setColumnHeaderBackgroundColor(Integer columnHeaderBackgroundColor) {
        if (this.columnHeaderBackgroundColor != columnHeaderBackgroundColor) {
            this.columnHeaderBackgroundColor = columnHeaderBackgroundColor;
            this.invalidate();
        }
    }

    public Integer getColumnHeaderFontColor() {
        return columnHeaderFontColor;
    }

    public void setColumnHeaderFontColor(Integer columnHeaderFontColor) {
        if (this.columnHeaderFontColor != columnHeaderFontColor) {
            this.columnHeaderFontColor = columnHeaderFontColor;
            this.invalidate();
        }
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        if (this.fontColor != fontColor) {
            this.fontColor = fontColor;
            this.invalidate();
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            this.invalidate();
        }
    }

    public Typeface getFontTypeface() {
        return fontTypeface;
    }

    public void setFontTypeface(Typeface fontTypeface) {
        if (this.fontTypeface != fontTypeface) {
            this.fontTypeface = fontTypeface;
            this.invalidate();
        }
    }

    @Override
    public void setBackgroundColor(int background) {
        // Repeated colors are skipped; the platform background is updated too.
        if (this.backgroundColor != background) {
            this.backgroundColor = background;
            super.setBackgroundColor(background);
            this.invalidate();
        }
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getGridLinesWidth() {
        return gridLinesWidth;
    }

    public void setGridLinesWidth(float gridLinesWidth) {
        if (this.gridLinesWidth != gridLinesWidth) {
            this.gridLinesWidth = gridLinesWidth;
            this.invalidate();
        }
    }

    public Point getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(Point point) {
        // Accepts positive or negative values, because both are treated by magnitude.
        this.setScrollPosition(point.x, point.y);
    }

    private void setScrollPosition(int x, int y) {
        // Positive coordinates are negated into pan offsets. Example: (120, 40) scrolls to (-120,
        // -40); nothing happens when the magnitudes already match the stored position.
        if (this.scrollPosition.x != Math.abs(x) || this.scrollPosition.y != Math.abs(y)) {
            this.gestureHandler.scrollToPosition(x > 0 ? -x : x, y > 0 ? -y : y);
        }
    }

    public Event getScrollPositionChanged() {
        return scrollPositionChanged;
    }

    public Integer getSelectionAdornerBorderColor() {
        return selectionAdornerBorderColor;
    }

    public void setSelectionAdornerBorderColor(Integer selectionAdornerBorderColor) {
        // This setter and the ones below store the value without redrawing; changes show on the
        // next draw.
        this.selectionAdornerBorderColor = selectionAdornerBorderColor;
    }

    public int getRowBackgroundColor() {
        return rowBackgroundColor;
    }

    public void setRowBackgroundColor(int rowBackgroundColor) {
        this.rowBackgroundColor = rowBackgroundColor;
    }

    public GridAllowResizing getAllowResizing() {
        return allowResizing;
    }

    public void setAllowResizing(GridAllowResizing allowResizing) {
        this.allowResizing = allowResizing;
    }

    public int getFrozenRows() {
        return frozenRows;
    }

    public void setFrozenRows(int frozenRows) {
        // Used when startEditing positions an editor, which decides whether leading rows ignore
        // the vertical pan.
        this.frozenRows = frozenRows;
    }

    public int getFrozenColumns() {
        return frozenColumns;
    }

    public void setFrozenColumns(int frozenColumns) {
        this.frozenColumns = frozenColumns;
    }

    public Event getCellTapped() {
        return cellTapped;
    }

    public Event getCellDoubleTapped() {
        return cellDoubleTapped;
    }

    public Event getAutoGeneratingColumns() {
        return autoGeneratingColumns;
    }

    public Event getResizedColumn() {
        return resizedColumn;
    }

    public Event getSortedColumn() {
        return sortedColumn;
    }

    public Event getSortingColumn() {
        return sortingColumn;
    }

    //---------------------------------------------------------------------------------------------------------------

    public GridAllowMerging getAllowMerging() {
        return allowMerging;
    }

    //---------------------------------------------------------------------------------------------------------------

    public void setAllowMerging(GridAllowMerging allowMerging) {
        // Changing the default merge mode does not refresh merged ranges or redraw.
        this.allowMerging = allowMerging;
    }

    //---------------------------------------------------------------------------------------------------------------

    public GridMergeManager getMergeManager() {
        return mergeManager;
    }

    //---------------------------------------------------------------------------------------------------------------

    public void setMergeManager(GridMergeManager mergeManager) {
        // startEditing looks up merged ranges from this manager, so replacing it changes how edit
        // ranges widen.
        this.mergeManager = mergeManager;
    }

    public boolean isTouchFeedback() {
        return touchFeedback;
    }

    public void setTouchFeedback(boolean touchFeedback) {
        this.touchFeedback = touchFeedback;
    }

}
