/*
 * Passes shop requests to the server: the club's SKUs, purchases for an object with an optional
 * recipient, and the phone masks per country.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.api.models.ShopPurchase
import com.elsanor.mobifitnessdemo.api.models.ShopPurchaseRequest
import com.elsanor.mobifitnessdemo.api.models.ShopRecipient
import com.elsanor.mobifitnessdemo.api.models.ShopSku
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable
import javax.inject.Inject

class ShoppingLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val clubPrefs: ClubPrefs
) : ShoppingLogic {

    /**
     * A clubId of 0 means the club from ClubPrefs; any other value is used as given.
     */
    override fun getSkus(clubId: Long): Observable<List<ShopSku>> =
        serverApi.getShopSkus(if (clubId == 0L) clubPrefs.id else clubId)

    /**
     * The recipient may be null and is passed on as it is.
     */
    override fun createPurchase(clubId: Long, objectId: String, recipient: ShopRecipient?): Observable<ShopPurchase> =
        serverApi.createShopPurchase(ShopPurchaseRequest(clubId, objectId, recipient))

    override fun getPhoneMasks(): Observable<List<CountryPhoneMask>> = serverApi.getPhoneMasks()
}
