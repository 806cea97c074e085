/*
 * Request carrying the id of the club to set as the default.
 */
package com.elsanor.mobifitnessdemo.api.models

data class DefaultClubRequest(val clubId: Long)
