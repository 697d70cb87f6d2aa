/*
 * Binds each LanguageItem to a row and keeps one piece of state, selectedCode, which binding reads
 * to place the check mark and a tap overwrites. A tap redraws the whole list before the item is
 * passed to onItemClick.
 */
package com.lanbenix.languagepicker.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageItemBinding
import com.solvenor.cartoonme.artphotoeditor.R
import language.LanguageItem

/**
 * The language list; the check mark sits on the selected code. A tap selects the item and reports it.
 */
class LanguageAdapter(
    private val items: List<LanguageItem>,
    private var selectedCode: String?,
    private val onItemClick: (LanguageItem) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name
        holder.binding.imgIcon.setImageResource(item.icon)
        holder.binding.checkBox.visibility =
            if (item.languageCode == selectedCode) View.VISIBLE else View.INVISIBLE
        // Set on every bind so a recycled row reports the item it now shows.
        holder.binding.rlItem.setOnClickListener {
            selectedCode = item.languageCode
            // A full redraw clears the mark on the previously selected row, whose position the
            // adapter does not keep.
            notifyDataSetChanged()
            onItemClick(item)
        }
    }

    companion object {
        /** Each language under its own name. */
        val LANGUAGES = listOf(
            LanguageItem("English", "en", R.drawable.lp_ic_language),
            LanguageItem("Español", "es", R.drawable.lp_ic_language),
            LanguageItem("Français", "fr", R.drawable.lp_ic_language),
            LanguageItem("Deutsch", "de", R.drawable.lp_ic_language),
        )
    }
}
