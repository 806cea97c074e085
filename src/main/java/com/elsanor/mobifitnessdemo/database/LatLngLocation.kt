/*
 * A point as latitude and longitude, compared by value.
 */
package com.elsanor.mobifitnessdemo.database

data class LatLngLocation(val lat: Double, val lng: Double)
