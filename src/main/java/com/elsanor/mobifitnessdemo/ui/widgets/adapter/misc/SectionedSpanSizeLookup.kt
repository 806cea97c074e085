package com.elsanor.mobifitnessdemo.ui.widgets.adapter.misc

import androidx.recyclerview.widget.GridLayoutManager
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.SalonRecordTimeAdapter

/** Section headers and footers span the whole grid row; cells take one column. */
class SectionedSpanSizeLookup(
    private val adapter: SalonRecordTimeAdapter,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * A full-span row takes all spanCount columns, so the cells after it start a new grid row.
     */
    override fun getSpanSize(position: Int) = if (adapter.isFullSpan(position)) layoutManager.spanCount else 1
}
