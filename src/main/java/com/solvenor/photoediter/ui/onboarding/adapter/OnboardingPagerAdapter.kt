/*
 * Fills a pager with one onboarding page per item. Each page inflates item_onboarding and shows
 * the item's image, title and description. The page count is the list size.
 */
package com.solvenor.photoediter.ui.onboarding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.languagepicker.model.OnboardingItem
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * One full-screen onboarding page per item: image, title and description.
 */
class OnboardingPagerAdapter(private val pages: List<OnboardingItem>) :
    RecyclerView.Adapter<OnboardingPagerAdapter.PageHolder>() {

    /**
     * requireViewById throws when item_onboarding lacks one of these ids, so the layout and the
     * holder must keep the same ids.
     */
    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = ViewCompat.requireViewById(view, R.id.img_onboarding)
        val title: TextView = ViewCompat.requireViewById(view, R.id.tv_onboarding_title)
        val description: TextView = ViewCompat.requireViewById(view, R.id.tv_onboarding_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding, parent, false))

    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        // page.image is used as a drawable resource id.
        holder.image.setImageResource(page.image)
        holder.title.text = page.title
        holder.description.text = page.description
    }
}
