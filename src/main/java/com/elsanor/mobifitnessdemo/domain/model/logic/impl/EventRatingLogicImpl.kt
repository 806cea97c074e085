package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import javax.inject.Inject

class EventRatingLogicImpl @Inject constructor() : EventRatingLogic
