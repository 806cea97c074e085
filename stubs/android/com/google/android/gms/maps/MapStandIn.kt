package com.google.android.gms.maps

import androidx.fragment.app.Fragment

/*
 * Stand-in for the map SDK, which is not rebuilt here (no map is drawn): a map keeps its markers and the
 * points its camera fits, and reports a marker tap to its listener.
 */

class LatLng(val latitude: Double, val longitude: Double)

class MarkerOptions {
    var position: LatLng? = null
    var title: String? = null
    var color: Int = 0

    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String?) = apply { this.title = title }
    fun color(color: Int) = apply { this.color = color }
}

class Marker(val id: String, val options: MarkerOptions) {
    var isInfoWindowShown = false
        private set

    /**
     * Only sets the flag here, while the SDK opens the marker's info window on the map.
     */
    fun showInfoWindow() {
        isInfoWindowShown = true
    }
}

class GoogleMap {
    val markers = mutableListOf<Marker>()
    var cameraPoints: List<LatLng> = emptyList()
        private set
    private var markerClickListener: ((Marker) -> Boolean)? = null

    fun addMarker(options: MarkerOptions): Marker = Marker("m${markers.size}", options).also { markers += it }

    fun clear() = markers.clear()

    fun setOnMarkerClickListener(listener: (Marker) -> Boolean) {
        markerClickListener = listener
    }

    /** Fits the camera to the points. */
    fun moveCamera(points: List<LatLng>) {
        cameraPoints = points
    }

    /** What a user's tap on the marker does. */
    fun tapMarker(marker: Marker): Boolean = markerClickListener?.invoke(marker) ?: false
}

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    fun getMapAsync(callback: (GoogleMap) -> Unit) = callback(map)
}
