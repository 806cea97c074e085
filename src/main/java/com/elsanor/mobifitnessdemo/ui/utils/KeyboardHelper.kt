/*
 * Hides the soft keyboard when a lifecycle owner pauses. The fragment, whose view supplies the
 * window token, and the owner are set with separate chained setters.
 */
package com.elsanor.mobifitnessdemo.ui.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Hides the soft keyboard of the fragment's view when the lifecycle owner pauses. */
class KeyboardHelper {

    /**
     * Null until setFragment; hideKeyboard does nothing without it or without its view.
     */
    private var fragment: Fragment? = null

    fun setFragment(fragment: Fragment): KeyboardHelper {
        this.fragment = fragment
        return this
    }

    fun setLifecycleOwner(owner: LifecycleOwner): KeyboardHelper {
        // Each call adds another observer, and none is removed here.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                hideKeyboard()
            }
        })
        return this
    }

    private fun hideKeyboard() {
        val view = fragment?.view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
