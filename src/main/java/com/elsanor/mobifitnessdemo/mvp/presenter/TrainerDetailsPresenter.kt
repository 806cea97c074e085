/*
 * Trainer details presenter contract: it takes InstructorDetailsArgsDto, including its
 * isSelectAction flag, and can start a personal training.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.mvp.view.TrainerDetailsView

interface TrainerDetailsPresenter : Presenter<TrainerDetailsView> {
    fun setData(args: InstructorDetailsArgsDto)
    fun createPersonalTraining()
}
