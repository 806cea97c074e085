/*
 * Presenter contract for choosing a payment form variant: args come by param id, the choice by
 * variant id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingVariantView

interface PaymentFormSelectingVariantPresenter : Presenter<PaymentFormSelectingVariantView> {
    fun setData(paramId: String)
    fun selectVariant(variantId: String)
}
