package com.elsanor.mobifitnessdemo.domain.model.preferences

import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in customer's account data. */
@Singleton
class AccountPrefs @Inject constructor()
