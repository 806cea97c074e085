/*
 * Shows a scrollable list of prizes and lets the user ask for one. The presenter loads data when
 * the screen is ready and on each swipe refresh. It hands back a PrizeListViewModel, which
 * replaces `data` and triggers a full adapter refresh. A click goes from the view holder through
 * onItemClicked, which requires a name and phone in the account settings. It then opens a
 * confirmation dialog that carries only the prize id. A positive answer looks the prize up again
 * and passes it to presenter.sendForm, and onFormSent reports success in a snackbar.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.mvp.presenter.PrizesPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PrizesView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PrizeListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwipeRefreshLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.LastItemSpaceDecorator
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class PrizeListFragment : DesignMvpFragment<PrizesView, PrizesPresenter>(), PrizesView,
    AlertDialogFragment.AlertDialogListener {
    /**
     * Starts as an empty model, so the adapter reports zero items until the first load. It is
     * replaced as a whole, never changed in place.
     */
    private var data = PrizeListViewModel()
    private lateinit var prizesDescriptionFrame: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prizesDescriptionFrame = view.findViewById(R.id.prizesDescriptionFrame)
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.prizesSwipeRefreshLayout)
            .setOnRefreshListener { presenter.loadSettings() }
        requireView().findViewById<AppRecyclerView>(R.id.prizesRecyclerView).also {
            it.addItemDecoration(LastItemSpaceDecorator(1, resources.getDimensionPixelSize(R.dimen.large_padding)))
            // The lambdas read `data` on every call rather than capturing a list, so after
            // onDataLoaded reassigns it the adapter sees the new items.
            it.adapter = PrizesRecyclerAdapter(
                this, getItemLayoutId(), { data.items.size }, { data.items[it] }) { onItemClicked(it) }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Any dy of zero or less, including an upward scroll, makes the frame visible
                // again.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Hide the description while scrolling down
                    prizesDescriptionFrame.visibility = if (dy > 0) View.GONE else View.VISIBLE
                }
            })
        }

        val franchiseName = franchisePrefs.getFranchiseTitle()
        requireView().findViewById<AppTextView4>(R.id.prizesDescriptionView).text =
            getString(R.string.prize_list_description, franchiseName)
    }

    /**
     * Only the palette name "cards" selects the cards item layout; every other value falls back to
     * the canvas layout.
     */
    private fun getItemLayoutId() = if (paletteName == "cards")
        R.layout.component_prize_item_cards else R.layout.component_prize_item_canvas

    private fun onItemClicked(clickedItemPosition: Int) {
        // Filters out RecyclerView.NO_POSITION (-1), which a holder still has before its first
        // bind. It also filters out positions left stale after a reload shrank the list.
        if (clickedItemPosition in 0 until data.items.size) {
            val accountSettings = accountPrefs.getSettings()
            // Both the name and the phone must be non-blank; a null, empty or whitespace-only
            // value for either one shows the snackbar instead.
            if (accountSettings.userName.isNullOrBlank() || accountSettings.phone.isNullOrBlank()) {
                showSnackbar(R.string.enter_your_name_and_phone)
            } else {
                showConfirmation(data.items[clickedItemPosition])
            }
        }
    }

    private fun showConfirmation(item: PrizeListViewModel.Item) {
        // While the fragment is detached, context is null and no dialog is shown.
        context?.let {
            AlertDialogFragment.AlertDialogBuilder(it)
                .setMessage(R.string.prize_confirmation_message)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.cancel)
                .setParams(Bundle().also { it.putLong(PRIZE_ID, item.id) })
                .build()
                .show(childFragmentManager, null)
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int, params: Bundle) {
        // A missing key yields -1, and nothing is sent unless some item has that id. If a reload
        // removed the prize while the dialog was open, find returns null and no form is sent.
        val id = params.getLong(PRIZE_ID, -1)
        data.items.find { it.id == id }?.let {
            presenter.sendForm(it.id)
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int, params: Bundle) {}

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadSettings()
    }

    override fun onDataLoaded(model: PrizeListViewModel) {
        // Both this path and onError stop the refresh spinner, so a pull-to-refresh always ends
        // whatever the result.
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.prizesSwipeRefreshLayout).isRefreshing = false
        data = model
        requireView().findViewById<AppRecyclerView>(R.id.prizesRecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onError(throwable: Throwable) {
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.prizesSwipeRefreshLayout).isRefreshing = false
        super.onError(throwable)
    }

    override fun onFormSent() {
        // The same text is used as both the snackbar message and its description.
        val message = spellingResHelper.getString(R.string.prize_request_sent_message)
        showSnackbarWithDescription(message, message)
    }

    /**
     * The variant argument is ignored; every variant gets the same layout.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_prize_list_1_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_prize_list_1_cards
    }

    override fun getComponentName(): String = "prizes"

    class PrizesRecyclerAdapter(
        paletteProvider: ColorStyler.PaletteProvider,
        private val layoutId: Int,
        private val dataCountProvider: () -> Int,
        private val dataProvider: (Int) -> PrizeListViewModel.Item,
        private val onItemClickListener: (Int) -> Unit
    ) : BaseDesignRecyclerAdapter(paletteProvider = paletteProvider) {
        override fun getLayoutId(position: Int) = layoutId
        override fun getItemCount() = dataCountProvider()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder =
            PrizeViewHolder(createDesignView(parent, viewType), onItemClickListener, dataProvider)
    }

    class PrizeViewHolder(
        view: View,
        onItemClickListener: (Int) -> Unit,
        private val dataProvider: (Int) -> PrizeListViewModel.Item
    ) : SimpleRecyclerViewHolder(view) {

        private val imageView = view.findViewById<ImageView>(R.id.imageView)
        private val titleView = view.findViewById<TextView>(R.id.titleView)
        private val subtitleView = view.findViewById<TextView>(R.id.subtitleView)
        private val warningView = view.findViewById<TextView>(R.id.warningView)
        /**
         * Starts at NO_POSITION (-1), so a click before the first bind passes -1, which
         * onItemClicked rejects.
         */
        private var itemPosition = RecyclerView.NO_POSITION

        init {
            // Reads itemPosition when the click happens, not when the listener is set, so a
            // recycled holder reports the position of its latest bind.
            view.setOnClickListener { onItemClickListener(itemPosition) }
        }

        override fun applyData(itemPosition: Int) {
            super.applyData(itemPosition)
            this.itemPosition = itemPosition
            val item = dataProvider(itemPosition)
            // creditsLeft is the amount still missing to get the prize
            val isAvailable = item.creditsLeft <= 0

            val resources = itemView.resources
            titleView.text = item.title
            // costCredits is passed both as the plural quantity and as the format argument.
            subtitleView.text = resources.getQuantityString(R.plurals.points, item.costCredits, item.costCredits)
            // A disabled item view does not run its click listener, so unaffordable prizes never
            // reach onItemClicked.
            itemView.isEnabled = isAvailable

            if (isAvailable) {
                warningView.visibility = View.GONE
            } else {
                val pointsLeft = resources.getQuantityString(R.plurals.points_not_enough, item.creditsLeft, item.creditsLeft)
                warningView.text = resources.getString(R.string.not_enough_points, pointsLeft)
                warningView.visibility = View.VISIBLE
            }
            if (item.imageUrl.isBlank()) {
                // Cancelling any earlier load and clearing the image keep a recycled holder from
                // showing the previous prize's picture when this item has no URL.
                GlideApp.with(imageView).clear(imageView)
                imageView.setImageResource(0)
            } else {
                GlideApp.with(imageView)
                    .load(item.imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
            }
        }
    }

    companion object {
        private const val PRIZE_ID = "prize_id"

        /**
         * Passes screenName through DesignFragment.getArgBundle as the fragment's arguments.
         */
        fun newInstance(screenName: String): PrizeListFragment = PrizeListFragment().also {
            it.arguments = DesignFragment.getArgBundle(screenName)
        }
    }
}
