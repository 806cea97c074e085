/*
 * Shows the start screen's middle block of four buttons, for group schedule, personal schedule,
 * personal training and feedback, and opens the matching screen from the hosting activity on each
 * tap. It has no presenter and no loaded state, so onViewCreated only wires the click listeners
 * and the buttons work as soon as the view exists.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignFeedback
import com.elsanor.mobifitnessdemo.ui.common.startDesignGroupSchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignMySchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTraining
import com.elsanor.mobifitnessdemo.ui.widgets.AppLinearLayout

class FitnessManiaCenterButtonsFragment : DesignFragment() {

    override fun getComponentName(): String = "fitnessmania_startbuttons_center"

    /**
     * The variant argument is ignored, so the canvas and cards styles each map to one fixed
     * layout.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_fitnessmania_startscreen_bottons_center_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_fitnessmania_startscreen_bottons_center_cards
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners call through activity?., so a tap that lands after the fragment is detached
        // does nothing.
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsScheduleButton).setOnClickListener {
            activity?.startDesignGroupSchedule()
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsMyScheduleButton).setOnClickListener {
            activity?.startDesignMySchedule()
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsPersonalTrainingButton).setOnClickListener {
            activity?.startDesignPersonalTraining()
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsFeedbackButton).setOnClickListener {
            activity?.startDesignFeedback()
        }
    }

    companion object {
        // Only the screen name is passed on as fragment arguments.
        fun newInstance(screenName: String, bundle: Bundle? = null): FitnessManiaCenterButtonsFragment {
            val f = FitnessManiaCenterButtonsFragment()
            f.arguments = DesignFragment.getArgBundle(screenName)
            return f
        }
    }
}
