/*
 * The prolongation form's fields, all empty by default, with the card field enabled.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class ProfileOldProlongateViewModel(
    val name: String = "",
    val phone: String = "",
    val phoneMask: String = "",
    val card: String = "",
    val isCardEnabled: Boolean = true
)
