/*
 * A deposit's id, its name, and its balance kept as text.
 */
package com.elsanor.mobifitnessdemo.domain.model.dto

data class AccountDeposit(val id: String, val name: String, val balance: String)
