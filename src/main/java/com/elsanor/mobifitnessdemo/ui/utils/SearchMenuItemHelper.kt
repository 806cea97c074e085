/*
 * Passes every submitted or changed query of a SearchView action item to one callback.
 */
package com.elsanor.mobifitnessdemo.ui.utils

import android.view.MenuItem
import androidx.appcompat.widget.SearchView

/** Hands each change of the search item's query to [onQuery]. */
class SearchMenuItemHelper(item: MenuItem, private val onQuery: (String) -> Unit) {

    init {
        (item.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                onQuery(query)
                // Returning true marks the event as handled.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                onQuery(newText)
                return true
            }
        })
    }
}
