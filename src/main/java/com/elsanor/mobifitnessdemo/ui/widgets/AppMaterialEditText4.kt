/*
 * An AppCompatEditText subclass with no added behaviour; @JvmOverloads supplies the one- and
 * two-argument constructors.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AppMaterialEditText4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
