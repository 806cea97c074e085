package com.elsanor.mobifitnessdemo.domain.model.logic

interface CountryLogic
