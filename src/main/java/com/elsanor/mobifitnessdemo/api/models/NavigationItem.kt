package com.elsanor.mobifitnessdemo.api.models

/** An item of the franchise's navigation menu; [action] names the screen it opens. */
data class NavigationItem(val action: String? = null, val title: String? = null) {
    companion object {
        /**
         * Both fields are null; by data-class equality, any NavigationItem() equals this one.
         */
        val ITEM_NONE = NavigationItem()
    }
}
