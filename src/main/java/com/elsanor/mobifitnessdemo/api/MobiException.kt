/*
 * Server error that keeps a numeric code beside its message.
 */
package com.elsanor.mobifitnessdemo.api

class MobiException(val code: Int, message: String) : Exception(message)
