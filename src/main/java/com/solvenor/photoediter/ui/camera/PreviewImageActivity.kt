/*
 * Shows the album in a ViewPager2 backed by a private adapter. The adapter is fed by the album
 * LiveData of MyAlbumViewModel, observed in onCreate. Each emission replaces the adapter's whole
 * list. The toolbar's home button closes the screen.
 */
package com.solvenor.photoediter.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ItemPreviewBinding
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.base.BaseMVVMActivity
import com.darsh.multipleimageselect.model.Image
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * Pages through the album's images full screen, starting at the one tapped in the grid
 * ("position_key"). The album reloads when this screen returns.
 */
class PreviewImageActivity : BaseMVVMActivity<MyAlbumViewModel>() {

    private val adapter = PreviewAdapter()

    override fun createViewModel(): MyAlbumViewModel {
        // ViewModelProvider keeps one instance per activity, so the call in onCreate observes the
        // same view model.
        return ViewModelProvider(this)[MyAlbumViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_image)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar))
        // !! throws at once if the layout has no viewPager.
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!
        viewPager.adapter = adapter
        // Defaults to 0 when the extra is missing. An index outside the loaded list is ignored
        // below.
        val position = intent.getIntExtra("position_key", 0)
        createViewModel().getAlbums().observe(this) { images ->
            val first = adapter.itemCount == 0
            // first is read before setImages refills the adapter. If the first load is empty, the
            // next non-empty load still counts as first and jumps.
            adapter.setImages(images)
            // Only the first load jumps to the tapped image; later reloads keep the current page.
            if (first && position in images.indices) viewPager.setCurrentItem(position, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private class PreviewAdapter : RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder>() {

        private val images = ArrayList<Image>()

        fun setImages(list: List<Image>) {
            images.clear()
            images.addAll(list)
            // Full refresh: the pager rebinds every page.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
            return PreviewViewHolder(ItemPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
            // Calling into on the same ImageView replaces any earlier Glide load on that recycled
            // page, so old images do not land on a reused view.
            Glide.with(holder.binding.img).load(images[position].uri).into(holder.binding.img)
        }

        class PreviewViewHolder(val binding: ItemPreviewBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
