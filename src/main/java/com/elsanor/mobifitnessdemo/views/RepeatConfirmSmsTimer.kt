package com.elsanor.mobifitnessdemo.views

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R

/**
 * Counts down the seconds until another code may be asked for, then hides the countdown and enables the
 * resend label.
 */
class RepeatConfirmSmsTimer(
    private val resendLabel: TextView,
    private val timerView: TextView,
    timeoutMs: Long,
    private val warningColor: Int,
    private val linkColor: Int
) : CountDownTimer(timeoutMs, DateUtils.SECOND_IN_MILLIS) {

    override fun onTick(millisUntilFinished: Long) {
        timerView.setTextColor(warningColor)
        // Rounds up so the label never shows 0 while time remains: 4001 ms left shows 5, and 4000
        // ms shows 4.
        timerView.text = timerView.context.getString(
            R.string.screen_auth_confirmation_resend_timer_template, (millisUntilFinished + 999) / 1000
        )
    }

    override fun onFinish() {
        timerView.visibility = TextView.GONE
        resendLabel.isEnabled = true
        resendLabel.setTextColor(linkColor)
    }
}
