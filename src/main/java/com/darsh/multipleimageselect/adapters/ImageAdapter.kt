/*
 * Shows a grid of PickImageItem entries, namely a camera entry, a gallery entry and photos, and
 * sends taps to an ImageSelectListener. A photo tap opens the image when selectMode is off, and
 * reports a selection and redraws the cell when it is on. notifyChanges copies the old and new
 * lists and diffs them on a background dispatcher inside the adapter's own scope. It then swaps
 * data and dispatches the updates on the main thread, and a newer call cancels any pending one.
 * After cancelScope, later notifyChanges calls no longer apply their lists.
 */
package com.darsh.multipleimageselect.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import listeners.ImageSelectListener
import databinding.ItemCameraBinding
import databinding.ItemGalleryBinding
import databinding.ItemPhotoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.model.PickImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageAdapter(
    private val context: Context,
    private val data: ArrayList<PickImageItem>,
    private val listener: ImageSelectListener,
    private val multiSelect: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on each photo tap. When false, a tap calls onImageClick, and when true, it calls
     * onImageSelected and rebinds that cell.
     */
    var selectMode = false

    companion object {
        const val TYPE_CAMERA = 0
        const val TYPE_GALLERY = 1
        const val TYPE_IMAGE = 2
    }

    /**
     * The SupervisorJob keeps one failed diff coroutine from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]

        // Matching is by equality with the two PickImageItem objects, and every other item,
        // including each ImageItem, gets TYPE_IMAGE.
        return if (item == PickImageItem.CameraItem) {
            TYPE_CAMERA
        } else if (item == PickImageItem.GalleryItem) {
            TYPE_GALLERY
        } else {
            TYPE_IMAGE
        }
    }

    fun cancelScope() {
        scope.cancel()
    }

    /**
     * Holds the most recently launched diff so that the next call can cancel it.
     */
    private var pendingJob: Job? = null
    fun notifyChanges(newList: List<PickImageItem>) {

        // calculateDiff does not suspend, so a cancelled job still finishes its diff, but
        // withContext checks for cancellation on entry and drops the stale result before data is
        // replaced.
        pendingJob?.cancel()

        // Both lists are snapshots, so the background diff never reads data while the main thread
        // changes it.
        val oldList = ArrayList<PickImageItem>(this.data)
        val updateList = ArrayList<PickImageItem>(newList)
        // Diff off the main thread, then apply the result on the main thread
        pendingJob = scope.launch {
            val diff = DiffUtil.calculateDiff(PickImageDiffCallback(oldList, updateList))
            withContext(Dispatchers.Main) {
                // data must hold the new list before dispatching, so that item counts and
                // positions match the notifications RecyclerView receives.
                data.clear()
                data.addAll(updateList)
                try {
                    diff.dispatchUpdatesTo(this@ImageAdapter)
                } catch (t: Throwable) {
                    // If dispatching throws, every row is redrawn from data, which already holds
                    // the new list.
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Photos are bound only when the item at this position is an ImageItem, and the camera and
     * gallery cells just get their click listeners again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            val item = data[position]
            if (item is PickImageItem.ImageItem) {
                holder.bind(item.image)
            }
        }

        if (holder is CameraViewHolder) {
            holder.itemView.setOnClickListener { onCameraClick(it) }
        }
        if (holder is GalleryItemViewHolder) {
            holder.itemView.setOnClickListener { onGalleryClick(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_CAMERA) {
            val binding = ItemCameraBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return CameraViewHolder(binding)
        }

        if (viewType == TYPE_GALLERY) {
            val binding = ItemGalleryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return GalleryItemViewHolder(binding)
        }

        val binding = ItemPhotoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return PhotoViewHolder(binding)
    }

    private fun onCameraClick(view: View) {
        listener.onCameraClick()
    }

    private fun onGalleryClick(view: View) {
        listener.onGalleryClick()
    }

    class CameraViewHolder(binding: ItemCameraBinding) : RecyclerView.ViewHolder(binding.root)
    class GalleryItemViewHolder(binding: ItemGalleryBinding) : RecyclerView.ViewHolder(binding.root)

    inner class PhotoViewHolder(val binding: ItemPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The size is read once from the inflated layout params, so a cell that a failed load
         * shrank to 0×0 can get its real size back when it is reused.
         */
        private val cellSize = binding.root.layoutParams.let { it.width to it.height }

        fun bind(image: Image) {
            // A recycled cell may have been collapsed by a failed load; show it at its size again.
            binding.root.visibility = View.VISIBLE
            binding.root.layoutParams = binding.root.layoutParams.apply { width = cellSize.first; height = cellSize.second }

            // The image is loaded as a Bitmap, and the listener below changes the cell depending
            // on whether the load succeeds or fails.
            Glide.with(context).asBitmap()
                .load(image.uri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Collapse the cell when the image cannot be loaded
                        binding.root.visibility = View.GONE
                        val p = binding.root.layoutParams
                        p.height = 0
                        p.width = 0
                        // The params are assigned back so that the view lays itself out again at
                        // zero size.
                        binding.root.layoutParams = p
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The permission-required overlay stays visible until a bitmap actually
                        // arrives.
                        binding.flPermissionRequired.visibility = View.GONE
                        return false
                    }
                })
                .into(binding.photo)

            // The selection frame follows image.isSelect, and areContentsTheSame compares only
            // this flag, so a change in selection rebinds the cell.
            binding.viewFrame.visibility = if (image.isSelect) View.VISIBLE else View.GONE

            // Listeners are set again on each bind so that they capture the image currently shown
            // in this recycled holder.
            itemView.setOnClickListener { onItemClick(image, it) }
            itemView.setOnLongClickListener { onItemLongClick(it) }
        }

        private fun onItemClick(image: Image, itemView: View) {

            // Collapsed cells, hidden after a failed load, ignore taps.
            if (binding.root.visibility == View.VISIBLE) {
                if (!selectMode) {
                    listener.onImageClick(image)
                } else {
                    listener.onImageSelected(image, layoutPosition)
                    // Rebinding the cell redraws its selection frame from image.isSelect.
                    notifyItemChanged(layoutPosition)
                }
            }
        }

        private fun onItemLongClick(itemView: View): Boolean {
            // Returning true consumes the long press, so no click follows it and the gesture does
            // nothing else.
            return true
        }
    }
}
