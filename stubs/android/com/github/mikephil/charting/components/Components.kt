package com.github.mikephil.charting.components

/** Small replacement for MPAndroidChart's chart parts (see LineChart): the settings the app gives them. */
open class ComponentBase {
    var isEnabled = true
}

class Legend : ComponentBase()

class XAxis : ComponentBase() {
    /**
     * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : ComponentBase() {
    var axisMinValue = 0f
    var axisMaxValue = 0f
    var startsAtZero = true
        private set

    fun setStartAtZero(startAtZero: Boolean) {
        startsAtZero = startAtZero
    }
}
