package com.elsanor.mobifitnessdemo.api.models

/** What the franchise lets a customer change in a personal training booking. */
data class PersonalTrainingSettings(
    val changeCustomerAllowed: Boolean = false,
    val changeClubAllowed: Boolean = false,
    val withoutInstructorAllowed: Boolean = false,
    val commentAllowed: Boolean = false
)

/** A club's personal training service; a paid one is booked through the club booking. */
data class PersonalTrainingSku(
    val id: String = "",
    val title: String = "",
    val price: Double = 0.0,
    val description: String = "",
    val paymentRequired: Boolean = false
)

/** The signed-in customer or one of the relatives that may be booked for. */
data class PersonalTrainingCustomer(val id: String = "", val title: String = "", val isSelf: Boolean = false)

/** A booking; dateTime as "yyyy-MM-dd'T'HH:mm", no trainer for any of the service's trainers. */
data class PersonalTrainingRequest(
    val clubId: Long,
    val serviceId: String,
    val trainerId: String?,
    val dateTime: String,
    val customerId: String,
    val comment: String
)

/** The created training; one that needs payment or confirmation waits for the club booking. */
data class PersonalTrainingResponse(val id: String = "", val paymentRequired: Boolean = false)
