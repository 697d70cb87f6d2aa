/*
 * Binds a list of style categories to rows that show the name and a selection marker; the marked
 * row is the one whose isSelected flag is true. A click goes through RateLimiter, then reports the
 * category to onItemClick and moves the selection, and the rows whose flag changed are rebound.
 * The adapter changes the caller's StyleCategory objects directly, so selection state is shared
 * with whoever holds the list.
 */
package com.solvenor.photoediter.ui.deep

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.ui.deep.model.StyleCategory
import com.solvenor.photoediter.utils.RateLimiter
import kotlinx.coroutines.Dispatchers

class StyleCategoryAdapter(
    private val dataSet: List<StyleCategory>,
    private val onItemClick: (StyleCategory, view: View, Int) -> Unit
) : RecyclerView.Adapter<StyleCategoryAdapter.StyleCategoryViewHolder>() {
    /**
     * When false, clicks still pass through the rate limiter but neither report the item nor
     * change the selection.
     */
    var isClickEnabled = true

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): StyleCategoryViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.deep_style_category_item, viewGroup, false)
        return StyleCategoryViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: StyleCategoryViewHolder,
        position: Int
    ) {
        val context = viewHolder.itemView.context
        viewHolder.titleView.text = dataSet[position].name

        if (dataSet[position].isSelected) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.theme_purple))
            viewHolder.selectView.visibility = View.VISIBLE
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.theme_title_text))
            viewHolder.selectView.visibility = View.INVISIBLE
        }

        // The listener keeps the position from bind time rather than reading the holder's position
        // at click time.
        viewHolder.itemView.setOnClickListener {
            onItemClicked(position, viewHolder, it)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    private fun onItemClicked(
        position: Int,
        viewHolder: StyleCategoryViewHolder,
        view: View
    ) {
        // Every row uses the same key, so clicks on different categories are limited together, not
        // per row.
        val key = this::class.java.simpleName
        // Throttle repeated clicks on the categories
        RateLimiter.limitCall(key, 200L, dispatcher = Dispatchers.Main) {
            if (isClickEnabled) {
                val item: StyleCategory = dataSet[position]
                onItemClick(item, viewHolder.itemView, position)
                selectItem(position)
            }
        }
    }

    fun selectItem(position: Int) {
        // Out-of-range positions are ignored, and the current selection stays as it is.
        if (position < 0 || position >= dataSet.size) return

        // Clearing every selected entry, not just the first, keeps at most one category selected
        // even if the list arrived with several flagged. For example, flags at 0 and 3 with
        // position 2 clears both and then marks 2.
        dataSet.forEachIndexed { index, category ->
            if (category.isSelected) {
                category.isSelected = false
                notifyItemChanged(index)
            }
        }

        dataSet[position].isSelected = true
        notifyItemChanged(position)
    }

    class StyleCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without tvTitle or selectView fail as soon as the holder is
         * created, not later during binding.
         */
        var titleView: TextView = itemView.findViewById(R.id.tvTitle)!!
        var selectView: View = itemView.findViewById(R.id.selectView)!!
    }
}
