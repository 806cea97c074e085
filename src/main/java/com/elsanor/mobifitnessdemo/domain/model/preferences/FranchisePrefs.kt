package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.FranchiseFeatures
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import com.elsanor.mobifitnessdemo.api.models.LoyaltySettings
import com.elsanor.mobifitnessdemo.api.models.NavigationItem
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.api.models.RatingSystem
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FranchisePrefs @Inject constructor() {

    /**
     * Each getter below reads settings again through Prefs.getObject; nothing here caches the
     * value.
     */
    var settings: FranchiseSettings?
        get() = Prefs.getObject(R.string.pref_franchise_settings, FranchiseSettings::class.java)
        set(value) = Prefs.putObject(R.string.pref_franchise_settings, value)

    val vkTag: String?
        get() = settings?.vkTag

    val facebookTag: String?
        get() = settings?.facebookTag

    val twitterTag: String?
        get() = settings?.twitterTag

    val instagramTag: String?
        get() = settings?.instagramTag

    val telegramTag: String?
        get() = settings?.telegramTag

    val odnoklassnikiTag: String?
        get() = settings?.odnoklassnikiTag

    /**
     * False while no settings are stored.
     */
    val isCallButtonEnabled: Boolean
        get() = settings?.callButtonEnabled ?: false

    /**
     * Missing features, rating system or loyalty fall back to a default-constructed object, so
     * these three are never null.
     */
    val features: FranchiseFeatures
        get() = settings?.features ?: FranchiseFeatures()

    /** "canvas" or "cards": how the components are drawn. */
    val paletteName: String
        get() = settings?.palette ?: "canvas"

    /**
     * Returns the first item whose action matches, and NavigationItem.ITEM_NONE when settings,
     * navigation or a match is absent.
     */
    fun findNavigationItemByAction(action: String): NavigationItem =
        settings?.navigation?.firstOrNull { it.action == action } ?: NavigationItem.ITEM_NONE

    val siteUrl: String?
        get() = settings?.siteUrl

    /** How many weeks the schedule's week strip shows. */
    fun getVisibleWeeksCount(): Int = settings?.visibleWeeksCount ?: 2

    /**
     * Without a stored mask the PhoneMask is built from an empty string, never from null.
     */
    val phoneMask: PhoneMask
        get() = PhoneMask(settings?.phoneMask.orEmpty())

    /** The ways the sign-in code may be sent (sms, call, whatsapp, telegram); empty when none is offered. */
    val authTypes: List<String>
        get() = settings?.authTypes.orEmpty()

    val loyaltyRulesUrl: String?
        get() = settings?.loyaltyRulesUrl

    val registrationUrl: String?
        get() = settings?.registrationUrl

    val ratingSystem: RatingSystem
        get() = settings?.ratingSystem ?: RatingSystem()
    fun getFranchiseTitle(): String? = settings?.title

    /** The invitation text; "{{ customer.promoCode }}" stands for the member's promo code. */
    val referralText: String?
        get() = settings?.referralText

    val loyalty: LoyaltySettings
        get() = settings?.loyalty ?: LoyaltySettings()
    /**
     * False when settings or the flag are absent.
     */
    fun isPaymentPromoCodeEnabled(): Boolean = settings?.paymentPromoCodeEnabled ?: false
}
