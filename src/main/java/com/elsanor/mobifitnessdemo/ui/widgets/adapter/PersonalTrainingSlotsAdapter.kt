/*
 * Shows the slots of one day-time index, all with the same slot layout. The count and each
 * holder's data, selection and click all go through providers called with that fixed index.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.ViewGroup
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.personal_training.PersonalTrainingSlotViewHolder
import org.joda.time.DateTime

/** The times of one part of the day ([dayTimeIndex]); the providers read them from the screen's model. */
class PersonalTrainingSlotsAdapter(
    private val provider: ColorStyler.PaletteProvider,
    private val dayTimeIndex: Int,
    private val sizeProvider: (dayTime: Int) -> Int,
    private val selectedStateProvider: (dayTime: Int, position: Int) -> Boolean,
    private val dataProvider: (dayTime: Int, position: Int) -> DateTime,
    private val onClickListener: (dayTime: Int, position: Int) -> Unit
) : BaseDesignRecyclerAdapter(false, provider) {

    override fun getLayoutId(viewType: Int) = R.layout.item_personal_training_slot

    /**
     * sizeProvider is asked on every call, so a changed size shows once the adapter is notified.
     */
    override fun getItemCount() = sizeProvider(dayTimeIndex)

    /**
     * getPalette() is read once for each new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder = PersonalTrainingSlotViewHolder(
        createDesignView(parent, viewType), provider.getPalette(), dayTimeIndex, onClickListener, dataProvider, selectedStateProvider
    )
}
