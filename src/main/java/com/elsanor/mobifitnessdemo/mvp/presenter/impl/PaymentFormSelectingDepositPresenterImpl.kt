/*
 * Presenter for a payment screen where the user picks which account deposit pays a total. setData
 * loads stored arguments, optionally pins the customer's account info, then zips the current
 * payment model, account settings and a money format into a view model kept in a BehaviorSubject.
 * An attached view gets debounced snapshots of that subject. Deposits are grouped into a master
 * section and a customer section. selectVariant reads the args filled in by setData, selects the
 * chosen variant, stores a success result when a result key exists, then finishes the view.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountDeposit
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.AccountPinnedInfoArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentTypeSelectingArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfo
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoSender
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingDepositPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingDepositView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingDepositViewModel

import kotlin.comparisons.compareBy

import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class PaymentFormSelectingDepositPresenterImpl(
    accountLogic: AccountLogic,
    private val paymentLogic: PaymentLogic,
    private val countryLogic: CountryLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val pinnableInfoSender: PinnableInfoSender
) : BaseAppPresenter<PaymentFormSelectingDepositView>(accountLogic), PaymentFormSelectingDepositPresenter {

    /**
     * Held only while a view is attached; onViewDetached cancels it and clears it.
     */
    private var viewModelSubscription: Subscription? = null
    /**
     * Id of the last loaded argument set; it stays empty until setData runs.
     */
    private var paramId: String = ""
    private var args: PaymentTypeSelectingArgs = PaymentTypeSelectingArgs()

    /**
     * Starts with an empty view model, so a newly attached view gets the latest state at once;
     * every change goes through copy.
     */
    private val viewModelSubject =
        BehaviorSubject.create(PaymentFormSelectingDepositViewModel())

    override fun setData(paramId: String) {
        // A repeated call with the same id is skipped, so the data is not loaded again.
        if (this.paramId == paramId) return
        this.paramId = paramId
        // Reset before the async load, so values from a previous id are not used in the meantime.
        args = PaymentTypeSelectingArgs()

        // isLoading is set on subscribe and cleared on unsubscribe, which also covers completion
        // and error.
        argsStorage.getArgs(paramId, PaymentTypeSelectingArgs())
            .doOnNext { args = it }
            .doOnNext { putCustomerInfo() }
            .flatMap { loadData() }
            .doOnSubscribe { viewModelSubject.update { it.copy(isLoading = true) } }
            .doOnUnsubscribe { viewModelSubject.update { it.copy(isLoading = false) } }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    private fun putCustomerInfo() {
        // With a blank customer id nothing is pinned.
        if (args.customerId.isBlank()) return
        val pinnedArgs = AccountPinnedInfoArgs(args.customerId, "shop")
        pinnableInfoSender.put(PinnableInfo("pinnable_account_info", pinnedArgs))
    }

    /**
     * zip emits once, after one value from each source; first() takes only the current payment
     * model. The third source reads settings for args.customerId and resolves the money format of
     * that account's default club.
     */
    private fun loadData(): Observable<Boolean> =
        Observable.zip(
            paymentLogic.observeModel().first(),
            accountLogic.getSettingsDbFirst(),
            accountLogic.getSettingsDbFirst(args.customerId)
                .flatMap { countryLogic.getMoneyFormatForClub(it.getDefaultClubId().toString()) },
            ::updateViewModel
        )

    private fun updateViewModel(
        model: PaymentModel,
        settings: AccountSettings,
        format: MoneyFormat
    ): Boolean {
        viewModelSubject.update {
            it.copy(
                selectedItemId = args.selectedItemId,
                customerDeposits = createCustomerDeposits(model, settings),
                moneyFormat = format
            )
        }
        // The value only marks completion of the zip.
        return true
    }

    private fun createCustomerDeposits(
        model: PaymentModel,
        settings: AccountSettings
    ): List<PaymentFormSelectingDepositViewModel.CustomerDeposits> {

        val availableDepositIdsMap = getAvailableDepositIdsMap(model)
        // Each variant yields its "account" payment paired with the variant id. Variants without
        // one, or whose deposit is missing from model.deposits, are dropped. Grouping by isMaster
        // gives at most two sections, master first, then ordered by name.
        return model.paymentsTypes.values.asSequence()
            .mapNotNull { variant ->
                variant.payments.find { it.type == "account" }?.let { variant.id to it }
            }
            .filter { model.deposits.containsKey(it.second.depositId) }
            .groupBy { it.second.isMaster }
            .map { (master, list) ->
                createCustomerDeposits(
                    master,
                    settings,
                    model.args.amount,
                    list,
                    model.deposits,
                    availableDepositIdsMap
                )
            }
            .sortedWith(compareBy({ !it.isMaster }, { it.customerName }))
    }

    // Deposit id of each variant's account payment -> whether that variant combines several payments
    private fun getAvailableDepositIdsMap(model: PaymentModel) =
        model.paymentsTypes.values
            .map { variant ->
                val payments = variant.payments
                // A variant without an account payment gets a blank id, which is filtered out
                // below. If several variants share a deposit id, toMap keeps the last.
                val depositId = payments.find { it.type == "account" }?.depositId ?: ""
                depositId to (payments.size > 1)
            }
            .filter { it.first.isNotBlank() }
            .toMap()

    private fun createCustomerDeposits(
        isMaster: Boolean,
        settings: AccountSettings,
        payTotal: Number,
        payments: List<Pair<String, PaymentModel.Payment>>,
        deposits: Map<String, AccountDeposit>,
        availableDepositIdsMap: Map<String, Boolean>
    ): PaymentFormSelectingDepositViewModel.CustomerDeposits {
        // The master section uses an empty customer id and the account's own user name. The other
        // section uses the args customer and the relative's full name, or an empty name if that
        // relative is unknown.
        val customerId = if (isMaster) "" else args.customerId
        val name = when {
            isMaster -> settings.userName
            else -> settings.relatives[customerId]?.fullName ?: ""
        }
        // Payments whose deposit is not in the map are dropped.
        val customerDeposits = payments
            .mapNotNull { (id, payment) -> deposits[payment.depositId]?.let { id to it } }
            .createDeposits(payTotal, availableDepositIdsMap)
        return PaymentFormSelectingDepositViewModel.CustomerDeposits(
            customerId = customerId,
            customerName = name,
            isMaster = isMaster,
            deposits = customerDeposits
        )
    }

    private fun List<Pair<String, AccountDeposit>>.createDeposits(
        payTotal: Number,
        availableDepositIdsMap: Map<String, Boolean>
    ) = map { (variantId, deposit) ->
        val balance: Number = deposit.balance.toDoubleOrNull() ?: 0
        // Enabled if the deposit's variant combines several payments or the balance covers the
        // total. Example: balance "300.50" with a total of 500 is disabled for a single-payment
        // variant and enabled for a multi-payment one.
        val enabled = availableDepositIdsMap[deposit.id] == true || balance.toDouble() >= payTotal.toDouble()
        PaymentFormSelectingDepositViewModel.Deposit(
            id = deposit.id,
            name = deposit.name,
            balance = balance,
            enabled = enabled,
            selectionId = variantId
        )
    }

    /**
     * An unknown variantId raises MobiException, so nothing is selected and the view is not
     * finished. finishWithResult runs only on completion.
     */
    override fun selectVariant(variantId: String) {
        paymentLogic.observeModel()
            .first()
            .map { model -> model.paymentsTypes[variantId] ?: throw MobiException(-1, "selected payment type not exists") }
            .flatMap { paymentLogic.selectVariant(it.id) }
            .doOnNext {
                // A result is stored only when the caller supplied a key.
                if (args.resultKey.isNotBlank()) {
                    resultStorage.putResult(args.resultKey, ResultDto.success("success"))
                }
            }
            .handleThreads()
            .doOnCompleted { runViewAction { view?.finishWithResult(true) } }
            .subscribe(PresenterRxObserver())
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The 50 ms debounce merges bursts, such as the loading flag toggling right around a data
        // update, into one delivery.
        viewModelSubscription = viewModelSubject
            .debounce(50, TimeUnit.MILLISECONDS)
            .handleThreads()
            .subscribe { model -> view?.onDataChanged(model) }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Stops delivery to a detached view. Clearing the field lets the next attach subscribe
        // afresh.
        viewModelSubscription?.unsubscribe()
        viewModelSubscription = null
    }
}
