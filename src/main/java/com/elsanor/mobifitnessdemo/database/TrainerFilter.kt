package com.elsanor.mobifitnessdemo.database

/** A trainer filter as Prefs stores it under its filter id. */
class TrainerFilter
