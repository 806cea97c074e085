/*
 * Shows the clubs of a ClubListViewModel as map markers through the injected MapManager, and opens
 * a club details bottom sheet when a club marker is tapped. Markers are rebuilt by updateMap from
 * two places: setData, and the callback given to setupMap. markerClubIdsMap keeps the map returned
 * by createMarkers, and the click listener looks up marker ids in it. The select-action flag in
 * the arguments is passed on to the details dialog.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.android.integration.MapManager
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.dialog.ClubDetailsBottomSheetDialogFragment
import javax.inject.Inject

class ClubsMapFragment: DesignFragment() {

    /**
     * Must be injected before onViewCreated runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mapManager: MapManager

    /**
     * Empty until the first updateMap call, and replaced as a whole on each rebuild.
     */
    private var markerClubIdsMap = mapOf<String, String>()

    private var model = ClubListViewModel()

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String {
        return spellingHelper.getString(R.string.clubs_on_map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Markers take the palette's primary color.
        mapManager.setMarkerColor(getPalette().primary)
        // Returns true only when the clicked marker belongs to a club
        mapManager.setMarkerClickedListener { markerId ->
            markerClubIdsMap[markerId]?.let { clubId ->
                ClubDetailsBottomSheetDialogFragment.newInstance(clubId, isSelectAction()).show(parentFragmentManager, null)
                true
            } == true
        }
        view.findViewById<View>(R.id.clubsMapFitPointsButton).setOnClickListener {
            mapManager.moveCameraToBounds()
        }
        // The readiness callback rebuilds the markers from whatever model is current at that
        // moment.
        mapManager.setupMap(childFragmentManager, R.id.clubsMapFragment) {
            updateMap()
        }
    }

    /**
     * A missing arguments bundle or missing key both read as false.
     */
    private fun isSelectAction() = arguments?.getBoolean(PARAM_IS_ACTION_SELECT, false) ?: false

    /**
     * Replaces the model and redraws right away.
     */
    fun setData(model: ClubListViewModel) {
        this.model = model
        updateMap()
    }

    private fun updateMap() {
        mapManager.clearMap()
        val markers = ArrayList<MapManager.MarkerData>()
        // Flattens all groups, skips clubs with an empty location, and uses each club id as a
        // string for the marker data.
        model.groups.flatMap { it.items }.filter { it.location.isNotEmpty() }.mapTo(markers) {
            MapManager.MarkerData(it.id.toString(), it.title, it.location)
        }
        val markerClubIdsMap = mapManager.createMarkers(markers, true)
        // When exactly one marker was created, its info window opens without a tap.
        if (markerClubIdsMap.size == 1) {
            mapManager.showInfoWindow(markerClubIdsMap.keys.first())
        }
        // The field is assigned after createMarkers, so the click listener resolves taps against
        // the new set of markers.
        this.markerClubIdsMap = markerClubIdsMap
    }

    override fun getComponentName(): String = "local/clubs_map"

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_clubs_map
    }

    companion object {
        private const val PARAM_IS_ACTION_SELECT = "param_is_action_select"
        fun newInstance(screen: String, bundle: Bundle? = null) =
            ClubsMapFragment().apply { arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { this.putAll(it) } } }

        /**
         * Sets the flag on the given bundle, changing it in place, or on a new one. The result can
         * be passed as newInstance's bundle, whose entries are copied into the arguments.
         */
        fun withActionSelect(bundle: Bundle? = null): Bundle {
            return (bundle ?: Bundle()).apply {
                putBoolean(PARAM_IS_ACTION_SELECT, true)
            }
        }
    }

}
