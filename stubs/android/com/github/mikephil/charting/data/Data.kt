package com.github.mikephil.charting.data

/** Small replacement for MPAndroidChart's line data (see LineChart): the values it is given. */
class Entry(val value: Float, val xIndex: Int)

class LineDataSet(val entries: List<Entry>, val label: String) {
    var color = 0
    var circleColor = 0
    var lineWidth = 1f
    var circleSize = 4f
    var drawsValues = true
        private set
    var drawsCircleHole = true
        private set
    var drawsCircles = true
        private set

    fun setDrawValues(enabled: Boolean) {
        drawsValues = enabled
    }

    fun setDrawCircleHole(enabled: Boolean) {
        drawsCircleHole = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        drawsCircles = enabled
    }
}

class LineData(val xVals: List<String>) {
    val dataSets = mutableListOf<LineDataSet>()

    /**
     * Only appends; MPAndroidChart's addDataSet also recalculates the data's value range.
     */
    fun addDataSet(dataSet: LineDataSet) {
        dataSets.add(dataSet)
    }
}
