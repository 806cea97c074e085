/*
 * A material Slider subclass adding no behaviour, built through one @JvmOverloads constructor.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider

class AppSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Slider(context, attrs)
