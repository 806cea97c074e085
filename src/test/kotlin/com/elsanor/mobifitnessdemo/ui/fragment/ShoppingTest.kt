/*
 * Drives the shop flow against the server for a signed-in customer: the catalog list, product
 * details, price-type variants, the gift recipient form and the payment form. The helpers chain
 * screens by taking each activity's next started intent and building a new DesignActivity from it.
 * pick and details also wait for content to appear before they return. paymentArgs reads the
 * arguments handed to the payment screen: it finds the stored-args id in the intent, then looks it
 * up in the presenter's private argsStorage through reflection. The tests check both the UI state
 * and what the server recorded.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppPrefixedEditTextLayout
import com.elsanor.mobifitnessdemo.utils.getParamId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShoppingTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        // Every test here needs a signed-in customer, and the free-product test expects that
        // customer's purchase to carry customerId "1".
        AppLaunch.signIn(server, "+79001112233")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * setup() drives the activity through create, start and resume, so its fragments are attached
     * before the caller looks up views.
     */
    private fun open(intent: Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    /**
     * nextStartedActivity consumes the queued intent, so a second call on the same activity gives
     * the following one. The !! fails the test when nothing was started.
     */
    private fun next(activity: Activity): DesignActivity = open(AppLaunch.waitFor { shadowOf(activity).nextStartedActivity }!!)

    /** The item of that title in the list shown (catalog or price types), clicked: its details screen. */
    private fun pick(list: DesignActivity, title: String): DesignActivity {
        // Every row is cast to TextView, so a row of another type fails with ClassCastException.
        // startsWith also matches a row whose text continues after the title.
        val container = list.findViewById<LinearLayout>(R.id.shoppingListContainer)
        val item = AppLaunch.waitFor {
            (0 until container.childCount).map { container.getChildAt(it) as TextView }.firstOrNull { it.text.startsWith(title) }
        }!!
        item.performClick()
        return next(list)
    }

    /** The details of a catalog product, from the start screen's Shop button. */
    private fun details(title: String): DesignActivity {
        val start = AppLaunch.start()!!
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsShopButton).performClick()
        // Waits until the details title has text, so callers read the subtitle and buttons only
        // after the product has loaded.
        return pick(next(start), title).also { screen ->
            AppLaunch.waitFor { screen.findViewById<TextView>(R.id.shoppingSkuDetailsTitleView).text.takeIf { it.isNotEmpty() } }
        }
    }

    /** The payment form that the screen opened, with the args it was given. */
    private fun paymentArgs(screen: DesignActivity): PaymentFormArgsDto {
        // peek leaves the intent queued, so the gift test can still take it later with
        // nextStartedActivity for AppLaunch.pay.
        val intent = AppLaunch.waitFor { shadowOf(screen).peekNextStartedActivity() }!!
        // The payment form must be the intent's only component, named payment_mixed; single()
        // fails if there are more.
        assertEquals("payment_mixed", intent.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.single())
        // The component's bundle is stored under EXTRA_COMPONENT_PREFIX plus its name, and it
        // carries the id that the args were saved under.
        val paramId = intent.getBundleExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + "payment_mixed")!!.getParamId()!!
        val presenter = (screen.supportFragmentManager.fragments.single() as DesignMvpFragment<*, *>).presenter
        // The screen must hold exactly one fragment. getDeclaredField looks only at the
        // presenter's own class, so argsStorage must be declared there under this exact name.
        val storage = presenter.javaClass.getDeclaredField("argsStorage").apply { isAccessible = true }.get(presenter) as ArgsStorage
        // toBlocking().first() blocks the test thread until the storage emits once.
        return storage.getArgs(paramId, PaymentFormArgsDto()).toBlocking().first()
    }

    @Test
    fun buyingAProductOpensThePaymentFormWithItsPriceOnceTheAgreementIsConfirmed() {
        val screen = details("10 visits")
        val buy = screen.findViewById<View>(R.id.shoppingSkuDetailsPurchaseButton)
        assertEquals("4500 RUB", screen.findViewById<TextView>(R.id.shoppingSkuDetailsSubtitleView).text.toString())
        assertEquals("Valid for two months", screen.findViewById<TextView>(R.id.shoppingSkuDetailsRestrictionView).text.toString())
        // Buy starts disabled until the rules checkbox is ticked, and a click at this point must
        // start no activity.
        assertFalse(buy.isEnabled)
        buy.performClick()
        AppLaunch.idle()
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<View>(R.id.shoppingSkuDetailsRulesCheckView).performClick()
        assertTrue(buy.isEnabled)
        buy.performClick()

        val args = paymentArgs(screen)
        assertEquals("shop", args.flow)
        assertEquals(listOf("sku-1"), args.objectIds)
        assertEquals(4500, args.paymentAmount.toInt())
    }

    @Test
    fun aProductWithPriceTypesOpensTheVariantsAndTheChosenPriceReachesThePaymentForm() {
        val screen = details("Monthly membership")
        // A product with price types shows no direct buy button, so its price is chosen from a
        // variants list.
        assertFalse(screen.findViewById<View>(R.id.shoppingSkuDetailsPurchaseButton).isShown)
        screen.findViewById<View>(R.id.shoppingSkuDetailsChoosePriceTypeButton).performClick()

        // The variant's details load separately after the pick, which is why the subtitle is
        // awaited before it is read.
        val variant = pick(next(screen), "Full day")
        AppLaunch.waitFor { variant.findViewById<TextView>(R.id.shoppingSkuDetailsSubtitleView).text.takeIf { it.isNotEmpty() } }
        assertEquals("5000 RUB", variant.findViewById<TextView>(R.id.shoppingSkuDetailsSubtitleView).text.toString())
        variant.findViewById<View>(R.id.shoppingSkuDetailsPurchaseButton).performClick()

        val args = paymentArgs(variant)
        assertEquals(listOf("sku-2-full"), args.objectIds)
        assertEquals(5000, args.paymentAmount.toInt())
    }

    @Test
    fun aGiftIsPaidAndRecordedWithTheRecipientAndAnEmptyEmailSendsNothing() {
        // Sets every deposit balance to 0 before the product is opened. The test then expects a
        // payment amount of the full 4500.
        server.state.getAsJsonArray("deposits").forEach { it.asJsonObject.addProperty("balance", 0) }
        val screen = details("10 visits")
        screen.findViewById<View>(R.id.shoppingSkuDetailsRulesCheckView).performClick()
        screen.findViewById<View>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).performClick()
        val form = next(screen)
        val phone = form.findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField)
        // Waits for the phone prefix to load before typing. The expected phone, 79005556677, is
        // the ten typed digits with 7 in front.
        AppLaunch.waitFor { phone.prefixView.text.takeIf { it.isNotEmpty() } }
        form.findViewById<EditText>(R.id.purchaseRecipientFormNameField).setText("Boris")
        phone.fieldView.setText("9005556677")

        form.findViewById<View>(R.id.purchaseRecipientPurchaseButton).performClick()
        AppLaunch.idle()
        // With name and phone filled but the email left empty, the click must set an error on the
        // email field and start nothing.
        assertEquals("The e-mail is entered incorrectly", form.findViewById<EditText>(R.id.purchaseRecipientFormEmailField).error.toString())
        assertNull(shadowOf(form).nextStartedActivity)

        form.findViewById<EditText>(R.id.purchaseRecipientFormEmailField).setText("boris@example.com")
        form.findViewById<View>(R.id.purchaseRecipientPurchaseButton).performClick()
        val args = paymentArgs(form)
        assertEquals(PaymentFormArgsDto.PurchaseRecipient("Boris", "79005556677", "boris@example.com"), args.purchaseRecipient)
        assertEquals(4500, args.paymentAmount.toInt())

        // pay gets the payment intent that is still queued, because paymentArgs only peeked at it.
        // Afterwards the server must hold exactly one shop purchase, carrying the recipient's
        // details.
        AppLaunch.pay(server, shadowOf(form).nextStartedActivity, "4500 RUB")
        val recipient = server.state.getAsJsonArray("shopPurchases").single().asJsonObject["recipient"].asJsonObject
        assertEquals(listOf("Boris", "79005556677", "boris@example.com"), listOf("name", "phone", "email").map { recipient[it].asString })
    }

    @Test
    fun aFreeProductIsBoughtAtOnceAndTheScreenFinishesWithSuccess() {
        // No rules checkbox is ticked and no payment form appears. Clicking buy alone must finish
        // the screen and record sku-3.
        val screen = details("Trial visit")
        screen.findViewById<View>(R.id.shoppingSkuDetailsPurchaseButton).performClick()

        // takeIf gives null while the activity is still running, so the wait lasts until finish()
        // has been called.
        AppLaunch.waitFor { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val purchase = server.state.getAsJsonArray("shopPurchases").single().asJsonObject
        assertEquals("sku-3", purchase["objectId"].asString)
        assertEquals("1", purchase["customerId"].asString)
    }
}
