package com.elsanor.mobifitnessdemo.database

import javax.inject.Inject
import javax.inject.Singleton

/** The app's local database. */
@Singleton
class DatabaseHelper @Inject constructor()
