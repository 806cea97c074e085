/*
 * Loads the promo-code arguments stored under an id, shows their code, and on confirmation writes
 * the chosen code as a success result under the arguments' result key before closing the screen.
 * setData must run first: until its arguments arrive, args is a default PromoCodeArgs, so a
 * confirm would write under that default's key.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.PromoCodeArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView

class PromoCodeEditPresenterImpl(
    accountLogic: AccountLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<PromoCodeEditView>(accountLogic), PromoCodeEditPresenter {

    /**
     * Replaced by the loaded arguments in setData; confirmPromoCode reads only its resultKey.
     */
    private var args = PromoCodeArgs()

    override fun setData(paramId: String) {
        argsStorage.getArgs(paramId, PromoCodeArgs())
            .handleThreads()
            .doOnNext {
                args = it
                // The view gets the stored code so the field opens with it filled in.
                runViewAction { view?.onDataChanged(it.promoCode) }
            }
            .subscribe(PresenterRxObserver())
    }

    /** The code goes back to the payment form, which prices with it; "" resets it. */
    override fun confirmPromoCode(promoCode: String) {
        // Stored before finishWithResult, so the result is in place by the time the screen closes.
        resultStorage.putResult(args.resultKey, ResultDto.success(promoCode))
        runViewAction { view?.finishWithResult(true) }
    }
}
