package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

/**
 * Small replacement for MPAndroidChart's LineChart (not served by any registry here), with the members the app
 * calls. It keeps the data and axes it is given, so that they can be read back; it draws nothing.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    var data: LineData? = null

    /** The horizontal zoom factor. */
    var zoomX = 1f
        private set

    @Suppress("UNUSED_PARAMETER")
    fun setDescription(description: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun setGridBackgroundColor(color: Int) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun setScaleEnabled(enabled: Boolean) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun setHighlightEnabled(enabled: Boolean) {
    }

    /**
     * Keeps only scaleX as the new factor, while MPAndroidChart multiplies the current zoom about
     * (x, y).
     */
    @Suppress("UNUSED_PARAMETER")
    fun zoom(scaleX: Float, scaleY: Float, x: Float, y: Float) {
        zoomX = scaleX
    }
}
