/*
 * Hosts a modal payment form screen built from one component, "payment_mixed", whose parameter
 * bundle carries the given param id. createIntent stores the list of component ids as one extra
 * and each component's bundle under its own "COMPONENT:" key. After injection finishes, if the
 * launching intent passes the IntentUtils deep-link check, the activity starts SplashActivity's
 * new-task intent and closes. A later matching intent delivered through onNewIntent instead tells
 * the hosted PaymentFormFragment that payment succeeded.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.elsanor.mobifitnessdemo.utils.LogHelper
import com.elsanor.mobifitnessdemo.utils.putParamId

class PaymentFormActivity : DesignActivity() {
    companion object {
        const val TAG: String = "PaymentFormActivity"

        fun createIntent(context: Context, paramId: String): Intent {
            val components = mapOf(
                "payment_mixed" to Bundle().putParamId(paramId)
            )
            val intent = Intent(context, PaymentFormActivity::class.java)
            // Component ids first, then each component's params under its own key
            intent.putExtra("EXTRA_COMPONENTS", components.map { it.key }.toTypedArray())
            components.forEach { (key, bundle) -> intent.putExtra("COMPONENT:$key", bundle) }
            return intent
        }
    }

    override fun getActivityTitle(): String? {
        // The payment form string is used only when the base title is null.
        return super.getActivityTitle() ?: getString(R.string.payment_form_title)
    }

    override fun onInjectionFinished() {
        super.onInjectionFinished()
        if (IntentUtils.isSberDeepLink(intent)) {
            startActivity(SplashActivity.createNewTaskIntent(this))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogHelper.d(TAG, "onNewIntent. Data: ${intent?.data?.toString()}")
        if (IntentUtils.isSberDeepLink(intent)) {
            // Null when no PaymentFormFragment is attached, in which case the success call is
            // skipped and nothing is logged.
            val paymentFormFragment = findComponentOfType<PaymentFormFragment>()
            paymentFormFragment?.onSberpayPaymentSucceed()
        } else {
            LogHelper.d(TAG, "onNewIntent. Fail to handle Payment deepLink: ${intent?.toString()}")
        }
    }

    override fun isModal(): Boolean = true

    override fun getScreenName(): String = "payment_mixed"
}
