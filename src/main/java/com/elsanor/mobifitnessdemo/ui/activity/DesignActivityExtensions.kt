package com.elsanor.mobifitnessdemo.ui.activity

import com.elsanor.mobifitnessdemo.ui.common.DesignActivity

/** The screen's first component of that type. */
inline fun <reified T> DesignActivity.findComponentOfType(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
