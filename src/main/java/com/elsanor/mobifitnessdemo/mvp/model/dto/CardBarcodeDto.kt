/*
 * Carries a card barcode's value, label and name, each possibly null.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

data class CardBarcodeDto(val value: String?, val label: String?, val name: String?)
