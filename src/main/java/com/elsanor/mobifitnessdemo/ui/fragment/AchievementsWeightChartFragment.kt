/*
 * Draws a weight-history line chart from the account's body info. The fragment configures the
 * LineChart once its view exists, and when the screen is ready it passes the stored body info and
 * palette colors to ChartBuilder. ChartBuilder takes a date range from the first and last weight
 * entries, at least MIN_DATE_SPAN wide. It pads the Y axis around the desired and recorded weights
 * and zooms by the ratio of the range to MIN_DATE_SPAN. It then builds one x label per day, a flat
 * desired-weight line and the recorded weights placed on day indices. onScreenReady must follow
 * onViewCreated, since the provider reads the lateinit chart field.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.entity.BodyInfoModel
import com.elsanor.mobifitnessdemo.mvp.presenter.WeightChartPresenter
import com.elsanor.mobifitnessdemo.mvp.view.WeightChartView
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AchievementsWeightChartFragment : DesignMvpFragment<WeightChartView, WeightChartPresenter>(), WeightChartView {

    private lateinit var achievementsWeightChartView: LineChart


    /**
     * The chart's look is fixed here: no legend, no right axis, no scaling, double-tap zoom or
     * highlighting. The left axis is not forced to start at zero, so the limits set in setYRange
     * apply.
     */
    override fun onViewCreated(view: View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        achievementsWeightChartView = view.findViewById(R.id.achievementsWeightChartView)
        achievementsWeightChartView.apply {
            setDescription("")
            setGridBackgroundColor(Color.WHITE)

            legend.isEnabled = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            axisRight.isEnabled = false
            axisLeft.setStartAtZero(false)
            setScaleEnabled(false)
            setDoubleTapToZoomEnabled(false)
            setHighlightEnabled(false)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The lambda reads the chart field each time the builder uses it, so the builder holds no
        // chart reference of its own.
        ChartBuilder(
                bodyInfo = accountPrefs.bodyInfo,
                desiredLineColor = palette.positive,
                normalLineColor = palette.textPrimary,
                chartViewProvider = {achievementsWeightChartView }
        ).build()
 }

    override fun getCanvasLayoutId(variant: String) = R.layout.component_achievements_weight_chart

    override fun getComponentName() = "local/achievements_weight_chart"

    /**
     * One-shot builder: minDate and maxDate are filled by initDateRange and read by the later
     * steps, so everything goes through build().
     */
    class ChartBuilder(bodyInfo: BodyInfoModel,
                       private val desiredLineColor : Int,
                       private val normalLineColor : Int,
                       private val chartViewProvider : () -> LineChart) {
        private val desiredWeight = bodyInfo.desiredWeight
        private val weights = bodyInfo.weights

        /**
         * Each access calls the provider again, as does context below.
         */
        private val chartView: LineChart get() = chartViewProvider()
        private val context: Context get() = chartViewProvider().context

        /**
         * Both stay 0 until initDateRange runs; getXCount, getXValues, getWeightLine and setScale
         * all depend on them.
         */
        private var minDate : Long = 0
        private var maxDate : Long = 0

        /**
         * initDateRange must come first, because setScale and every data builder below read
         * minDate and maxDate.
         */
        fun build() {
            initDateRange()
            setYRange()
            setScale()

            val data = LineData(getXValues())
            data.addDataSet(getDesiredWeightLine())
            data.addDataSet(getWeightLine())
            chartView.data = data
            chartView.invalidate()
        }

        /**
         * Weights are taken as sorted by date: the first entry gives minDate and the last gives
         * maxDate. With no weights, the range is now to now + MIN_DATE_SPAN. With weights spanning
         * 10 days, maxDate is pushed out to minDate + 90 days.
         */
        private fun initDateRange() {
            if (weights.isEmpty()) {
                minDate = System.currentTimeMillis()
                maxDate = minDate + MIN_DATE_SPAN
            } else {
                minDate = weights.first().date
                maxDate = weights.elementAt(weights.size - 1).date
                maxDate = Math.max(maxDate, minDate + MIN_DATE_SPAN)
            }
        }

        /**
         * Integer division drops a partial day: a delta of exactly 90 days gives 91 points, and
         * 90.5 days also gives 91.
         */
        private fun getXCount(): Int {
            val delta = maxDate - minDate
            // one point per day
            return ((delta / DateUtils.DAY_IN_MILLIS) + 1).toInt()
        }

        /**
         * One label per day from minDate while the calendar is still within maxDate. Only the
         * month abbreviation is shown, so neighbouring days share a label.
         */
        private fun getXValues(): List<String> {
            val calendar = TimeUtils.getCalendar(minDate)
            val xVals = ArrayList<String>()
            val monthFormatter = SimpleDateFormat("MMM")
            while(calendar.timeInMillis <= maxDate) {
                xVals.add(monthFormatter.format(Date(calendar.timeInMillis)))
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            return xVals
        }

        private fun getDesiredWeightLine(): LineDataSet {
            val values = ArrayList<Entry>()
            // The same weight at every index 0 until xCount gives a horizontal target line across
            // the whole range.
            val xCount = getXCount()
            (0 until xCount).forEach { i -> values.add(Entry(desiredWeight, i)) }
            val line = LineDataSet(values, "")

            line.setDrawValues(false)
            line.setDrawCircleHole(false)
            line.setDrawCircles(false)
            line.color = desiredLineColor

            return line
        }

        /**
         * A single calendar walks forward from minDate. For each weight it steps a day at a time
         * until it reaches or passes that weight's date, and index counts those steps. The
         * calendar never moves back, so a weight earlier than the previous one gets the previous
         * index.
         */
        private fun getWeightLine() : LineDataSet {
            val calendar = TimeUtils.getCalendar(minDate)
            var index = 0
            val values = ArrayList<Entry>()
            weights.forEach { weight ->
                while (weight.date > calendar.timeInMillis) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    index++
                }
                values.add(Entry(weight.weight, index))
            }
            val line = LineDataSet(values, "")

            line.setDrawValues(false)
            line.setDrawCircleHole(false)
            line.color = normalLineColor
            line.circleColor = normalLineColor
            // Both sizes come from dimension resources, converted to pixels by getDimension.
            line.lineWidth = context.resources.getDimension(R.dimen.weight_chart_line_width)
            line.circleSize = context.resources.getDimension(R.dimen.weight_chart_circle_radius)

            return line
        }

        /**
         * The axis covers the desired weight and every recorded weight, padded by Y_RANGE_DELTA on
         * each side. With desired 70 and weights 72 and 68, min is 68 and max is 72, so the axis
         * runs 63 to 77.
         */
        private fun setYRange() {
            var min = desiredWeight
            var max = desiredWeight
            weights.forEach { weight ->
                if (weight.weight < min) min = weight.weight
                else if (weight.weight > max) max = weight.weight
            }
            val axisLeft = chartView.axisLeft
            axisLeft.axisMinValue = min - Y_RANGE_DELTA
            chartView.axisLeft.axisMaxValue = max + Y_RANGE_DELTA

        }

        /**
         * initDateRange makes the range at least MIN_DATE_SPAN, so the factor is at least 1. A
         * 180-day range gives 2x, leaving about 90 days visible, with the zoom centered at (0, 0).
         */
        private fun setScale() {
            chartView.zoom((maxDate - minDate).toFloat() / MIN_DATE_SPAN, 1f, 0f, 0f)
        }
    }

    companion object {

        /**
         * Padding in weight units, added below the lowest and above the highest weight.
         */
        private const val Y_RANGE_DELTA = 5

        /** 3 месяца */
        private const val MIN_DATE_SPAN = 3L * 30 * 24 * 60 * 60 * 1000

        /**
         * Extra args are copied over the bundle from getArgBundle(screen), so equal keys take the
         * values from args.
         */
        fun newInstance(screen : String, args: Bundle? = null) =
                AchievementsWeightChartFragment().apply {
                    arguments = getArgBundle(screen).also { bundle -> args?.let { bundle.putAll(it) } }
                }
    }
}
