/*
 * The club shop: its products, a purchase of one object for a recipient that may be null, and the
 * phone masks by country.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.api.models.ShopPurchase
import com.elsanor.mobifitnessdemo.api.models.ShopRecipient
import com.elsanor.mobifitnessdemo.api.models.ShopSku
import rx.Observable

interface ShoppingLogic {
    /** The products of the club; the current club for 0. */
    fun getSkus(clubId: Long): Observable<List<ShopSku>>
    /**
     * clubId and objectId name what is bought. A null recipient sends none.
     */
    fun createPurchase(clubId: Long, objectId: String, recipient: ShopRecipient?): Observable<ShopPurchase>
    fun getPhoneMasks(): Observable<List<CountryPhoneMask>>
}
