/*
 * Marker screen contract that adds nothing to MvpView's own members.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

interface PointsView : MvpView
