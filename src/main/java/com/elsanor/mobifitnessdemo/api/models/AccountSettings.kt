package com.elsanor.mobifitnessdemo.api.models

/** The customer's loyalty account settings. */
class AccountSettings
