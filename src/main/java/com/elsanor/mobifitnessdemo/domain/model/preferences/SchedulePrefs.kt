package com.elsanor.mobifitnessdemo.domain.model.preferences

import javax.inject.Inject
import javax.inject.Singleton

/** The schedule screens' saved choices. */
@Singleton
class SchedulePrefs @Inject constructor()
