/*
 * Wraps one map fragment. setupMap finds or adds the fragment and keeps the map once it is ready;
 * the other calls act on that map and on a table of added markers keyed by marker id. Before
 * onReady, createMarkers returns an empty map and the camera and info window calls do nothing.
 * Callers therefore add markers only after onReady.
 */
package com.elsanor.mobifitnessdemo.android.integration

import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LatLng
import com.google.android.gms.maps.Marker
import com.google.android.gms.maps.MarkerOptions
import com.google.android.gms.maps.SupportMapFragment
import javax.inject.Inject

class MapManagerImpl @Inject constructor() : MapManager {

    private var map: GoogleMap? = null
    private var markerColor = 0
    private var markerClickedListener: ((String) -> Boolean)? = null
    private val markers = mutableMapOf<String, Marker>()

    override fun setMarkerColor(color: Int) {
        markerColor = color
    }

    override fun setMarkerClickedListener(listener: (markerId: String) -> Boolean) {
        markerClickedListener = listener
    }

    override fun setupMap(fragmentManager: FragmentManager, containerId: Int, onReady: () -> Unit) {
        // A map fragment already in the container is reused; a new one is added only when there is
        // none.
        val fragment = fragmentManager.findFragmentById(containerId) as? SupportMapFragment
            ?: SupportMapFragment().also { fragmentManager.beginTransaction().replace(containerId, it).commit() }
        fragment.getMapAsync { map ->
            this.map = map
            // The listener field is read at click time, so setMarkerClickedListener works before
            // or after setup. With no listener the click returns false.
            map.setOnMarkerClickListener { markerClickedListener?.invoke(it.id) ?: false }
            onReady()
        }
    }

    override fun clearMap() {
        map?.clear()
        markers.clear()
    }

    override fun createMarkers(markers: List<MapManager.MarkerData>, moveCamera: Boolean): Map<String, String> {
        val map = map ?: return emptyMap()
        val ids = markers.mapNotNull { data ->
            parseLocation(data.location)?.let { position ->
                val marker = map.addMarker(MarkerOptions().position(position).title(data.title).color(markerColor))
                // The table keeps every marker until clearMap, so later calls still reach markers
                // from earlier createMarkers calls.
                this.markers[marker.id] = marker
                marker.id to data.id
            }
        }.toMap()
        if (moveCamera) {
            moveCameraToBounds()
        }
        return ids
    }

    override fun moveCameraToBounds() {
        // The camera fits all markers still in the table, not only those just added.
        map?.moveCamera(markers.values.mapNotNull { it.options.position })
    }

    override fun showInfoWindow(markerId: String) {
        markers[markerId]?.showInfoWindow()
    }

    private fun parseLocation(location: String): LatLng? {
        // Parts that are not numbers are dropped before counting. "55.7, 37.6" gives (55.7, 37.6),
        // while "55.7,x" and "1,2,3" give null, and "1,x,2" gives (1, 2).
        val parts = location.split(',').mapNotNull { it.trim().toDoubleOrNull() }
        return if (parts.size == 2) LatLng(parts[0], parts[1]) else null
    }
}
