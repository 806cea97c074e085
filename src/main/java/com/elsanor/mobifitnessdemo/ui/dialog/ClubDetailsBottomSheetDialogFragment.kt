/*
 * Shows one club in a bottom sheet driven by ClubPresenter. The fragment is injected in onAttach,
 * and once its view exists it attaches as the presenter's view and asks for the club by the id in
 * its arguments; it detaches when the view goes. onDataLoaded shows progress until the club
 * arrives, then shows buttons according to whether the club is the default, whether it is a spa,
 * and whether the sheet was opened for selection. Selecting hands a numeric id to a
 * ClubListActivity host, while recording waits for onRecordPrepared to open salon booking.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.startDesignScreen
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** A club's details; the club can be made the default one, booked in its salon, or picked in selection mode. */
class ClubDetailsBottomSheetDialogFragment : BottomSheetDialogFragment(), ClubView {

    companion object {
        private const val ARG_CLUB_ID = "arg_club_id"
        private const val ARG_IS_SELECT = "arg_is_select"

        /**
         * Both values go into the arguments so they survive recreation; the club id stays a String
         * until it is selected.
         */
        fun newInstance(clubId: String, isSelectAction: Boolean) = ClubDetailsBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CLUB_ID, clubId)
                putBoolean(ARG_IS_SELECT, isSelectAction)
            }
        }
    }

    @Inject
    lateinit var presenter: ClubPresenter

    /**
     * A missing argument gives an empty id, which loadClub receives as it is.
     */
    private val clubId: String
        get() = arguments?.getString(ARG_CLUB_ID).orEmpty()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so presenter is set before the view is created and
        // used.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_club_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.clubDetailsSetDefaultButton).setOnClickListener { presenter.setAsDefaultClub() }
        view.findViewById<View>(R.id.clubDetailsRecordButton).setOnClickListener { presenter.prepareForRecord() }
        view.findViewById<View>(R.id.clubDetailsSelectButton).setOnClickListener {
            // A non-numeric id such as "abc" parses to null and nothing is selected; with any
            // other host activity, the click only dismisses the sheet.
            clubId.toLongOrNull()?.let { (activity as? ClubListActivity)?.selectClub(it) }
            dismiss()
        }
        // Attach comes after the listeners are set and before loadClub, so the presenter has a
        // view to send the loaded club to.
        presenter.attach(this)
        presenter.loadClub(clubId)
    }

    override fun onDestroyView() {
        // Pairs with the attach in onViewCreated, so nothing is pushed to a view that no longer
        // exists.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onDataLoaded(model: ClubDetailsViewModel) {
        // Results that arrive after the view is gone are dropped.
        val view = view ?: return
        val club = model.fullClub
        // A null fullClub means the club is still loading: the progress shows and every action
        // below stays hidden.
        view.findViewById<View>(R.id.clubDetailsProgress).isVisible = club == null
        view.findViewById<TextView>(R.id.clubDetailsTitle).text = club?.club?.title
        view.findViewById<TextView>(R.id.clubDetailsAddress).text = club?.club?.address
        view.findViewById<TextView>(R.id.clubDetailsDescription).text = club?.description
        // Once the club has loaded, exactly one of the default label and the set-default button
        // shows; for example, isDefault true shows only the label.
        view.findViewById<View>(R.id.clubDetailsDefaultLabel).isVisible = club != null && model.isDefault
        view.findViewById<View>(R.id.clubDetailsSetDefaultButton).isVisible = club != null && !model.isDefault
        view.findViewById<View>(R.id.clubDetailsRecordButton).isVisible = club != null && model.isSpa
        // Needs both a loaded club and a true isSelect argument; a missing arguments bundle counts
        // as false.
        view.findViewById<View>(R.id.clubDetailsSelectButton).isVisible =
            club != null && arguments?.getBoolean(ARG_IS_SELECT) == true
    }

    override fun onRecordPrepared() {
        // Opens salon_booking by screen name only, with no club id; the sheet is dismissed even
        // when there is no activity.
        activity?.let { startDesignScreen(it, "salon_booking") }
        dismiss()
    }

    override fun onError(e: Throwable) {
        val view = view ?: return
        // Hides the progress and shows the message inside the sheet itself.
        view.findViewById<View>(R.id.clubDetailsProgress).isVisible = false
        view.findViewById<TextView>(R.id.clubDetailsErrorView).apply {
            isVisible = true
            text = getString(R.string.error_template, e.message)
        }
    }

    override fun showSnackbar(titleRes: Int, text: String) {
        // requireContext throws if the fragment is no longer attached when the presenter calls
        // this.
        Toast.makeText(requireContext(), getString(titleRes) + "\n" + text, Toast.LENGTH_LONG).show()
    }

    override fun showSnackbarOnPointsAdded(accountSettings: AccountSettings?, pointsAdded: Int, reachedNewStatus: Boolean) {
        // pointsAdded both selects the plural form and fills in the number shown.
        Toast.makeText(requireContext(), resources.getQuantityString(R.plurals.points_added, pointsAdded, pointsAdded), Toast.LENGTH_LONG).show()
    }
}
