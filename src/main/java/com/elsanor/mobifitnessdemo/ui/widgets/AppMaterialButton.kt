/*
 * A MaterialButton subclass with no added behaviour; @JvmOverloads supplies the one- and
 * two-argument constructors.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class AppMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialButton(context, attrs)
