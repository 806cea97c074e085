package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import javax.inject.Inject

class CountryLogicImpl @Inject constructor() : CountryLogic
