/*
 * Holds a personal training booking as it is built: who it is for, the club, the Sku, the
 * instructor, the time and a comment, with flags on what may be changed or submitted. Every choice
 * starts as null, or blank for the customer, and every flag starts false. The nested Instructor
 * and Slots types carry the picker screens' own states, each with an EMPTY default.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/**
 * The personal training booking draft as the summary shows it; the pickers write their choice into it.
 */
data class PersonalTrainingViewModel(
    val customer: Customer = Customer("", "", true),
    val availableCustomers: List<Customer> = emptyList(),
    val club: Club? = null,
    val sku: Sku? = null,
    val instructor: Instructor? = null,
    val slot: Slot? = null,
    val comment: String = "",
    val changeCustomerAllowed: Boolean = false,
    val changeClubAllowed: Boolean = false,
    val withoutInstructorAllowed: Boolean = false,
    val commentAllowed: Boolean = false,
    val submitAllowed: Boolean = false
) {
    /**
     * A customer the booking can be for. The draft's default is a blank customer with an empty id
     * and title and isSelf true.
     */
    data class Customer(val id: String, val title: String, val isSelf: Boolean)

    /**
     * Both title and phone may be null, so a club can arrive without them.
     */
    data class Club(val id: Long, val title: String?, val phone: String?)

    /**
     * priceText may be null, while description is always a string.
     */
    data class Sku(val id: String, val title: String, val priceText: String?, val description: String)

    /**
     * An instructor's card. Every field has a default, so a details screen can start from EMPTY
     * before loading, with isLoading and isSelectAllowed both false.
     */
    data class Instructor(
        val id: String = "",
        val clubId: String = "",
        val title: String = "",
        val role: String? = null,
        val thumbnail: String = "",
        val rating: Float = 0f,
        val commentsCount: Int = 0,
        val description: String = "",
        val isLoading: Boolean = false,
        val isSelectAllowed: Boolean = false,
        val isSocialEnabled: Boolean = false,
        val socialVk: String = "",
        val socialFacebook: String = "",
        val socialInstagram: String = "",
        val socialTwitter: String = ""
    ) {
        companion object {
            val EMPTY = Instructor()
        }
    }

    /**
     * dateTime is nullable, so a Slot can exist without a chosen time.
     */
    data class Slot(val dateTime: DateTime?)

    /**
     * dates is nullable, so a null value can be told apart from an empty list of days. Times for
     * the selected date are split into morning, afternoon and evening lists. noDatesAlert and
     * isNoSlotsAvailable are separate flags.
     */
    data class Slots(
        val isDatesLoading: Boolean = false,
        val isSlotsLoading: Boolean = false,
        val dates: List<DateTime>? = null,
        val selectedDate: DateTime? = null,
        val morningSlots: List<DateTime> = emptyList(),
        val afternoonSlots: List<DateTime> = emptyList(),
        val eveningSlots: List<DateTime> = emptyList(),
        val selectedSlot: DateTime? = null,
        val isConfirmAllowed: Boolean = false,
        val noDatesAlert: Boolean = false,
        val isNoSlotsAvailable: Boolean = false
    ) {
        companion object {
            val EMPTY = Slots()
        }
    }
}
