/*
 * A ProgressBar subclass adding no behaviour, built through one @JvmOverloads constructor.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class AppProgressBar4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
