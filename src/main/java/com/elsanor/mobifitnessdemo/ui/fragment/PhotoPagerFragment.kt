/*
 * Shows a swipeable gallery of the photo strings passed in the fragment arguments, one zoomable
 * PhotoView per page filled by Glide. Callers build the arguments with withArguments and pass them
 * to newInstance. onViewCreated reads the strings into the photos list and attaches an adapter
 * whose two lambdas read that list at call time, so the adapter keeps no copy of its own.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.views.HackyViewPager
import kotlinx.android.synthetic.main.component_photo_pager.*
import uk.co.senab.photoview.PhotoView

class PhotoPagerFragment : DesignFragment() {

    /**
     * Gets the page count and each page's image string through the two lambdas on every call, so
     * it follows whatever list they read.
     */
    class PhotoPagerAdapter(private val countDataProvider: () -> Int,
                            private val dataProvider: (position: Int) -> String) : PagerAdapter() {

        override fun getCount(): Int = countDataProvider.invoke()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            GlideApp.with(photoView)
                    .load(dataProvider.invoke(position))
                    .into(photoView)
            // The returned view is also the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    }

    companion object {
        private const val ARG_PHOTOS = "arg_photos"
        private const val ARG_START_POSITION = "arg_start_position"

        /**
         * Writes into args when given, else into a new Bundle; startPosition defaults to 0, so the
         * key is always present in a bundle built here.
         */
        fun withArguments(args: Bundle? = null,
                          photos: List<String>,
                          startPosition: Int = 0) = (args ?: Bundle()).apply {
            putStringArray(ARG_PHOTOS, photos.toTypedArray())
            putInt(ARG_START_POSITION, startPosition)
        }

        /**
         * Starts from the screen bundle and copies arguments over it; Bundle.putAll replaces any
         * key both share.
         */
        fun newInstance(screen: String, arguments: Bundle? = null) = PhotoPagerFragment()
                .apply {
                    this.arguments = getArgBundle(screen).apply {
                        arguments?.let { from -> putAll(from) }
                    }
                }
    }

    private var photos = listOf<String>()

    override fun getComponentName(): String? = "local/barcode"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photos = getPhotos()
        photoPager.pageMargin = resources.getDimensionPixelOffset(R.dimen.photo_pager_spacing)
        // The lambdas read the photos property, not the value held now, so a later reassignment of
        // photos is seen by the adapter.
        photoPager.adapter = PhotoPagerAdapter({ photos.size }, { this.photos[it] })

        // Applied only on first creation, so a recreated fragment is not moved back to the start
        // page.
        if (savedInstanceState == null) {
            photoPager.currentItem = getStartPosition()
        }

    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Makes the pager query getCount again through the count lambda and rebuild its pages.
        photoPager.adapter?.notifyDataSetChanged()
    }

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_photo_pager

    private fun getPhotos(): List<String> = arguments?.getStringArray(ARG_PHOTOS)?.toList()
            ?: emptyList()

    /**
     * Gives -2 when there are no arguments or the key is missing.
     */
    private fun getStartPosition(): Int = arguments?.getInt(ARG_START_POSITION, -2) ?: -2

}
