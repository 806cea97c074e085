/*
 * A city by id and title; the defaults are id 0 and a null title.
 */
package com.elsanor.mobifitnessdemo.api.models

data class City(val id: Long = 0, val title: String? = null)
