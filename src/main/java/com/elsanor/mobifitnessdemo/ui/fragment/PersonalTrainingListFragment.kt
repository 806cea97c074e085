/*
 * One screen serves two lists, chosen by the kind argument that getComponentName returns: services
 * when it equals KIND_SKUS, trainers otherwise. When the screen is ready, it sets the title for
 * that kind and subscribes to the presenter's items for it. Each delivered list is rebuilt as one
 * text row per (id, title) pair. A row opens the matching details screen for a result, and a
 * RESULT_OK from it is passed up by closing this screen with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingListPresenterImpl.Companion.KIND_SKUS
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver

/**
 * The club's personal training services, or the trainers who give the chosen one (the component id is the
 * kind); a tap opens the details, and a selection there closes the list too.
 */
class PersonalTrainingListFragment : DesignMvpFragment<MvpView, PersonalTrainingListPresenter>() {

    /**
     * Empty when the kind argument is missing, which then counts as the trainer list.
     */
    override fun getComponentName() = arguments?.getString(ARG_KIND).orEmpty()

    override fun getCanvasLayoutId(variant: String) = R.layout.component_personal_training_list

    override fun onScreenReady() {
        super.onScreenReady()
        activity?.title = getString(if (getComponentName() == KIND_SKUS) R.string.select_personal_service else R.string.select_personal_trainer)
        // onItemsLoaded receives each item list and handleError receives failures.
        UiLifecycleRxObserver(this, presenter.observeItems(getComponentName()), ::onItemsLoaded, ::handleError)
    }

    private fun onItemsLoaded(items: List<Pair<String, String>>) {
        val container = requireView().findViewById<ViewGroup>(R.id.personalTrainingListContainer)
        // Rows are cleared before each rebuild, so a new list replaces the old one instead of
        // being appended.
        container.removeAllViews()
        items.forEach { (id, title) ->
            val row = layoutInflater.inflate(R.layout.design_simple_list_item, container, false) as TextView
            row.text = title
            row.setOnClickListener { openDetails(id) }
            container.addView(row)
        }
    }

    private fun openDetails(id: String) {
        val component = if (getComponentName() == KIND_SKUS) "personal_training_services_detail" else "personal_training_instructors_detail"
        // The details screen receives the item id under the key 'id'.
        startActivityForResult(createDesignComponentIntent(requireActivity(), component, Bundle().apply { putString("id", id) }), REQUEST_DETAILS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK) {
            // Passing RESULT_OK on lets the screen that opened this list learn that a selection
            // was made there.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {
        private const val ARG_KIND = "arg_kind"
        private const val REQUEST_DETAILS = 1

        fun newInstance(screenName: String, kind: String) = PersonalTrainingListFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).apply { putString(ARG_KIND, kind) }
        }
    }
}
