package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

/** An icon that shows a checked state; a click does not change it, its owner sets it. */
class AppIconCheckableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), Checkable {

    private var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // The drawable state is refreshed only on a real change.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot makes room for state_checked, which is merged in only while checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }

    /** Told the state a click asks for; the owner then sets it. */
    var checkedChangeListener: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            // Each set replaces the view's click listener; the click reports the opposite state
            // but changes nothing itself.
            setOnClickListener { value?.invoke(!checked) }
        }

    /**
     * A distinct JVM name, since the property's setter has the same signature.
     */
    @JvmName("setCheckedChangeListenerCallback")
    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkedChangeListener = listener
    }
}
