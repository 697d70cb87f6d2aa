/*
 * Shows a header row followed by one row per album in a RecyclerView, and forwards taps to the two
 * callbacks passed to the constructor. getItemViewType gives position 0 the header type,
 * onCreateViewHolder inflates the matching binding for that type, and onBindViewHolder maps each
 * later adapter position to a data index by subtracting one.
 */
package com.darsh.multipleimageselect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAlbumBinding
import databinding.ItemGalleryHeaderBinding
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.model.Album

/**
 * clickAlbum receives the adapter position, not the index in data, so the first album is reported
 * as position 1.
 */
class AlbumAdapter(
    private val data: List<Album>,
    private val clickGallery: () -> Unit,
    private val clickAlbum: (Album, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ALBUM = 0
        const val TYPE_GALLERY = 1
    }

    // One extra row for the gallery header at position 0
    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GalleryHeaderViewHolder) {
            // The header binds no data and only needs its click listener, which is set again on
            // every bind.
            holder.itemView.setOnClickListener(this::onGalleryClick)
        } else if (holder is AlbumViewHolder) {
            // Position 0 is the header, so adapter position 3 reads data[2].
            val album = data[position - 1]
            holder.bind(album)
            // The lambda captures the album and position at bind time, so a tap reports the values
            // from the last bind.
            holder.itemView.setOnClickListener { onAlbumClick(album, position, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_GALLERY) {
            val binding = ItemGalleryHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return GalleryHeaderViewHolder(binding)
        }

        val binding = ItemAlbumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return AlbumViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty album list the item count is 1, so only the header is shown.
        return if (position == 0) TYPE_GALLERY else TYPE_ALBUM
    }


    private fun onGalleryClick(itemView: View) {
        clickGallery.invoke()
    }

    private fun onAlbumClick(album: Album, position: Int, itemView: View) {
        clickAlbum.invoke(album, position)
    }

    class AlbumViewHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: Album) {
            // The album's uri is loaded as the thumbnail through Glide, tied to the context of the
            // row's view.
            Glide.with(binding.root.context).load(album.uri).into(binding.thumbnail)
            binding.count.text = album.size.toString()
            binding.name.text = album.name
        }
    }

    class GalleryHeaderViewHolder(binding: ItemGalleryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)
}
