package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import javax.inject.Inject

class AccountLogicImpl @Inject constructor() : AccountLogic
