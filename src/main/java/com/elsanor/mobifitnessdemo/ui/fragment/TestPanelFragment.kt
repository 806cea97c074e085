/*
 * A debug panel screen that shows presenter-supplied session details and lets the user change test
 * mode, the API host and cached data. The flow starts when onScreenReady asks the presenter to
 * load data. The presenter answers through onDataChanged, which replaces the model and fills the
 * views. User actions go straight back to the presenter. The presenter then calls
 * onRestartPrepared to restart the app, or onETagsClearSuccessful to show a snackbar. The model
 * field is shared by onDataChanged, shareData and selectHostClicked. Until the first load, those
 * methods see a default TestPanelViewModel.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter
import com.elsanor.mobifitnessdemo.mvp.view.TestPanelView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.TestPanelViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.restartApplication
import com.elsanor.mobifitnessdemo.ui.common.startSimpleShare
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwitch
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import java.util.Locale

class TestPanelFragment : DesignMvpFragment<TestPanelView, TestPanelPresenter>(), TestPanelView,
    SingleChoiceBottomSheetDialogFragment.OnFragmentListener {
    companion object {
        /**
         * Request code handed to the bottom-sheet dialog and matched again in
         * onSingleChoiceDialogResult, so the result is routed to the host change.
         */
        private const val DIALOG_SELECT_HOST = 1

        /**
         * Starts from the base screen bundle, then copies the extra bundle over it, so keys
         * present in both take the extra bundle's value.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): TestPanelFragment =
            TestPanelFragment().apply { arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } } }
    }

    /**
     * Replaced as a whole in onDataChanged rather than updated field by field.
     */
    private var model = TestPanelViewModel()
    /**
     * The order matters: a position here is the dialog's checked item, and the dialog's answer is
     * mapped back by index. The entries match the keys of hosts.
     */
    private val hostTypes = listOf("test", "stage", "demo", "prod")

    /**
     * Rebuilt from string resources on every read, so it needs the fragment attached to a context.
     */
    override val hosts: Map<String, String>
        get() = mapOf(
            "test" to getString(R.string.api_host_test),
            "stage" to getString(R.string.api_host_stage),
            "demo" to getString(R.string.api_host_demo),
            "prod" to getString(R.string.api_host_prod)
        )

    override fun getComponentName(): String = "local/test_panel"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_test_panel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_only_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.menu_share -> {
                shareData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun shareData() {
        activity?.startSimpleShare(
            """
                ==============================
                Info: ${model.userAgent}
                AccessToken: ${model.accessToken}
                PushToken: ${model.pushToken}
                Club: ${model.club}
                TestModeChecked: ${model.testModeChecked}
                HostType: ${model.hostType}
                ==============================
            """.trimIndent()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewListeners()
    }

    private fun initViewListeners() {
        // Tapping the label clicks the switch, so the text toggles test mode through the same
        // checked-change listener as the switch itself.
        view!!.findViewById<AppTextView4>(R.id.testPanelTestModeLabel)
            .setOnClickListener { view!!.findViewById<AppSwitch>(R.id.testPanelTestModeSwitcher).performClick() }
        view!!.findViewById<AppSwitch>(R.id.testPanelTestModeSwitcher)
            .setOnCheckedChangeListener { _, isChecked -> presenter.testModeSet(isChecked) }
        view!!.findViewById<AppMaterialButton>(R.id.testPanelChangeHostButton)
            .setOnClickListener { selectHostClicked() }
        view!!.findViewById<AppMaterialButton>(R.id.testPanelResetEtagButton)
            .setOnClickListener { presenter.resetEtags() }
        view!!.findViewById<AppMaterialButton>(R.id.testPanelResetButton)
            .setOnClickListener { presenter.resetAllData() }
    }

    private fun selectHostClicked() {
        // indexOf gives -1 when the current host type is not one of the four listed, and that -1
        // is passed as the checked item.
        val checkedItem = hostTypes.indexOf(model.hostType)
        SingleChoiceBottomSheetDialogFragment.newInstance(
            DIALOG_SELECT_HOST, "Choose a environment. \nAfter changing application will be reboot", null,
            checkedItem, hostTypes
        )
            .show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, which: Int) {
        when (requestCode) {
            DIALOG_SELECT_HOST -> {
                // getOrNull drops indexes outside the list; for example, a which of 4 or -1 gives
                // null and the method returns without calling the presenter.
                val hostType: String = hostTypes.getOrNull(which) ?: return
                presenter.setHostType(hostType)
            }
        }
    }

    /**
     * Loading waits until the screen is ready, so onDataChanged can find the inflated views.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataChanged(data: TestPanelViewModel) {
        model = data
        // For example, a hostType of "stage" becomes the button text "Environment: STAGE".
        val envName = "Environment: ${data.hostType.toUpperCase(Locale.getDefault())}"
        view!!.findViewById<AppTextView4>(R.id.testPanelUserAgentView).text = model.userAgent
        view!!.findViewById<AppTextView4>(R.id.testPanelAccessTokenView).text = model.accessToken
        view!!.findViewById<AppTextView4>(R.id.testPanelPushTokenView).text = model.pushToken
        view!!.findViewById<AppTextView4>(R.id.testPanelClubView).text = model.club
        view!!.findViewById<AppSwitch>(R.id.testPanelTestModeSwitcher).isChecked = model.testModeChecked
        view!!.findViewById<AppMaterialButton>(R.id.testPanelChangeHostButton).text = envName
    }

    override fun onRestartPrepared() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.restartApplication()
    }

    override fun onETagsClearSuccessful() {
        showSnackbarWithDescription("ETags cleared", "ETags cleared")
    }

}
