/*
 * Tests the payment form, which is opened from arguments kept in the app's ArgsStorage. After
 * signing in and loading the franchise settings, setUp opens the promo code screen only to take
 * the ArgsStorage its presenter holds. formController stores the arguments there and passes the
 * key it gets back into PaymentFormActivity's intent. Screens the form starts (payment variants,
 * deposits, promo code entry, the card gate) are built from the intents it records. The tests then
 * check the form's fields and the balances, payments and classes in the server state, sometimes
 * changing that state first to steer which payment path the form takes.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.markPaymentPaid
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Bundle
import android.content.Intent
import android.net.Uri

@RunWith(RobolectricTestRunner::class)
class PaymentFormActivityTest {

    private val server = StubServer()
    /**
     * The object id has the session form class-yyyyMMdd, here class c4 on a fixed day.
     */
    private val classArgs = PaymentFormArgsDto(clubId = "1", flow = "booking", objectIds = listOf("c4-20300101"), resultKey = "booking")
    private lateinit var argsStorage: ArgsStorage

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        AppLaunch.signIn(server, "+79001112233")
        // The settings are copied from the server's seed into FranchisePrefs before any screen
        // opens, so the form reads the same settings the server uses.
        FranchisePrefs().settings = Gson().fromJson(server.state["settings"], FranchiseSettings::class.java)
        // The app's storages, as the promo code screen's presenter holds them.
        val screen = open(componentIntent("payment_promocode_confirmation"))
        // The presenter is taken from the first fragment, which has to be a DesignMvpFragment or
        // the cast fails.
        val presenter = (screen.supportFragmentManager.fragments.first() as DesignMvpFragment<*, *>).presenter
        // Reflection reads the presenter's own field called argsStorage. This is the storage the
        // app uses, so arguments put into it are found again by PaymentFormActivity.
        argsStorage = presenter.field("argsStorage")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * getDeclaredField looks only at fields declared on the object's runtime class, not its
     * superclasses. A missing name throws NoSuchFieldException, and a wrong T fails only where the
     * value is used.
     */
    private fun <T> Any.field(name: String): T {
        @Suppress("UNCHECKED_CAST")
        return javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
    }

    /**
     * The component's parameters are stored under EXTRA_COMPONENT_PREFIX plus the component id,
     * next to the one-element component list.
     */
    private fun componentIntent(id: String, params: Bundle? = null) =
        android.content.Intent(RuntimeEnvironment.getApplication(), DesignActivity::class.java)
            .putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf(id)).putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + id, params)

    private fun open(intent: android.content.Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    private fun openForm(args: PaymentFormArgsDto): PaymentFormActivity = formController(args).get()

    private fun formController(args: PaymentFormArgsDto) = Robolectric.buildActivity(PaymentFormActivity::class.java,
        PaymentFormActivity.createIntent(RuntimeEnvironment.getApplication(), argsStorage.putArgs(args).toBlocking().single())).setup()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * isShown is true only when the view and all its parents are visible, so a view inside a
     * hidden container counts as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    private fun waitForText(activity: Activity, id: Int, text: String) =
        assertNotNull("$text in view", AppLaunch.waitFor { activity.text(id).takeIf { it == text && activity.shown(id) } })

    private fun openNext(from: Activity): DesignActivity = open(shadowOf(from).nextStartedActivity)

    private fun clickRow(screen: Activity, text: String) {
        // Waits until a button with this text shows up inside the select list.
        val row = AppLaunch.waitFor { screen.findViewById<View>(R.id.paymentSelectListView).findViewWithText(text) }
        row!!.performClick()
    }

    /**
     * findViewsWithText matches text that contains the given string, ignoring case. Only Buttons
     * are kept, and the first one in tree order is used.
     */
    private fun View.findViewWithText(prefix: String): Button? = ArrayList<View>().also { findViewsWithText(it, prefix, View.FIND_VIEWS_WITH_TEXT) }
        .filterIsInstance<Button>().firstOrNull()

    private fun deposit(id: String) = server.state.getAsJsonArray("deposits").map { it.asJsonObject }.first { it["id"].asString == id }

    /**
     * The last entry of the payments array is taken to be the one the current test just created.
     */
    private fun lastPayment() = server.state.getAsJsonArray("payments").last().asJsonObject

    /** Pays by card on the gate: back from its page the form waits for the server, which the test then marks paid. */
    private fun payOnGateAndMarkPaid(form: Activity) {
        form.findViewById<View>(R.id.paymentFormPayButton).performClick()
        // The gate page is started for a result, and its URL has to sit under the stub server's
        // gate path.
        val gate = AppLaunch.waitFor { shadowOf(form).peekNextStartedActivityForResult() }!!
        assertTrue(gate.intent.data.toString().startsWith(server.url + "gate/"))
        // Coming back cancelled from the gate does not fail the payment. The form shows progress
        // and waits while the record keeps status "1" and no result is shown.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNotNull(AppLaunch.waitFor { form.shown(R.id.paymentFormProgressBar).takeIf { it } })
        assertEquals("1", lastPayment()["status"].asString)
        assertFalse(form.shown(R.id.paymentFormResultMessageContainer))
        // Only once the server marks the payment paid does the form show its success message.
        server.markPaymentPaid(lastPayment()["id"].asString)
        waitForText(form, R.id.paymentFormResultMessageView, "The payment went through")
    }

    @Test
    fun cardPaymentStaysPendingUntilMarkedPaid() {
        // With both deposits emptied, no deposit can cover the price, so the whole 500 RUB falls
        // to the card.
        deposit("d1").addProperty("balance", 0)
        deposit("d3").addProperty("balance", 0)
        val form = openForm(classArgs)
        waitForText(form, R.id.paymentFormCardValueField, "500 RUB")
        assertEquals("Paid in full by card", form.text(R.id.paymentFormCardDescriptionView))

        payOnGateAndMarkPaid(form)
        // The card payment leaves deposit d1's balance at 0.
        assertEquals(0, deposit("d1")["balance"].asInt)
    }

    @Test
    fun anotherDepositPickedOnTheVariantAndDepositScreensPays() {
        // Giving customer 1 100 bonus points makes the form open the payment variants screen by
        // itself.
        server.state.getAsJsonObject("bonuses").addProperty("1", 100)
        val form = openForm(classArgs)
        // The form starts the variants screen on its own, so the test waits for that intent
        // instead of clicking.
        val variants = AppLaunch.waitFor { shadowOf(form).nextStartedActivity }!!.let { open(it) }
        clickRow(variants, "Bonus points · 100 RUB")
        clickRow(variants, "Deposit")
        val deposits = AppLaunch.waitFor { shadowOf(variants).nextStartedActivity }!!.let { open(it) }
        // Picking the fitness deposit of 1000 RUB closes both the deposits screen and the variants
        // screen, which the next line waits for.
        clickRow(deposits, "Fitness deposit · 1000 RUB")
        assertNotNull(AppLaunch.waitFor { (deposits.isFinishing && variants.isFinishing).takeIf { it } })

        // The deposit field shows the 500 to be taken from the picked deposit.
        waitForText(form, R.id.paymentFormAccountDepositField, "500")
        form.findViewById<View>(R.id.paymentFormPayButton).performClick()
        waitForText(form, R.id.paymentFormResultMessageView, "The payment went through")
        assertEquals(500, deposit("d3")["balance"].asInt)
        // d3 goes from 1000 to 500 after paying 500, and d1 stays at 3000, so only the picked
        // deposit was charged.
        assertEquals(3000, deposit("d1")["balance"].asInt)
    }

    @Test
    fun knownPromoCodeLowersTheTotalAndUnknownOneShowsTheError() {
        val form = openForm(classArgs)
        waitForText(form, R.id.paymentFormTotalAmountView, "500 RUB")
        // Each entry opens a fresh promo code screen from the form, confirms the code and expects
        // that screen to finish at once.
        fun enter(code: String) {
            form.findViewById<View>(R.id.paymentFormPromoCodeContainer).performClick()
            val edit = AppLaunch.waitFor { shadowOf(form).nextStartedActivity }!!.let { open(it) }
            edit.findViewById<EditText>(R.id.promoCodeEditField).setText(code)
            edit.findViewById<View>(R.id.promoCodeEditConfirmButton).performClick()
            assertTrue(edit.isFinishing)
        }
        enter("spring10")
        // spring10 takes 50 off the 500 RUB price, giving 450. The original amount stays shown
        // next to it.
        waitForText(form, R.id.paymentFormTotalAmountView, "450 RUB")
        assertEquals("500 RUB", form.text(R.id.paymentFormOriginAmountView))
        // The code is expected back in upper case, although it was typed in lower case.
        assertEquals("SPRING10", form.text(R.id.paymentFormPromoCodeValueView))

        enter("NOPE")
        val fragment = form.supportFragmentManager.fragments.filterIsInstance<PaymentFormFragment>().first()
        // An unknown code is reported in a dialog that the form fragment shows through its child
        // fragment manager, not in a field.
        val dialog = AppLaunch.waitFor { fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull() }!!
        val message = dialog.dialog!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals("The promo code is entered incorrectly", message)
    }

    @Test
    fun payingForARelativeShowsThePinnedAccountLine() {
        // customerId "2" makes the form pay for another account than the signed-in one.
        val form = openForm(classArgs.copy(customerId = "2"))
        // That account is expected to be named on the form's account line.
        waitForText(form, R.id.accountTinyInfoTitleView, "Account: Ivan Sidorov")
        waitForText(form, R.id.paymentFormTotalAmountView, "500 RUB")
    }

    @Test
    fun theVariantScreenForARelativeShowsTheirAccountLine() {
        // The bonus points make the variants screen open, and the test checks that it names the
        // other account as well.
        server.state.getAsJsonObject("bonuses").addProperty("1", 100)
        val form = openForm(classArgs.copy(customerId = "2"))
        val variants = AppLaunch.waitFor { shadowOf(form).nextStartedActivity }!!.let { open(it) }
        waitForText(variants, R.id.accountTinyInfoTitleView, "Account: Ivan Sidorov")
    }

    @Test
    fun aFreeBookingShowsOnlyTheResultOncePaid() {
        // Setting class c4's price to 0 in the server state makes the same booking free.
        server.state.getAsJsonArray("classes").map { it.asJsonObject }.first { it["id"].asString == "c4" }.addProperty("price", 0)
        val form = openForm(classArgs)
        // The total shows once the form has loaded; before that the containers stand as the layout has them.
        waitForText(form, R.id.paymentFormTotalAmountView, "0 RUB")
        // The free-account container appears only after the form loads, which the total of 0 RUB
        // has already confirmed.
        assertNotNull(AppLaunch.waitFor { form.shown(R.id.paymentFormAccountFreeContainer).takeIf { it } })
        form.findViewById<View>(R.id.paymentFormPayButton).performClick()
        waitForText(form, R.id.paymentFormResultMessageView, "The payment went through")
        // Once paid, the free container hides and only the result is left.
        assertFalse(form.shown(R.id.paymentFormAccountFreeContainer))
    }

    @Test
    fun sberPayCanBeStartedAgainOnceBackOnTheForm() {
        // Both deposits are emptied so the whole amount is due by card, and the SberPay buttons
        // appear with it.
        deposit("d1").addProperty("balance", 0)
        deposit("d3").addProperty("balance", 0)
        // The controller is kept so a new intent can be delivered to the same form later.
        val controller = formController(classArgs)
        val form = controller.get()
        waitForText(form, R.id.paymentFormCardValueField, "500 RUB")
        // Whichever of the two SberPay buttons is shown is used.
        val sber = AppLaunch.waitFor {
            listOf(R.id.paymentFormSberPayButton, R.id.paymentFormSberPayButtonBlack).map { form.findViewById<View>(it) }.firstOrNull { it.isShown }
        }!!
        sber.performClick()
        assertNotNull(AppLaunch.waitFor { shadowOf(form).nextStartedActivity })
        // SberPay hands back to the form through the app's deep link, paid or not.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(IntentUtils.getSberDeepLink())))
        // After the deep-link intent the form shows the same button again, and it can still be
        // clicked.
        assertNotNull(AppLaunch.waitFor { sber.takeIf { it.isShown } })
        assertTrue(sber.isClickable)
    }

    @Test
    fun theCardShareInCentsIsTheWholeCardAmount() {
        val card = PaymentFormViewModel.FieldCard(amount = 2.1)
        // A card amount of 2.1 has to become 210 cents.
        assertEquals(210L, PaymentFormViewModel(fields = PaymentFormViewModel.Fields(card = card)).cardPaymentAmountCents)
    }
}
