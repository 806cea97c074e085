package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs

class LoginLogicImpl(
    private val serverApi: ServerApi,
    private val accountLogic: AccountLogic,
    private val clubLogic: ClubLogic,
    private val authPrefs: AuthPrefs
) : LoginLogic
