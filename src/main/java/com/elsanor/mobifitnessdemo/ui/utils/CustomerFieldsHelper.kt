/*
 * Binds a fixed set of customer fields to the form's text views and moves data both ways. Holders
 * are built once, only for views that exist. updateData shows or hides each field by whether the
 * scheme lists it, marks it required and fills it; checkFields flags blank required fields.
 * getCustomerWithFieldsData copies visible, non-blank texts over the stored customer and keeps
 * stored values for hidden or blank fields. Gender is never read from text; it lives in the stored
 * customer. Birthday and gender open dialogs, and the hosting fragment must forward their results
 * to the two handle methods.
 */
package com.elsanor.mobifitnessdemo.ui.utils

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.getInfo
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.FieldHolder
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import org.joda.time.LocalDate

/**
 * The customer fields of a form: shown as the scheme asks, filled from the customer and read back into it.
 * Birthday and gender are picked in dialogs whose results the fragment hands on.
 */
class CustomerFieldsHelper(
    private val fragment: Fragment,
    val customerViews: CustomerViews,
    configure: (FieldHolder) -> Unit = {}
) {

    // Builds the default views from the root.
    constructor(fragment: Fragment, root: View, configure: (FieldHolder) -> Unit = {}) : this(fragment, CustomerViews(root), configure)

    /** The form's views; a screen may put its own card views in place of the default ones. */
    class CustomerViews(val root: View) {
        // When the layout lacks these views, parentless fallbacks stand in, and find treats a
        // parentless card field as absent. Replacing cardField matters only before the helper is
        // built, since holders are made once.
        var cardIconView: View = root.findViewById(R.id.customerCardIconView) ?: View(root.context)
        var cardField: TextView = root.findViewById(R.id.customerCardField) ?: TextView(root.context)

        // The card field counts only when it is attached somewhere; other ids are looked up under
        // the root.
        fun find(viewId: Int): TextView? =
            if (viewId == R.id.customerCardField) cardField.takeIf { it.parent != null } else root.findViewById(viewId)
    }

    // Holders follow the order of FIELDS and skip views the layout lacks. Each applyData writes
    // getText for its field. configure runs last, so it can replace applyData or other holder
    // settings.
    val fieldHolders: List<FieldHolder> = FIELDS.mapNotNull { (infoId, viewId) ->
        customerViews.find(viewId)?.let { field ->
            FieldHolder(infoId, field, if (infoId in PASSPORT_FIELDS) TAG_PASSPORT else TAG_PERSONAL).also { holder ->
                holder.applyData = { customer -> holder.field.text = getText(infoId, customer) }
                configure(holder)
            }
        }
    }

    // Replaced by updateData and by gender picks; getCustomerWithFieldsData starts from it.
    private var customer = Customer()

    init {
        // Listeners are set only on holders that exist, so a layout without these views opens no
        // dialogs.
        holder(InfoId.BIRTHDAY_FRAME)?.field?.setOnClickListener { showBirthdayPicker() }
        holder(InfoId.GENDER_SPINNER)?.field?.setOnClickListener { showGenderPicker() }
    }

    val hasPersonalFields: Boolean
        get() = fieldHolders.any { it.isVisible && it.tag == TAG_PERSONAL }

    val hasPassportFields: Boolean
        get() = fieldHolders.any { it.isVisible && it.tag == TAG_PASSPORT }

    /** Shows the fields that the scheme names and fills them from the customer. */
    fun updateData(scheme: CustomerScheme?, customer: Customer) {
        this.customer = customer
        fieldHolders.forEach { holder ->
            val schemeField = scheme?.fields?.firstOrNull { it.infoId == holder.infoId }
            holder.isVisible = schemeField != null
            holder.isRequired = schemeField?.isRequired ?: false
            // Hidden fields are filled too, so showing one later displays current data.
            holder.applyData(customer)
        }
    }

    /** Marks every shown required field that is empty; true when there is none. */
    fun checkFields(): Boolean {
        // Hidden fields are never checked, and whitespace-only text counts as empty.
        val emptyFields = fieldHolders.filter { it.isVisible && it.isRequired && it.field.text.isNullOrBlank() }
        // Errors are only set here, never cleared.
        emptyFields.forEach { it.field.error = fragment.getString(R.string.customer_field_required) }
        return emptyFields.isEmpty()
    }

    /** The customer with the values of the shown fields. */
    fun getCustomerWithFieldsData(): Customer = customer.copy(
        lastName = getFieldText(InfoId.LAST_NAME) ?: customer.lastName,
        firstName = getFieldText(InfoId.FIRST_NAME) ?: customer.firstName,
        birthday = getFieldText(InfoId.BIRTHDAY_FRAME) ?: customer.birthday,
        email = getFieldText(InfoId.EMAIL) ?: customer.email,
        card = getFieldText(InfoId.CARD) ?: customer.card,
        passportSeries = getFieldText(InfoId.PASS_SERIES) ?: customer.passportSeries,
        passportNumber = getFieldText(InfoId.PASS_NUMBER) ?: customer.passportNumber
    )

    // Ignores other request codes, so the fragment can forward every date result. LocalDate takes
    // the month 1-based, like the monthOfYear used to open the picker.
    fun handleDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int) {
        if (requestCode == DIALOG_BIRTHDAY) {
            // Written in ISO form, e.g. 1990-01-01. showBirthdayPicker parses it back, and
            // getCustomerWithFieldsData stores it as the birthday.
            holder(InfoId.BIRTHDAY_FRAME)?.field?.text = LocalDate(year, month, day).toString()
        }
    }

    fun handleGenderPickerResult(dialogId: Int, item: Int) {
        if (dialogId == DIALOG_GENDER) {
            // An index outside GENDERS sets gender to null.
            customer = customer.copy(gender = GENDERS.getOrNull(item))
            // Refills only the gender field, so edits in other fields stay.
            holder(InfoId.GENDER_SPINNER)?.applyData?.invoke(customer)
        }
    }

    private fun showBirthdayPicker() {
        // With no visible, non-blank birthday, opens at 1990-01-01. LocalDate.parse expects the
        // ISO form that handleDatePickerResult writes.
        val date = getFieldText(InfoId.BIRTHDAY_FRAME)?.let { LocalDate.parse(it) } ?: LocalDate(1990, 1, 1)
        DatePickerDialogFragment.newInstance(DIALOG_BIRTHDAY, fragment.getString(R.string.customer_birthday),
            date.year, date.monthOfYear, date.dayOfMonth, null, null)
            .show(fragment.childFragmentManager, "birthday")
    }

    private fun showGenderPicker() {
        val items = GENDERS.map { getGenderTitle(it) }
        // Preselects -1 when the gender is null or not in GENDERS.
        SingleChoiceDialogFragment.newInstance(DIALOG_GENDER, items, GENDERS.indexOf(customer.gender))
            .show(fragment.childFragmentManager, "gender")
    }

    // First holder with the id, or null if its view was missing.
    private fun holder(infoId: InfoId) = fieldHolders.firstOrNull { it.infoId == infoId }

    private fun getFieldText(infoId: InfoId) =
        holder(infoId)?.takeIf { it.isVisible }?.field?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }

    private fun getText(infoId: InfoId, customer: Customer): String? = when (infoId) {
        InfoId.LAST_NAME -> customer.lastName
        InfoId.FIRST_NAME -> customer.firstName
        InfoId.BIRTHDAY_FRAME -> customer.birthday
        // Gender is shown as a localized title, not as the stored value.
        InfoId.GENDER_SPINNER -> customer.gender?.let { getGenderTitle(it) }
        InfoId.EMAIL -> customer.email
        InfoId.CARD -> customer.card
        InfoId.PASS_SERIES -> customer.passportSeries
        InfoId.PASS_NUMBER -> customer.passportNumber
        else -> customer.getInfo(infoId)
    }

    /** The customer with the values of the shown fields. */
    @get:JvmName("customerWithFieldsData")
    val customerWithFieldsData: Customer
        get() = getCustomerWithFieldsData()

    // Any value other than "female" gets the male title.
    private fun getGenderTitle(gender: String) =
        fragment.getString(if (gender == "female") R.string.gender_female else R.string.gender_male)

    companion object {
        private const val TAG_PERSONAL = "data_personal"
        private const val TAG_PASSPORT = "data_passport"
        // Ids the fragment passes back; results under any other id are ignored.
        private const val DIALOG_BIRTHDAY = 7101
        private const val DIALOG_GENDER = 7102
        // The list order defines the gender dialog's indices: 0 is male, 1 is female.
        private val GENDERS = listOf("male", "female")
        // Fields in this set count toward hasPassportFields; all others count toward
        // hasPersonalFields.
        private val PASSPORT_FIELDS = setOf(InfoId.PASS_SERIES, InfoId.PASS_NUMBER)

        // Pairs each info id with its view id; the order here is the order of fieldHolders.
        private val FIELDS = listOf(
            InfoId.LAST_NAME to R.id.customerLastNameField,
            InfoId.FIRST_NAME to R.id.customerFirstNameField,
            InfoId.BIRTHDAY_FRAME to R.id.customerBirthdayField,
            InfoId.GENDER_SPINNER to R.id.customerGenderField,
            InfoId.EMAIL to R.id.customerEmailField,
            InfoId.CARD to R.id.customerCardField,
            InfoId.PASS_SERIES to R.id.customerPassportSeriesField,
            InfoId.PASS_NUMBER to R.id.customerPassportNumberField
        )
    }
}
