/*
 * Keeps a list of image URLs; each page is a new ImageView built on demand, loaded through Glide
 * and added to the pager's container, then removed again in destroyItem. Because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elsanor.mobifitnessdemo.application.GlideApp

/** Pages of images loaded from their URLs; a tap on one tells the listener its URL and position. */
class ImagePagerAdapter : PagerAdapter() {

    private var items: List<String> = emptyList()
    private var scaleType = ImageView.ScaleType.CENTER_CROP
    private var onSelectListener: ((url: String?, position: Int) -> Unit)? = null

    fun setItems(items: List<String>) {
        // List equality compares contents, so setting an equal list skips the rebuild.
        if (this.items != items) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    /**
     * Only pages built afterwards take the new scale type.
     */
    fun setScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }

    fun setOnSelectListener(listener: (url: String?, position: Int) -> Unit) {
        onSelectListener = listener
    }

    override fun getCount() = items.size

    /**
     * The page object is the view itself, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val url = items[position]
        val view = ImageView(container.context).apply {
            scaleType = this@ImagePagerAdapter.scaleType
            setOnClickListener { onSelectListener?.invoke(url, position) }
        }
        GlideApp.with(view)
            .load(url)
            .into(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
