package com.elsanor.mobifitnessdemo.domain.model.datasource

import javax.inject.Inject
import javax.inject.Singleton

/** Arguments handed from one screen to the next, in memory. */
@Singleton
class ArgsStorage @Inject constructor()
