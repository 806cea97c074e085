/*
 * Builds a priced row list for a shop screen in one of two modes, and turns a tapped row into
 * stored args for a details screen. With priceTypes set, the rows are the price types of one
 * stored SKU. Otherwise they are the club's SKUs, optionally narrowed to given ids. The loaded
 * source is kept in skuArgs or skus so that selectItem can map a row position back to it, so
 * loadItems must deliver before selectItem is called.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.ShopSku
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingListArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingSkuArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListItem
import rx.Observable

class ShoppingListPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<ShoppingListView>(accountLogic), ShoppingListPresenter {

    /**
     * Filled only in the SKU-list mode. Being non-empty is what makes selectItem treat positions
     * as SKU indexes.
     */
    private var skus = emptyList<ShopSku>()
    /**
     * Filled only in the price-type mode. Its price types are indexed by row position.
     */
    private var skuArgs = ShoppingSkuArgsDto()

    override fun loadItems(paramId: String, priceTypes: Boolean) {
        val items = if (priceTypes) {
            argsStorage.getArgs(paramId, ShoppingSkuArgsDto()).flatMap { args ->
                skuArgs = args
                countryLogic.getMoneyFormatForClub(args.sku.clubId.toString())
                    .map { format -> args.sku.priceTypes.orEmpty().map { ShoppingListItem(it.title, priceText(it.price, format)) } }
            }
        } else {
            // zip waits for both the SKU list and the club's money format. An empty skuIds keeps
            // every SKU; otherwise only listed ids stay. For example, ids [2] over SKUs 1, 2 and 3
            // keeps just SKU 2.
            argsStorage.getArgs(paramId, ShoppingListArgsDto()).flatMap { args ->
                Observable.zip(
                    shoppingLogic.getSkus(args.clubId).map { all -> all.filter { args.skuIds.isEmpty() || it.id in args.skuIds } },
                    countryLogic.getMoneyFormatForClub(args.clubId.toString())
                ) { list, format ->
                    skus = list
                    list.map { ShoppingListItem(it.title, priceText(it.price, format)) }
                }
            }
        }
        items.handleThreads().subscribe(object : PresenterRxObserver<List<ShoppingListItem>>() {
            override fun onNext(o: List<ShoppingListItem>) {
                view?.onItemsLoaded(o)
            }
        })
    }

    /**
     * A null price gives empty text. Otherwise the string is parsed with toBigDecimal, which
     * throws on non-numeric text, and formatted for the club.
     */
    private fun priceText(price: String?, moneyFormat: MoneyFormat) = price?.let { moneyFormat.format(it.toBigDecimal()) }.orEmpty()

    override fun selectItem(position: Int) {
        // The position must lie within the list last shown. A price-type row yields a copy of the
        // stored args carrying that price type's id.
        val args = if (skus.isNotEmpty()) ShoppingSkuArgsDto(skus[position])
        else skuArgs.copy(priceTypeId = skuArgs.sku.priceTypes.orEmpty()[position].id)
        argsStorage.putArgs(args).handleThreads().subscribe(object : PresenterRxObserver<String>() {
            override fun onNext(o: String) {
                view?.openDetails(o)
            }
        })
    }
}
