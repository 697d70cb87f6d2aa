/*
 * Shows a caller-owned mutable list of PickImage items as grid cells and sends taps back through
 * two callbacks. Each cell shows either the photo loaded by Glide or, when the item has no uri, a
 * type icon, along with the item's position number, a lock badge and a selection frame. Taps on
 * unlocked items go to onClickItem and taps on locked items go to onClickItemLock. Items without a
 * uri ignore taps. Selection state lives in the PickImage objects, so the adapter only shows what
 * the caller has set.
 */
package com.darsh.multipleimageselect.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.PickImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.darsh.multipleimageselect.R
import com.darsh.multipleimageselect.model.PickImage
import com.darsh.multipleimageselect.model.PickImageType

class PickImageAdapter(private val data: MutableList<PickImage>,
                       private val onClickItem: (PickImage, Int) -> Unit,
                       private val onClickItemLock: () -> Unit): RecyclerView.Adapter<PickImageAdapter.PickImageViewHolder>(){

    class PickImageViewHolder(val binding: PickImageItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(pickImage: PickImage) {
            binding.imgTypeImage.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                if (pickImage.type == PickImageType.OBJECT) R.drawable.ic_type_object else R.drawable.ic_type_image))
            // Glide scales the photo to 300 by 300 pixels, and the type icon is hidden because the
            // photo takes its place.
            if (pickImage.uri != null) {
                Glide.with(binding.root.context)
                    .load(pickImage.uri)
                    .apply(RequestOptions().override(300,300))
                    .into(binding.imgPhoto)
                binding.imgTypeImage.isVisible = false
            } else {
                // Holders are recycled, so the drawable is cleared to avoid showing a previous
                // item's photo.
                binding.imgPhoto.setImageDrawable(null)
                binding.imgTypeImage.isVisible = true
            }
            binding.tvPosition.text = pickImage.position.toString()
            if (pickImage.isLocked) {
                binding.imgLock.isVisible = true
            } else {
                binding.imgLock.isVisible = false
            }
            if (pickImage.isSelect) {
                binding.tvPosition.setTextColor(ContextCompat.getColor(binding.root.context, R.color.theme_purple))
            } else {
                binding.tvPosition.setTextColor(ContextCompat.getColor(binding.root.context, R.color.theme_title_text))
            }
            binding.viewFrame.isVisible = pickImage.isSelect
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickImageViewHolder {
        return PickImageViewHolder(PickImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PickImageViewHolder, position: Int) {
        val pickImage = data[position]
        holder.bind(pickImage)

        // A long press acts like a tap on unlocked items and does nothing on locked ones. It
        // returns true so the event is consumed.
        holder.itemView.setOnLongClickListener {
            if (pickImage.uri != null) {
                if (!pickImage.isLocked) {
                    onClickItem(pickImage, position)
                }
            }
            true
        }
        holder.itemView.setOnClickListener {
            if(pickImage.uri != null) {
                if (pickImage.isLocked) {
                    onClickItemLock()
                } else {
                    onClickItem(pickImage, position)
                }
            }
        }
    }

    override fun getItemCount(): Int = data.count()

    /**
     * Only the model flags change here, so cells already on screen keep their frame and purple
     * number until they are bound again.
     */
    fun clearSelection() {
        data.forEach {
            it.isSelect = false
        }
    }
}
