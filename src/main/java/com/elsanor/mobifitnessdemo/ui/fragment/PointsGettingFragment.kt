/*
 * Shows the customer's referral code, either as text or as an image loaded with Glide, and then
 * asks the presenter for a points amount to fill in a description line. The presenter answers
 * through onDataLoaded. Both steps look views up with requireView, so they only work while the
 * fragment's view exists. The fragment also supplies share content: a message made from the
 * franchise referral template with the customer's promo code put in, a URL built from string
 * resources, and the promo code image address.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.GetPointsView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider

class PointsGettingFragment : DesignMvpFragment<GetPointsView, GetPointsPresenter>(), GetPointsView,
        ShareContentProvider {

    companion object {

        /**
         * Puts the screen name into the arguments bundle through DesignFragment.getArgBundle, so
         * create the fragment here rather than with the bare constructor.
         */
        fun newInstance(screen: String): PointsGettingFragment {
            return PointsGettingFragment().apply {
                arguments = DesignFragment.getArgBundle(screen)
            }
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()

        var referralCode = getAccountPrefs().getSettings().customer.promoCode.orEmpty()
        val referralCodeImage = getAccountPrefs().getSettings().customer.promoCodeImage.orEmpty()

        (requireView().findViewById(R.id.pointsGettingReferralCodeView) as AppTextView4).text = referralCode
        // The image replaces the text only when the code is blank and an image address exists. A
        // blank code with an image shows the image, the code "ABC" shows the text even if an image
        // exists, and when both are blank an empty text view is shown.
        if (referralCode.isBlank() && referralCodeImage.isNotBlank()) {
            (requireView().findViewById(R.id.pointsGettingReferralCodeView) as AppTextView4).visibility = View.GONE
            (requireView().findViewById(R.id.pointsGettingReferralCodeImageView) as AppIconView).visibility = View.VISIBLE
            // Glide is tied to the image view itself, so the request follows the lifecycle of that
            // view's host.
            GlideApp.with(requireView().findViewById(R.id.pointsGettingReferralCodeImageView) as AppIconView)
                    .load(getAccountPrefs().getSettings().customer.promoCodeImage)
                    .into(requireView().findViewById(R.id.pointsGettingReferralCodeImageView) as AppIconView)
        } else {
            (requireView().findViewById(R.id.pointsGettingReferralCodeView) as AppTextView4).visibility = View.VISIBLE
            (requireView().findViewById(R.id.pointsGettingReferralCodeImageView) as AppIconView).visibility = View.GONE
        }

        // The result comes back later through onDataLoaded.
        presenter.loadData()
    }


    override fun onDataLoaded(points: Int) {
        // The count picks the plural form and is also the format argument, so 1 and 5 can give
        // different wordings.
        val pointsText = resources.getQuantityString(R.plurals.points, points, points)
        (requireView().findViewById(R.id.pointsGettingDescriptionView) as AppTextView4).text =
                getString(R.string.get_points_description, pointsText)

        (requireView().findViewById(R.id.pointsGettingDescriptionView) as AppTextView4).visibility =
                if (points > 0) View.VISIBLE else View.GONE
    }


    override fun getAvailableShareTypes(): List<Int> {
        return listOf(
                0,
                1,
                3,
                2,
                4,
                5
        )
    }

    /**
     * The image address is null when the customer has none.
     */
    override fun getShareContent(): ShareContentProvider.PromoCodeContent {
        return ShareContentProvider.PromoCodeContent(getShareMessageText(), getFacebookShareUrl(), getPromoCodeImageUri())
    }

    private fun getShareMessageText(): String {
        val promoCode = getAccountPrefs().getSettings().customer?.promoCode.orEmpty()
        // Every literal "{{ customer.promoCode }}" in the template is replaced with the code, or
        // with an empty string if there is no code. A missing template gives an empty message.
        return getFranchisePrefs().referralText?.replace("{{ customer.promoCode }}", promoCode).orEmpty()
    }

    private fun getFacebookShareUrl(): String {
        // The franchise name string is put into the URL template through String.format.
        return String.format(getString(R.string.share_promo_facebook_url_template), getString(R.string.franchise))
    }

    private fun getPromoCodeImageUri(): String? {
        return getAccountPrefs().getSettings().customer.promoCodeImage
    }

    override fun getShareContentType(): Int {
        return 6
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_points_getting_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_points_getting_cards
    }

    override fun getComponentName(): String {
        return "profile"
    }
}
