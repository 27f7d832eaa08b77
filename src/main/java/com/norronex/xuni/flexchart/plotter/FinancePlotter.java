/*
 * Turns the high, low, open and close values of each visible series into pixel rectangles,
 * hit-test regions and plotted elements, then paints them as candlesticks or HLOC bars through the
 * chart's plot render engine. plotSeriesCollection fills elementsToPlot and records maxHeight,
 * after adjustLimits has stored dataInfo. The render hooks (no animation, load by series, by point
 * or all at once, and update) turn those elements into pooled draw records in elementsToDraw.
 * draw() paints and frees those records, then sets animatorHasDrawn so the next animation frame
 * may rebuild the list. Load animations grow each bar from its own vertical centre.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.RectUtil;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.FinanceElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.FinanceElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedFinancePlottedElements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinancePlotter extends BasePlotter<FinanceElementToDraw, FinancePlottedElement> {
	/**
	 * Stroke width used when the series' symbol border width is zero or negative.
	 */
	private final float defaultThickness = 2f;
	/**
	 * Largest element length in pixels (height, or width when inverted) seen by plotSeries; it is
	 * the end value of the all-at-once load animation and is handed to each animation group.
	 */
	private float maxHeight = 0;


	public FinancePlotter(FlexChart chart) {
       super(chart);

	}

	@Override
	public void recycle() {
		super.recycle();
		// Without this reset maxHeight could only grow across plotting passes, because plotSeries
		// only ever raises it.
		maxHeight = 0;
	}

	@Override
	public void seriesSelectionChanged(){
		// Selection colours are looked up when DefaultFinanceRender is built at draw time, so a
		// repaint is enough to show the new selection.
		chart.plotAreaView.invalidate();
	}

	@Override
	protected void onLoadBySeriesRender(){
		// length counts every series, not only the ones with elements, so the per-series duration
		// is split that many ways: 1000 ms over 4 series gives 250 ms each even if one series has
		// no elements.
		int length = chart.getSeries().size();
		if (length <= 0) {
			return;
		}

		final List<GroupedFinancePlottedElements> groupedElementsToPlot = new ArrayList<GroupedFinancePlottedElements>();

		for (int seriesIndex = 0; seriesIndex < length; seriesIndex++) {
			// One group per series index; groups that end up empty are dropped below, so they get
			// no animator.
			GroupedFinancePlottedElements item = new GroupedFinancePlottedElements(maxHeight);
			for (FinancePlottedElement plottedElement : elementsToPlot) {
				if (plottedElement.seriesIndex == seriesIndex) {
					item.elementsToPlot.add(plottedElement);
				}
			}

			if (item.elementsToPlot.size() > 0) {
				groupedElementsToPlot.add(item);
			}
		}

		// Groups run one after another: with a start delay of 100 ms, a duration of 900 ms and 3
		// series, the groups start at 100, 400 and 700 ms and each runs 300 ms. The division is
		// integer division, so 1000 / 3 gives 333.
		long totalDelay = chart.getLoadAnimation().getStartDelay();
		long duration = Math.round(chart.getLoadAnimation().getDuration() / length);
		for(GroupedFinancePlottedElements item : groupedElementsToPlot) {
			item.initAnimator(chart.getLoadAnimation().getInterpolator(), duration, totalDelay);
			totalDelay +=duration;
		}

		// This master animator only rebuilds the draw list; each element's progress comes from its
		// group's valueAnimatorValue, which the group animators drive.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.setStartDelay(chart.getLoadAnimation().getStartDelay());
		// Runs 15 ms past the load duration, so its last frames come after the last group animator
		// has ended.
		valueAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15L);

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			float difference, middle, middleAfter, middleDifference;
			int high, close, open, low;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Rebuilding only when draw() has consumed the previous list means frames that
				// arrive before a draw are skipped. The clear is also done only after draw() has
				// returned every record to the pool.
				if (animatorHasDrawn.compareAndSet(true, false)) {
					elementsToDraw.clear();

					for(GroupedFinancePlottedElements item : groupedElementsToPlot){

						for (FinancePlottedElement plottedElement : item.elementsToPlot) {
							// Fraction of the element's full length reached so far, e.g. an
							// animated value of 20 over a rect height of 80 gives 0.25. A
							// zero-length rect gives Infinity, clamped to 1 and drawn in full, or
							// NaN when the value is also 0, which draws nothing.
							difference = item.valueAnimatorValue / (inverted ? plottedElement.rect.width() : plottedElement.rect.height());
							difference = difference < 1 ? difference : 1;

							// At a fraction of 0 the element is left out of this frame entirely.
							if (difference < 1 && difference > 0) {
								// The pixel coordinates are scaled, then shifted so that the
								// midpoint between high and low lands on the rect's centre. For
								// rect top 100, height 80, high 100, low 180 and fraction 0.25:
								// high 25, low 45, middleAfter 35, middle 140, shift 105, giving
								// high 130 and low 150, a 20 px bar centred on 140.
								high = Math.round(plottedElement.high * difference);
								low = Math.round(plottedElement.low * difference);
								open = Math.round(plottedElement.open * difference);
								close = Math.round(plottedElement.close * difference);
								middle = 0;
								middleAfter = 0;

								if (inverted) {
									// When inverted the bar runs along x, so the centre is taken
									// horizontally.
									middle = plottedElement.rect.right - plottedElement.rect.width() / 2;
									middleAfter = high + (low - high) / 2;
								} else {
									middle = plottedElement.rect.top + plottedElement.rect.height() / 2;
									middleAfter = high + (low - high) / 2;
								}

								middleDifference = middle - middleAfter;
								high = Math.round(high + middleDifference);
								low = Math.round(low + middleDifference);
								open = Math.round(open + middleDifference);
								close = Math.round(close + middleDifference);
								renderSymbol(plottedElement, plottedElement.x, high, low, open, close, plottedElement.width, plottedElement.series);
							} else if (difference == 1) {
								renderSymbol(plottedElement, plottedElement.x, plottedElement.high, plottedElement.low, plottedElement.open, plottedElement.close, plottedElement.width, plottedElement.series);
							}
						}
					}
				}
			}

		});
		for(GroupedFinancePlottedElements item : groupedElementsToPlot){
			chart.getValueAnimators().add(item.valueAnimator);
		}
		chart.getValueAnimators().add(valueAnimator);
	}

	@Override
	protected void onLoadByPointRender(){
		// Groups elements by their point index across all series, so every series' element at the
		// same index animates together; SparseArray keeps the groups in ascending index order for
		// valueAt.
		final SparseArray<GroupedFinancePlottedElements> groupedElementsToPlot = new SparseArray<GroupedFinancePlottedElements>();

		for (FinancePlottedElement plottedElement : elementsToPlot) {
			if (groupedElementsToPlot.get(plottedElement.seriesElementIndex) == null) {
				groupedElementsToPlot.append(plottedElement.seriesElementIndex, new GroupedFinancePlottedElements(maxHeight));
			}
			groupedElementsToPlot.get(plottedElement.seriesElementIndex).elementsToPlot.add(plottedElement);
		}

		final int size = groupedElementsToPlot.size();

		if (size > 0) {
			long totalDuration = chart.getLoadAnimation().getDuration();
			// Each point animates for a quarter of the load duration, and the start times are
			// spread so the last point ends at the load duration. With 1000 ms and 5 points: 250
			// ms each, a step of 187 ms, delays 0, 187, 374, 561 and 748. Unlike the by-series
			// path, these delays start at zero rather than at the load animation's start delay.
			long everyPointDuration = Math.round(totalDuration / 4);
			long totalDelay = 0;
			// a single point group has no delay between points
			long delayStep = size > 1 ? (totalDuration - everyPointDuration) / (groupedElementsToPlot.size() - 1) : 0;
			for (int i=0; i<size; i++) {
				groupedElementsToPlot.valueAt(i).initAnimator(chart.getLoadAnimation().getInterpolator(), everyPointDuration, totalDelay);
				totalDelay += delayStep;
			}

			// Master animator that only redraws; per-point progress is read from each group's
			// valueAnimatorValue as in the by-series path.
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
			valueAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15L);

			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				float difference, middle, middleAfter, middleDifference;
				int high, close, open, low;

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Same gate as the other load listeners: the list is rebuilt only after draw()
					// has freed the previous records.
					if (animatorHasDrawn.compareAndSet(true, false)) {
						elementsToDraw.clear();

						for (int j = 0; j<size; j++) {
							GroupedFinancePlottedElements item = groupedElementsToPlot.valueAt(j);

							for (FinancePlottedElement plottedElement : item.elementsToPlot) {
								difference = item.valueAnimatorValue / (inverted ? plottedElement.rect.width() : plottedElement.rect.height());
								difference = difference < 1 ? difference : 1;

								if (difference < 1 && difference > 0) {
									high = Math.round(plottedElement.high * difference);
									low = Math.round(plottedElement.low * difference);
									open = Math.round(plottedElement.open * difference);
									close = Math.round(plottedElement.close * difference);
									middle = 0;
									middleAfter = 0;

									if (inverted) {
										middle = plottedElement.rect.right - plottedElement.rect.width() / 2;
										middleAfter = high + (low - high) / 2;
									} else {
										middle = plottedElement.rect.top + plottedElement.rect.height() / 2;
										middleAfter = high + (low - high) / 2;
									}

									middleDifference = middle - middleAfter;
									high = Math.round(high + middleDifference);
									low = Math.round(low + middleDifference);
									open = Math.round(open + middleDifference);
									close = Math.round(close + middleDifference);
									renderSymbol(plottedElement, plottedElement.x, high, low, open, close, plottedElement.width, plottedElement.series);
								} else if (difference == 1) {
									renderSymbol(plottedElement, plottedElement.x, plottedElement.high, plottedElement.low, plottedElement.open, plottedElement.close, plottedElement.width, plottedElement.series);
								}
							}
						}
					}
				}
			});

			for(int m=0; m<size; m++) {
				chart.getValueAnimators().add(groupedElementsToPlot.valueAt(m).valueAnimator);
			}
			chart.getValueAnimators().add(valueAnimator);
		}
	}

	@Override
	protected void onLoadAllRender(){
		// One animator from 0 to maxHeight drives every element, and each element is full-size
		// once the value reaches its own length. With maxHeight 200, an element 50 px long
		// finishes a quarter of the way through the value range, while the tallest element
		// finishes last.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, maxHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			Float value;
			float difference, middle, middleAfter, middleDifference;
			int high, close, open, low;
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				if (animatorHasDrawn.compareAndSet(true, false)) {
					elementsToDraw.clear();
					// The animated value is boxed by ValueAnimator, hence the Float cast.
					value = (Float)animator.getAnimatedValue();

					for (FinancePlottedElement plottedElement : elementsToPlot) {
						// Same scale-then-recentre step as the staggered load paths, but every
						// element uses the single shared animated value.
						difference = value / (inverted ? plottedElement.rect.width() : plottedElement.rect.height());
						difference = difference < 1 ? difference : 1;

						if (difference < 1 && difference > 0) {
							high = Math.round(plottedElement.high * difference);
							low = Math.round(plottedElement.low * difference);
							open = Math.round(plottedElement.open * difference);
							close = Math.round(plottedElement.close * difference);

							if (inverted) {
								middle = plottedElement.rect.left + plottedElement.rect.width() / 2;
								middleAfter = high + (low - high) / 2;
							} else {
								middle = plottedElement.rect.top + plottedElement.rect.height() / 2;
								middleAfter = high + (low - high) / 2;
							}

							middleDifference = middle - middleAfter;
							high = Math.round(high + middleDifference);
							low = Math.round(low + middleDifference);
							open = Math.round(open + middleDifference);
							close = Math.round(close + middleDifference);
							renderSymbol(plottedElement, plottedElement.x, high, low, open, close, plottedElement.width, plottedElement.series);
						} else if (difference == 1) {
							renderSymbol(plottedElement, plottedElement.x, plottedElement.high, plottedElement.low, plottedElement.open, plottedElement.close, plottedElement.width, plottedElement.series);
						}
					}
				}
			}
		});
		chart.getValueAnimators().add(valueAnimator);
	}

	@Override
	protected void onNonAnimationRender(){
		// Rebuilds the whole draw list at final size in one pass.
		elementsToDraw.clear();
		for (FinancePlottedElement plottedElement : elementsToPlot) {
			renderSymbol(plottedElement, plottedElement.x, plottedElement.high, plottedElement.low, plottedElement.open, plottedElement.close, plottedElement.width, plottedElement.series);
			// For the Xamarin implementation, each element also raises a loading event carrying
			// hit-test info anchored at the rect's top-left corner and built from its pixel
			// values.
			if (chart.isXamarinImplementation()) {
				info = new FlexChartHitTestInfo(chart, getDataPoint(plottedElement, plottedElement.high, plottedElement.low, plottedElement.open, plottedElement.close), new PointF(plottedElement.rect.left, plottedElement.rect.top));
				chart.onPlotElementLoading(info.toXamarinJSON());
			}
		}
	}

	@Override
	protected void onUpdateRender(){
		// The base update animation supplies the interpolated valueAnimated fields. This listener
		// rebuilds the draw list from them, under the same draw-before-rebuild gate as the load
		// animations.
		super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				if (animatorHasDrawn.compareAndSet(true, false)) {
					elementsToDraw.clear();
					for (FinancePlottedElement plottedElement : elementsToPlot) {
						// Elements whose animated high equals their animated low have zero length
						// and are not drawn for this frame; equals compares the boxed values.
						if (!plottedElement.valueAnimatedHigh.equals(plottedElement.valueAnimatedLow)) {
							renderSymbol(plottedElement, plottedElement.valueAnimatedX, plottedElement.valueAnimatedHigh, plottedElement.valueAnimatedLow, plottedElement.valueAnimatedOpen, plottedElement.valueAnimatedClose, plottedElement.valueAnimatedWidth, plottedElement.series);
						}
					}
				}
			}
		});
	}

	@Override
	public RectF adjustLimits(DataInfo dataInfo, ChartAxis currentAxisY) {
		// Stored for plotSeries, which falls back to dataInfo's x values when a series has none.
		this.dataInfo = dataInfo;

		// Starts from the bounds already in dataInfo and widens only the y range, using the values
		// bound at indexes 1, 2 and 3 (low, open, close).
		Double xMin = dataInfo.getMinX();
		Double yMin = dataInfo.getMinY();
		Double xMax = dataInfo.getMaxX();
		Double yMax = dataInfo.getMaxY();

		List<ChartSeries> seriesList = this.chart.getSeries();
		int count = seriesList.size();
		for (int i = 0; i < count; i++) {
			ChartSeries series = seriesList.get(i);
			String lowProperty = series.getBinding(1);
			String openProperty = series.getBinding(2);
			String closeProperty = series.getBinding(3);

			List<?> itemsSource = null;
			// A series' own non-empty items source wins; otherwise the chart's collection view
			// items are scanned.
			if (series.getItemsSource()!=null && series.getItemsSource().size() > 0){
				itemsSource = series.getItemsSource();
			}else if (this.chart.getCollectionView() != null && this.chart.getCollectionView().getItems() != null){
				itemsSource = this.chart.getCollectionView().getItems();
			}
			if (itemsSource != null) {
				for (Object o : itemsSource) {
					if (o !=null) {
						// Despite its name, this array holds the low, open and close values; nulls
						// from the getters stay null and are skipped below.
						Double[] hlc = new Double[]{
								parseNullableDouble(ReflectionUtil.invokeGetterMethod(o, lowProperty)),
								parseNullableDouble(ReflectionUtil.invokeGetterMethod(o, openProperty)),
								parseNullableDouble(ReflectionUtil.invokeGetterMethod(o, closeProperty))
						};
						Double hVal;
						for (int k = 0; k < hlc.length; k++) {
							hVal = hlc[k];
							if (hVal != null) {
								if (yMin == null || hVal < yMin) {
									yMin = hVal;
								}
								if (yMax == null || hVal > yMax) {
									yMax = hVal;
								}
							}
						}
					}
				}
			}
		}

		// The x range gains half a unit on each side so bars centred on the first and last index
		// fit, e.g. x 0..9 becomes -0.5..9.5. If any bound is still null, an empty RectF is
		// returned.
		if (xMin != null && yMin != null && xMax != null && yMax != null) {
			return new RectF(xMin.floatValue() - 0.5f, yMin.floatValue(), xMax.floatValue() + 0.5f, yMax.floatValue());
		} else {
			return new RectF();
		}
	}

	private static Double parseNullableDouble(Object value) {
		// Goes through toString, so any getter type whose text parses as a double is accepted;
		// other text throws NumberFormatException.
		return value == null ? null : Double.parseDouble(value.toString());
	}

	@Override
	public void plotSeriesCollection(List<ChartSeries> series) {
		// Elements are rebuilt from scratch on every plotting pass.
		elementsToPlot.clear();

		int t = series.size();
		int realLen = getRealLen(series);

		// seriesIndex counts only plottable series, so hidden series take no slot.
		int seriesIndex = 0;
		for (int i = 0; i < t; i++) {
			ChartSeries serie = series.get(i);
			if (ChartSeriesVisibilityType.canPlot(serie.getSeriesVisibility())) {
				plotSeries(serie, seriesIndex, realLen, this.chart.getChartType());
				seriesIndex++;
			}
		}
	}

	@Override
	public void plotSeries(ChartSeries series, double seriesIndex, double realLen, ChartType type) {
		if (elementsToDrawPool == null) {
			// The draw-record pool is created lazily on first plot; renderSymbol adds nothing
			// until it exists.
			elementsToDrawPool = new ObjectPool<FinanceElementToDraw>(new FinanceElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
		}

		// Bars span the chart's candle width option for candle series and 0.7 of a category
		// otherwise. That span is split into realLen slots.
		double totalThickness = series.getChartType() == ChartType.CANDLE ? chart.Options.getCandleWidth() : 0.7f;

		double thickness = totalThickness / realLen;
		List<Object> yValues = series.getValues(0);
		List<Object> xValues = series.getValues(1);
		if (yValues == null || yValues.size() == 0) {
			return;
		}
		if (xValues == null || xValues.size() == 0) {
			// A series without its own x values falls back to the x values in the dataInfo stored
			// by adjustLimits.
			xValues = dataInfo.getXvals();
		}

		// Only indexes present in both value lists are plotted; with no x values at all, count
		// stays the y count.
		int count = yValues.size();
		if (xValues != null && xValues.size() != 0) {
			count = Math.min(count, xValues.size());
		} else {
			xValues = new ArrayList<Object>();
		}
		// Low, open and close are read from this list by position, so its order must match the y
		// values.
		List<?> dataSource = series.getItemsSource() != null && series.getItemsSource().size() > 0 ? series.getItemsSource() : series.getChart().getCollectionView().getItems();

		ChartAxis xAxis, yAxis;
		if (inverted) {
			xAxis = this.axisY;
			yAxis = this.axisX;
		} else {
			xAxis = this.axisX;
			yAxis = this.axisY;
		}

		// width is the pixel length of one slot, e.g. total 0.7 and realLen 2 gives a 0.35-unit
		// slot converted through the x axis; each element is still centred on its converted index
		// i.
		double offset = -totalThickness * 0.5;
		double s = xAxis.convert(offset + thickness * seriesIndex);
		double e = xAxis.convert(offset + thickness * (seriesIndex + 1));
		double width = e - s;

		for (int i = 0; i < count; i++) {
			Object tempObj = dataSource.get(i);
			Object yVal = yValues.get(i);
			Object lowVal = ReflectionUtil.invokeGetterMethod(tempObj, series.getBinding(1));
			Object openVal = ReflectionUtil.invokeGetterMethod(tempObj, series.getBinding(2));
			Object closeVal  = ReflectionUtil.invokeGetterMethod(tempObj, series.getBinding(3));

			// A row missing any of the four values produces no element and no hit-test entry.
			if (yVal == null
					|| null == lowVal
					|| null == openVal
					|| null == closeVal) {
				continue;
			}

			Double high, low, open, close, x;

			double highValue = ((Number)yVal).doubleValue();
			double lowValue = Double.parseDouble(lowVal.toString());
			double openValue = Double.parseDouble(openVal.toString());
			double closeValue = Double.parseDouble(closeVal.toString());

			// The category index, not the bound x value, sets the horizontal position.
			x = xAxis.convert(i);

			high = yAxis.convert(highValue);
			low = yAxis.convert(lowValue);
			open = yAxis.convert(openValue);
			close = yAxis.convert(closeValue);

			PointF drawPoint = new PointF();
			Rect rect = null;
			// When inverted the value axis is horizontal, so low and high become left and right
			// and the index becomes the vertical centre.
			if (inverted) {
				//x y values are inverted
				double h = width/2;
				rect = new Rect((int) (low.doubleValue()), (int) (x.doubleValue() - h), (int) (high.doubleValue()), (int) (x.doubleValue() + h));
				// maxHeight is measured before the rect is normalized, so a rect with a negative
				// span cannot raise it.
				if(rect.width() > maxHeight){
					maxHeight = rect.width();
				}
				drawPoint.x = rect.right;
				drawPoint.y = rect.centerY();
			} else {
				double h = width/2;
				rect = new Rect((int) (x.doubleValue() - h), (int) (high.doubleValue()), (int) (x.doubleValue() + h), (int) (low.doubleValue()));
				if(rect.height() > maxHeight){
					maxHeight = rect.height();
				}
				// The data point anchor is the top centre of the rect, or its right-side centre
				// when inverted.
				drawPoint.x = rect.centerX();
				drawPoint.y = rect.top;
			}

			RectUtil.normalizeRect(rect);

			FlexChartHitTestInfo info = new FlexChartHitTestInfo(chart, new PointF((float) (x.doubleValue() - width / 2), high.intValue()));
			info.originalRegion = rect;
			float threshold = chart.getTooltip_2().getThreshold();
			// The hit region is the rect grown by the tooltip threshold on every side, e.g.
			// threshold 10 turns left 100 and right 120 into 90 and 130; originalRegion keeps the
			// exact rect.
			Rect region = new Rect(rect);
			region.left = (int) (region.left - threshold);
			region.top = (int) (region.top - threshold);
			region.right = (int) (region.right + threshold);
			region.bottom = (int) (region.bottom + threshold);
			info.chartElement = ChartElement.SeriesPoint;
			info.region = region;
			this.chart.getPlotElementHitTestInfoCollection().add(info);

			// The axis label at this index becomes the element's x value when one exists,
			// otherwise 0.
			Serializable xValueToSet =  xAxis.getLabels() != null && xAxis.getLabels().size() > i ? (Serializable) xAxis.getLabels().get(i): 0;
			//Add element into array
			FinancePlottedElement t = new FinancePlottedElement(series, i, (int) Math.round(x), (int) Math.round(width), high.intValue(), low.intValue(),open.intValue(),close.intValue(), xValueToSet, ((Number) yValues.get(i)).doubleValue(), rect, inverted);
			FinancePlottedElement element = t;
			getDataPoint(element, highValue, lowValue, openValue, closeValue);

			elementsToPlot.add(t);

			// The data point is built from the raw values, then its position is overwritten with
			// the pixel anchor computed above.
			info.dataPoint = getDataPoint(elementsToPlot.get(elementsToPlot.size() - 1), ((Number) yValues.get(i)).doubleValue(), lowValue, openValue, closeValue);
			info.dataPoint.x = drawPoint.x;
			info.dataPoint.y = drawPoint.y;
		}
	}

	@Override
	public void draw() {
		// Each record is painted and then returned to the pool, and the flag is set last so the
		// animation listeners rebuild only after a complete draw.
		super.draw();
		//Draw elements from this.elementsToDraw
		for (FinanceElementToDraw elementToDraw : elementsToDraw) {
			drawSymbol(elementToDraw.x, elementToDraw.h, elementToDraw.l, elementToDraw.o, elementToDraw.c, elementToDraw.w, elementToDraw.elementToPlot.series, elementToDraw);
			elementsToDrawPool.freeObject(elementToDraw);
		}
		animatorHasDrawn.getAndSet(true);
	}

	/**
	 * Fills a pooled draw record with the pixel values for this frame and queues it for the next
	 * draw().
	 */
	private void renderSymbol(FinancePlottedElement t, int x, int h, int l, int o, int c, int w, ChartSeries series) {
		if(elementsToDrawPool!=null){
			FinanceElementToDraw et = elementsToDrawPool.newObject();
			et.elementToPlot = t;
			et.x = x;
			et.h = h;
			et.l = l;
			et.o = o;
			et.c = c;
			et.w = w;

			elementsToDraw.add(et);
		}
	}

	private void drawSymbol(int x, int h, int l, int o, int c, int w, ChartSeries series, FinanceElementToDraw elementToDraw ) {
		// Culling uses the element's full rect, not the animated values, so a bar partly grown in
		// from off-screen is still skipped.
		Rect rect = elementToDraw.elementToPlot.rect;
		int left = rect.left;
		int right = rect.right;
		int top = rect.top;
		int bottom = rect.bottom;
		if (right < this.leftBoundary ||
				left > this.rightBoundary ||
				top > this.bottomBoundary||
				bottom < this.topBoundary) {
			return;
		}

		IFunction render = new DefaultFinanceRender(x, h, l, o, c, w, elementToDraw, series);
		// With a custom plot element, the event receives the data point moved to the current x and
		// high pixels plus the default render, which the handler may run; otherwise the default
		// render runs directly.
		if (this.useCustomPlotElement()) {
			ChartDataPoint dataPoint = elementToDraw.elementToPlot.dataPoint;
			dataPoint.x = x;
			dataPoint.y = h;
			chart.onPlotElementLoading(new ChartPlotElementEventArgs(chart.plotRenderEngine, dataPoint, render));
		} else {
			render.execute();
		}
	}

	@Override
	public void drawDataLabel() {
		FinanceElementToDraw elementToDraw;
		FinancePlottedElement plottedElement;
		PointF drawingPoint;
		for (int i = 0; i < elementsToDraw.size(); i++) {
			elementToDraw = elementsToDraw.get(i);
			plottedElement = elementToDraw.elementToPlot;
			// Data labels are anchored at the draw record's x and open pixel.
			drawingPoint = new PointF(elementToDraw.x, elementToDraw.o);
			chart.renderDataLabel.execute(chart, chart.dataLabel, chart.getChartType(),plottedElement.series,plottedElement.seriesElementIndex,plottedElement.xValue,plottedElement.yValue,plottedElement.rect, (float)plottedElement.high, (float)plottedElement.low, (float)plottedElement.open, (float)plottedElement.close,drawingPoint,chart.renderEngine);
		}
	}

	/**
	 * Draws one finance symbol from pixel values that are captured at construction, together with
	 * colours resolved for the current selection.
	 */
	class DefaultFinanceRender extends BasePlotter<FinanceElementToDraw, FinancePlottedElement>.DefaultPlotElementRender {
		private int x;
		private int h;
		private int l;
		private int o;
		private int c;
		private int w;
		private FinanceElementToDraw elementToDraw;
		private int defaultFillColor;

		public DefaultFinanceRender(int x, int h, int l, int o, int c, int w, FinanceElementToDraw elementToDraw, ChartSeries series){
			super();
			this.x = x;
			this.h = h;
			this.l = l;
			this.o = o;
			this.c = c;
			this.w = w;
			this.elementToDraw = elementToDraw;
			boolean isSelected = FinancePlotter.this.isSelected(FinancePlotter.this.chart.getSelectedSeriesElementIndex(),this.elementToDraw.elementToPlot.seriesElementIndex,series);
			this.borderColor = series.getActualSymbolBorderColor(isSelected);
			// A fillColor of 0 means none is set: filled bodies then use the series' default or
			// palette colour and outline bodies stay hollow.
			this.fillColor = 0;
			this.defaultFillColor = series.getDefaultOrPaletteFillColor();
			this.borderWidth = series.getActualSymbolBorderWidth(isSelected);
		}


		@Override
		public Object execute(Object... objects) {
			// Arguments passed to execute go through the base parseArguments before anything is
			// drawn.
			super.parseArguments(objects);

			FinancePlotter.this.chart.plotRenderEngine.setStrokeWidth(this.borderWidth > 0 ? this.borderWidth : defaultThickness);
			FinancePlotter.this.chart.plotRenderEngine.setFill(this.borderColor);
			// A reversed y axis flips which body edge each wick ends on and which body style is
			// used.
			boolean axisYReverse = FinancePlotter.this.chart.getAxisY().isReversed();
			if(inverted){
				if(this.elementToDraw.elementToPlot.series.getChartType() == ChartType.CANDLE){
					// (o > c) == axisYReverse parses as a comparison of booleans because > binds
					// tighter than ==. The wick from high therefore ends on the body edge nearest
					// it, and the wick from low on the other edge.
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.h, this.x, this.o > this.c == axisYReverse ? this.c : this.o, this.x);
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.l, this.x, this.o > this.c == axisYReverse ? this.o : this.c, this.x);
					// The body is outlined when close's pixel exceeds open's (flipped for a
					// reversed axis), and filled plus outlined otherwise; the rect always starts
					// at the smaller coordinate.
					boolean isRising = this.c > this.o;
					isRising = axisYReverse? !isRising : isRising;

					if(isRising){
						FinancePlotter.this.chart.plotRenderEngine.setFill(this.borderColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRectEmpty(this.o, this.x - this.w / 2, this.c - this.o, this.w);
						if (fillColor != 0) {
							FinancePlotter.this.chart.plotRenderEngine.setFill(fillColor);
							FinancePlotter.this.chart.plotRenderEngine.drawRect(this.o, this.x - this.w / 2, this.c - this.o, this.w);
						}
					}
					else{
						FinancePlotter.this.chart.plotRenderEngine.setFill(fillColor != 0 ? fillColor : this.defaultFillColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRect(this.c, this.x - this.w / 2, this.o - this.c, this.w);
						FinancePlotter.this.chart.plotRenderEngine.setFill(this.borderColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRectEmpty(this.c, this.x - this.w / 2, this.o - this.c, this.w);
					}
				}else if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.HLOC){
					//Vertical line
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.l, this.x, this.h, this.x);
					//Horizontal line of open
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.o, this.x - this.w / 4, this.o, this.x);
					//Horizontal line of close
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.c, this.x + this.w / 4, this.c, this.x);
				}
			}else {
				if(this.elementToDraw.elementToPlot.series.getChartType() == ChartType.CANDLE){
					// Non-inverted example with no reversal, h 100, o 120, c 150, l 180: the
					// condition is true, so wicks run 100 to 120 and 180 to 150 around a body
					// spanning 120 to 150.
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.x, this.h, this.x, this.o > this.c == axisYReverse ? this.o : this.c);
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.x, this.l, this.x, this.o > this.c == axisYReverse? this.c : this.o);
					// With c pixel above o pixel (flipped for a reversed axis) the body is filled
					// and then outlined; otherwise it is outlined and filled only when fillColor
					// is set.
					boolean isRising = this.c > this.o;
					isRising = axisYReverse ?!isRising :isRising;
					if(!isRising){
						FinancePlotter.this.chart.plotRenderEngine.setFill(this.borderColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRectEmpty(this.x - this.w / 2, this.c, this.w, this.o - this.c);
						if (fillColor != 0) {
							FinancePlotter.this.chart.plotRenderEngine.setFill(fillColor);
							FinancePlotter.this.chart.plotRenderEngine.drawRect(this.x - this.w / 2, this.c, this.w, this.o - this.c);
						}
					}
					else{
						FinancePlotter.this.chart.plotRenderEngine.setFill(fillColor != 0 ? fillColor : this.defaultFillColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRect(this.x - this.w / 2, this.o, this.w, this.c - this.o);
						FinancePlotter.this.chart.plotRenderEngine.setFill(this.borderColor);
						FinancePlotter.this.chart.plotRenderEngine.drawRectEmpty(this.x - this.w / 2, this.o, this.w, this.c - this.o);
					}
				}else if (this.elementToDraw.elementToPlot.series.getChartType() == ChartType.HLOC){
					//Vertical line
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.x, this.h, this.x, this.h + (this.l - this.h));
					//Horizontal line of open
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.x - this.w / 4, this.o, this.x, this.o);
					//Horizontal line of close
					FinancePlotter.this.chart.plotRenderEngine.drawLine(this.x + this.w / 4, this.c, this.x, this.c);
				}
			}
			return null;
		}
	}
}
