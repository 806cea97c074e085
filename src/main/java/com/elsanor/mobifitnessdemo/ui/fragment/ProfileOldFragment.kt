/*
 * Shows a customer profile screen driven by a presenter. When the screen is ready the fragment
 * asks the presenter to load data. The presenter answers through onDataLoaded with a
 * ProfileOldViewModel, which replaces the local model and phone formatter before every view is
 * refreshed. Field rows are wrapped once, in onViewCreated, into FieldHolder objects; each refresh
 * applies the scheme and customer to them, hides unused ones, then hides whole sections left with
 * no visible field. Buttons either open other screens with a request code or delegate to the
 * presenter, and any RESULT_OK coming back triggers a full reload.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.restartApplication
import com.elsanor.mobifitnessdemo.ui.common.startDesignBarcode
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubList
import com.elsanor.mobifitnessdemo.ui.common.startDesignPoints
import com.elsanor.mobifitnessdemo.ui.common.startDesignProfileOldEdit
import com.elsanor.mobifitnessdemo.ui.common.startDesignRenewCard
import com.elsanor.mobifitnessdemo.ui.common.startDesignSuspendCard
import com.elsanor.mobifitnessdemo.ui.common.startProfileDocuments
import com.elsanor.mobifitnessdemo.ui.widgets.AppDivider
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.AppUnderlinedTextView
import com.elsanor.mobifitnessdemo.ui.widgets.FieldHolder
import com.elsanor.mobifitnessdemo.ui.widgets.FieldHolderListBuilder
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneHelper
import com.elsanor.mobifitnessdemo.utils.info.InfoId

class ProfileOldFragment : DesignMvpFragment<ProfileOldView, ProfileOldPresenter>(), ProfileOldView {

    /**
     * Holds defaults until the first onDataLoaded, so a card click before loading passes the
     * default card to the barcode screen.
     */
    private var model = ProfileOldViewModel()

    /**
     * Rebuilt with the loaded phone mask on every load; the phone field's applyData lambda reads
     * this property when it runs, so it always formats with the latest helper.
     */
    var phoneHelper = PhoneHelper()

    /**
     * Created in onViewCreated before initFieldHolders uses it; touching it earlier throws.
     */
    private lateinit var fieldsBuilder: FieldHolderListBuilder
    /**
     * Stays empty until initFieldHolders runs, in which case updateFields changes no field row.
     */
    private var fieldHolders: List<FieldHolder> = listOf()

    /**
     * Section containers, looked up in initView and hidden or shown as whole blocks by
     * updateFields.
     */
    private lateinit var profileOldPersonalContainer: View
    private lateinit var profileOldPassportContainer: View
    private lateinit var profileOldLoyaltyContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's menu callbacks below are not invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_old_menu, menu)
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Re-evaluated whenever the menu is prepared; the safe call skips the update if the
        // inflated menu has no edit item.
        menu.findItem(R.id.menu_edit)?.isVisible = accountPrefs.getSettings().isEditAllowed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_edit) {
            // The edit screen's result returns through onActivityResult, where RESULT_OK reloads
            // the profile.
            startDesignProfileOldEdit(this, REQUEST_EDIT_PROFILE)
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Order matters: the builder needs the view's context, and initView must assign the loyalty
     * container before initViewsListeners attaches a click listener to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fieldsBuilder = FieldHolderListBuilder(view.context)
        initView(view)
        initFieldHolders()
        initViewsListeners()
    }

    private fun initView(view: View) {
        profileOldPersonalContainer = view.findViewById(R.id.profileOldPersonalContainer)
        profileOldPassportContainer = view.findViewById(R.id.profileOldPassportContainer)
        profileOldLoyaltyContainer = view.findViewById(R.id.profileOldLoyaltyContainer)
    }

    private fun initFieldHolders() {
        // Each addField pairs a scheme field id with its row view; the optional block links the
        // row's icon and, for the phone, overrides how the value is rendered.
        fieldHolders = fieldsBuilder
            .addField(InfoId.PHONE, requireView().findViewById(R.id.profileOldPhoneField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldPhoneIconView))
                // The phone value is shown through the current phone mask
                field.applyData = { value -> field.field.text = phoneHelper.format(value.phone.orEmpty()) }
            }
            .addField(InfoId.FIRST_NAME, requireView().findViewById(R.id.profileOldFirstNameField))
            .addField(InfoId.LAST_NAME, requireView().findViewById(R.id.profileOldLastNameField))
            .addField(InfoId.MIDDLE_NAME, requireView().findViewById(R.id.profileOldSecondNameField))
            .addField(InfoId.BIRTHDAY_FRAME, requireView().findViewById(R.id.profileOldBirthdayField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldBirthdayIconView))
            }
            .addField(InfoId.GENDER_SPINNER, requireView().findViewById(R.id.profileOldGenderField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldGenderIconView))
            }
            .addField(InfoId.EMAIL, requireView().findViewById(R.id.profileOldEmailField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldEmailIconView))
            }
            .addField(InfoId.CARD, requireView().findViewById(R.id.profileOldCardField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldCardIconView))
            }
            .addField(InfoId.PHONE_ADD, requireView().findViewById(R.id.profileOldAdditionalPhoneField)) { field ->
                field.linkedViews =
                    listOf(requireView().findViewById<AppIconView>(R.id.profileOldAdditionalPhoneIconView))
            }
            .addField(InfoId.CAR_NUMBER, requireView().findViewById(R.id.profileOldCarField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldCarIconView))
            }
            .addField(InfoId.PROMO_CODE, requireView().findViewById(R.id.profileOldPromoCodeField)) { field ->
                field.linkedViews = listOf(requireView().findViewById<AppIconView>(R.id.profileOldPromoCodeIconView))
            }
            .addField(InfoId.PASS_SERIES, requireView().findViewById(R.id.profileOldPassportSerialField))
            .addField(InfoId.PASS_NUMBER, requireView().findViewById(R.id.profileOldPassportNumberField))
            .addField(InfoId.PASS_DATE_FRAME, requireView().findViewById(R.id.profileOldPassportDateField))
            .addField(InfoId.PASS_CREATE_PLACE, requireView().findViewById(R.id.profileOldPassportPlaceField))
            .addField(InfoId.PASS_RES_PLACE, requireView().findViewById(R.id.profileOldPassportResidenceField))
            .build()
    }

    private fun initViewsListeners() {
        requireView().findViewById<AppMaterialButton>(R.id.profileOldClubButton).setOnClickListener {
            startDesignClubList(this, true, true, requestCode = REQUEST_SELECT_CLUB)
        }
        requireView().findViewById<AppMaterialButton>(R.id.profileOldFreezeCardButton).setOnClickListener {
            startDesignSuspendCard(this, REQUEST_CARD_ACTION_SUSPEND)
        }
        requireView().findViewById<AppMaterialButton>(R.id.profileOldRenewCardButton).setOnClickListener {
            presenter.selectRenewCard()
        }
        requireView().findViewById<AppIconView>(R.id.profileOldCardIconView).setOnClickListener {
            // Forwards the icon tap to the card field so both open the barcode screen through one
            // listener.
            requireView().findViewById<AppUnderlinedTextView>(R.id.profileOldCardField).performClick()
        }
        requireView().findViewById<AppUnderlinedTextView>(R.id.profileOldCardField).setOnClickListener {
            // Reads model.card at click time, so it uses whatever was most recently loaded.
            activity?.startDesignBarcode(model.card)
        }
        requireView().findViewById<AppMaterialButton>(R.id.profileOldDocumentsButton).setOnClickListener {
            presenter.selectDocuments()
        }
        profileOldLoyaltyContainer.setOnClickListener {
            activity?.startDesignPoints()
        }
        requireView().findViewById<AppMaterialButton>(R.id.profileOldLogoutButton).setOnClickListener {
            presenter.logout()
        }
    }

    /**
     * The club title text is set before loading starts, so it is in place regardless of when the
     * data arrives.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        requireView().findViewById<AppTextView4>(R.id.profileOldClubTitle).text =
            spellingResHelper.getString(R.string.club)
        presenter.loadData()
    }

    /**
     * Saving is not used on this screen, so the callback is intentionally empty.
     */
    override fun onSaveSuccess() {
        //nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: a successful return from the club list, card suspension
        // or edit screen all reload the same data.
        if (resultCode == Activity.RESULT_OK) presenter.loadData()
    }

    /**
     * phoneHelper must be replaced before applyViewModelData, otherwise the phone field would be
     * formatted with the previous mask.
     */
    override fun onDataLoaded(data: ProfileOldViewModel) {
        model = data
        phoneHelper = PhoneHelper(model.phoneMask, true)
        applyViewModelData()
    }

    /**
     * Each optional action button is shown or hidden together with its divider, so no stray
     * separator remains when an action is disallowed.
     */
    private fun applyViewModelData() {
        requireView().findViewById<AppMaterialButton>(R.id.profileOldClubButton).text = model.clubTitle
        requireView().findViewById<AppMaterialButton>(R.id.profileOldFreezeCardButton).isVisible =
            model.isCardSuspensionAllowed
        requireView().findViewById<AppDivider>(R.id.profileOldFreezeCardDivider).isVisible =
            model.isCardSuspensionAllowed
        requireView().findViewById<AppMaterialButton>(R.id.profileOldRenewCardButton).isVisible =
            model.isCardProlongationAllowed
        requireView().findViewById<AppDivider>(R.id.profileOldRenewCardDivider).isVisible =
            model.isCardProlongationAllowed
        requireView().findViewById<AppMaterialButton>(R.id.profileOldDocumentsButton).isVisible =
            model.isDocumentsAllowed
        requireView().findViewById<AppDivider>(R.id.profileOldDocumentsDivider).isVisible =
            model.isDocumentsAllowed
        requireView().findViewById<AppTextView4>(R.id.profileOldLoyaltyRankView).text = model.statusTitle
        // points is passed both as the plural quantity and as the format argument; for example 5
        // selects the plural form for 5 and inserts 5 into it.
        requireView().findViewById<AppTextView4>(R.id.profileOldLoyaltyPointsView).text =
            resources.getQuantityString(R.plurals.points, model.points, model.points)
        // The progress bar follows the model's loading flag on every refresh.
        requireView().findViewById<AppProgressBar4>(R.id.profileOldProgressView).isVisible = model.isLoading
        updateFields()
    }

    /**
     * For every holder the scheme is applied before the data, and visibility is taken from isUsed
     * afterwards; this order lets the scheme decide which rows remain.
     */
    private fun updateFields() {
        val scheme = model.scheme
        val customer = model.customer

        fieldHolders.forEach {
            it.applyScheme(scheme)
            it.applyData(customer)
            it.isVisible = it.isUsed
        }

        // The shared profile icon is shown if at least one of the first, last or middle name rows
        // is visible after the loop above.
        requireView().findViewById<AppIconView>(R.id.profileOldProfileIconView).isVisible =
            requireView().findViewById<AppUnderlinedTextView>(R.id.profileOldFirstNameField).isVisible ||
                    requireView().findViewById<AppUnderlinedTextView>(R.id.profileOldSecondNameField).isVisible ||
                    requireView().findViewById<AppUnderlinedTextView>(R.id.profileOldLastNameField).isVisible

        // The personal title and container are hidden when no holder tagged "data_personal" is
        // visible, including when no holder carries that tag.
        val isPersonalFieldVisible = fieldHolders.any { it.tag == "data_personal" && it.isVisible }
        listOf<View>(requireView().findViewById<AppTextView4>(R.id.profileOldPersonalTitle), profileOldPersonalContainer)
            .forEach { it.isVisible = isPersonalFieldVisible }

        // Same rule for the passport block, using the "data_passport" tag.
        val isPassportFieldsVisible = fieldHolders.any { it.tag == "data_passport" && it.isVisible }
        listOf<View>(requireView().findViewById<AppTextView4>(R.id.profileOldPassportTitle), profileOldPassportContainer)
            .forEach { it.isVisible = isPassportFieldsVisible }

        // The loyalty title and its clickable container follow only the bonuses flag, not any
        // field holder.
        requireView().findViewById<AppTextView4>(R.id.profileOldLoyaltyTitle).isVisible = model.isBonusesEnabled
        profileOldLoyaltyContainer.isVisible = model.isBonusesEnabled
    }

    /**
     * Called by the presenter after selectRenewCard; a detached fragment has no activity and the
     * navigation is skipped.
     */
    override fun navigateToRenewCard(paramId: String) {
        activity?.startDesignRenewCard(paramId)
    }

    override fun navigateToDocuments(paramId: String) {
        activity?.startProfileDocuments(paramId)
    }

    /**
     * A successful logout restarts the whole application instead of only closing this screen.
     */
    override fun onLogoutSuccess() {
        activity?.restartApplication()
    }

    override fun onLogoutFailure() {
        showSnackbar(R.string.message_default_error_retry)
    }

    /**
     * The variant argument is ignored; every variant uses the same canvas layout.
     */
    @LayoutRes
    override fun getCanvasLayoutId(variant: String) = R.layout.component_profile_old_canvas

    /**
     * Likewise one cards layout is returned for any variant.
     */
    @LayoutRes
    override fun getCardsLayoutId(variant: String) = R.layout.component_profile_old_cards

    override fun getComponentName() = "profile_old"

    companion object {
        /**
         * The screen name travels in the fragment arguments bundle built by DesignFragment.
         */
        fun newInstance(screenName: String) =
            ProfileOldFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }

        /**
         * Request codes passed when launching other screens; onActivityResult does not tell them
         * apart.
         */
        private const val REQUEST_SELECT_CLUB = 1
        private const val REQUEST_CARD_ACTION_SUSPEND = 2
        private const val REQUEST_EDIT_PROFILE = 4
    }

}
