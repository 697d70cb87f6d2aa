/*
 * Keeps its own copy of the image list, which setImages replaces as a whole. Each thumbnail is
 * loaded with Glide into its item layout. A tap calls the listener set through
 * setOnItemClickListener; with no listener set, taps are ignored.
 */
package com.solvenor.photoediter.ui.camera

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.model.Image

/**
 * Thumbnail grid of the album's images; a tap reports the position it was bound at.
 */
class ImageAdapter(private val context: Context) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    private val images = ArrayList<Image>()
    /**
     * Read at click time, so a listener set after binding still receives taps.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setImages(list: List<Image>) {
        images.clear()
        images.addAll(list)
        // Rebinds every row, which also refreshes the position that each click lambda captured.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(ImageItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(images[position], position)
    }

    inner class ImageViewHolder(private val binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(image: Image, position: Int) {
            Glide.with(context).load(image.uri).into(binding.img)
            // position is the one from the last bind. It stays valid because the list only changes
            // through setImages, which rebinds all rows.
            binding.root.setOnClickListener { onItemClick?.invoke(position) }
        }
    }
}
