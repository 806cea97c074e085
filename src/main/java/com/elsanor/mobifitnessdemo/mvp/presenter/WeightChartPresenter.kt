/*
 * Weight chart presenter contract that adds nothing to the base Presenter.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.WeightChartView

interface WeightChartPresenter : Presenter<WeightChartView>
