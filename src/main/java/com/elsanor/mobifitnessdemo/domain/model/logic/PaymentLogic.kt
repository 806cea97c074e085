/*
 * A payment flow built around one observed PaymentModel. setData starts it from Args,
 * selectVariant picks a variant, and payment submits the model. The status calls report how the
 * payment went.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.dto.PaymentHookDto
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import rx.Observable

interface PaymentLogic {
    fun observeModel(): Observable<PaymentModel>
    fun setData(args: PaymentModel.Args): Observable<PaymentModel>
    fun selectVariant(variantId: String): Observable<PaymentModel>
    fun payment(model: PaymentModel): Observable<PaymentModel>
    fun getPaymentStatus(paymentId: String): Observable<String>
    fun getHookStatus(hookId: String): Observable<List<PaymentHookDto>>

    /**
     * Carries the payment status that failed, which also serves as the exception message.
     */
    class PaymentFailException(val paymentStatus: String) : RuntimeException(paymentStatus)

    class PaymentCheckRetryException : RuntimeException()
}
