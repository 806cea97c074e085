/*
 * Franchise-wide settings: contact details, social tags, switches and nested groups of settings.
 * Every field is nullable or defaulted, so an instance can be built from only some of them.
 */
package com.elsanor.mobifitnessdemo.api.models

/**
 * visibleWeeksCount, phoneMask, features, customerProperties, loyalty and the other nested groups
 * default to null, so each reader needs its own fallback.
 */
data class FranchiseSettings(
    val title: String? = null,
    val siteUrl: String? = null,
    val phone: String? = null,
    val vkTag: String? = null,
    val facebookTag: String? = null,
    val twitterTag: String? = null,
    val instagramTag: String? = null,
    val telegramTag: String? = null,
    val odnoklassnikiTag: String? = null,
    val callButtonEnabled: Boolean = false,
    val features: FranchiseFeatures? = null,
    val iconPack: String? = null,
    val palette: String? = null,
    val customerProperties: CustomerSettings? = null,
    val navigation: List<NavigationItem>? = null,
    val visibleWeeksCount: Int? = null,
    val phoneMask: String? = null,
    val authTypes: List<String>? = null,
    val loyaltyRulesUrl: String? = null,
    val registrationUrl: String? = null,
    val ratingSystem: RatingSystem? = null,
    val personalTraining: PersonalTrainingSettings? = null,
    val referralText: String? = null,
    val loyalty: LoyaltySettings? = null,
    val paymentPromoCodeEnabled: Boolean = false
)

/**
 * Holds the single flag isSpa, false by default.
 */
data class FranchiseFeatures(val isSpa: Boolean = false)

/**
 * Customer-facing switches; all four are false unless set.
 */
data class CustomerSettings(
    val socialNetworksEnabled: Boolean = false,
    val showTrainersInClubActivity: Boolean = false,
    val allClubSchedulesAllowed: Boolean = false,
    val mobifitnessCopyrightEnabled: Boolean = false
)

/** The loyalty programme: statuses by the total points earned, and which of its screens the app offers. */
data class LoyaltySettings(
    val levels: List<LoyaltyLevel> = emptyList(),
    val text: String? = null,
    val onlyAccumulation: Boolean = false,
    val historyEnabled: Boolean = false,
    val helpEnabled: Boolean = false,
    val gettingEnabled: Boolean = false,
    val prizesEnabled: Boolean = false
)

/** A status, reached at [points] earned in total. */
data class LoyaltyLevel(val title: String = "", val points: Int = 0)
