package com.elsanor.mobifitnessdemo.application

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Makes Glide generate GlideApp for the app. */
@GlideModule
class MobiFitnessGlideModule : AppGlideModule()
