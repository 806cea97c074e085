package com.elsanor.mobifitnessdemo.android.integration

import androidx.fragment.app.FragmentManager

interface MapManager {
    fun setMarkerColor(color: Int)
    /**
     * The listener gets the map's marker id. Returning true consumes the click, skipping the map's
     * default centering and info window.
     */
    fun setMarkerClickedListener(listener: (markerId: String) -> Boolean)
    fun setupMap(fragmentManager: FragmentManager, containerId: Int, onReady: () -> Unit)
    fun clearMap()

    /** Adds the markers and returns their data ids by marker id; a marker whose location is unknown is left out. */
    fun createMarkers(markers: List<MarkerData>, moveCamera: Boolean): Map<String, String>
    /**
     * Fits the camera to every marker added since the last clearMap.
     */
    fun moveCameraToBounds()
    fun showInfoWindow(markerId: String)

    /** A marker's data: the location is "latitude,longitude". */
    class MarkerData(val id: String, val title: String, val location: String)
}
