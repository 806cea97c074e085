/*
 * Plain view subclass for use as a divider.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AppDivider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
