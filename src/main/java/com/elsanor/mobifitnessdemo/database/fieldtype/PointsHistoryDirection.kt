/*
 * The two directions a points transaction can take: IN or OUT.
 */
package com.elsanor.mobifitnessdemo.database.fieldtype

enum class PointsHistoryDirection { IN, OUT }
