/*
 * A NumberPicker subclass adding no behaviour, built through one @JvmOverloads constructor.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class AppNumberPicker4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs)
