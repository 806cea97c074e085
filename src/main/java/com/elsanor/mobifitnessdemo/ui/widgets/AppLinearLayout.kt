/*
 * A LinearLayout subclass adding nothing; @JvmOverloads gives both the code and XML constructors.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AppLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
