/*
 * Binds one customer's profile summary (name, club, phone, card and a documents button) from a
 * position-based data provider and routes taps back to the caller as positions. Click listeners
 * are installed once in the constructor and report the holder's dataPosition at tap time, so they
 * follow whatever row is currently bound.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new

import android.view.View
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class CustomerInfoViewHolder(
        view: View,
        private val dataProvider: (position: Int) -> ProfileNewViewModel.CustomerInfo,
        private val phoneFormatter: ((String) -> String)? = null,
        private val onInfoClickListener: ((Int) -> Unit)? = null,
        private val onCardClickListener: ((Int) -> Unit)? = null,
        private val onDocumentsClickListener: ((Int) -> Unit)? = null
) : SimpleRecyclerViewHolder(view) {

    private val profileAccountLayout = view.findViewById<View>(R.id.profileAccountLayout)
    private val profileNameView = view.findViewById<TextView>(R.id.profileNameView)
    private val profileClubView = view.findViewById<TextView>(R.id.profileClubView)
    private val profilePhoneView = view.findViewById<TextView>(R.id.profilePhoneView)
    private val profileCardView = view.findViewById<TextView>(R.id.profileCardView)
    private val profileDocumentsButton = view.findViewById<TextView>(R.id.profileDocumentsButton)

    init {
        // The account area and card view get a listener only when their callback is supplied, so
        // without one those views are left without a listener.
        if (onInfoClickListener != null) {
            profileAccountLayout.setOnClickListener {
                onInfoClickListener.invoke(dataPosition)
            }
        }
        if (onCardClickListener != null) {
            profileCardView.setOnClickListener {
                onCardClickListener.invoke(dataPosition)
            }
        }
        // The documents button always gets a listener, and a tap does nothing when no callback was
        // given.
        profileDocumentsButton.setOnClickListener {
            onDocumentsClickListener?.invoke(dataPosition)
        }

    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val dataItem = dataProvider(position)
        profileNameView.text = dataItem.name
        profileClubView.text = dataItem.club
        // With no phoneFormatter the safe call yields null, which clears the phone text rather
        // than showing the raw number.
        profilePhoneView.text = phoneFormatter?.invoke(dataItem.phone)

        setTextOrHide(profileCardView, dataItem.card)
        // The button is removed from layout (GONE) rather than made invisible, so it takes no
        // space when there are no documents.
        profileDocumentsButton.visibility = if (dataItem.hasDocuments) View.VISIBLE else View.GONE
    }
}
