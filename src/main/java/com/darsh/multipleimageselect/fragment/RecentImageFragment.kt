/*
 * Shows the image grid from the activity-scoped PickImageViewModel, with a select mode that the
 * view model can switch on and off. setupRecyclerView builds an ImageAdapter over the items list
 * with select mode already on. observeViewModel then subscribes to the loading, image, select-mode
 * and permission LiveData, all tied to the view's lifecycle. When select mode turns off, every
 * selected ImageItem in items is cleared and that range is redrawn, and each permission value
 * rebinds the whole grid. The Done button and the permission prompt report to the host's
 * ImageSelectListener, and onDestroyView cancels the adapter's scope.
 */
package com.darsh.multipleimageselect.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import databinding.FragmentAllImagesBinding
import com.darsh.multipleimageselect.activities.PickImageViewModel
import com.darsh.multipleimageselect.adapters.ImageAdapter
import com.darsh.multipleimageselect.base.BaseMVVMFragment
import com.darsh.multipleimageselect.model.PickImageItem
import listeners.ImageSelectListener

class RecentImageFragment : BaseMVVMFragment<PickImageViewModel>() {

    private val binding by lazy { createBinding() }

    /**
     * List given to ImageAdapter; clearSelection resets flags on its entries, and updateSelectMode
     * uses its size for the redraw range.
     */
    private var items = ArrayList<PickImageItem>()
    private lateinit var mAdapter: ImageAdapter
    private lateinit var listener: ImageSelectListener


    companion object {
        private const val COLUMN_COUNT = 4
        private const val LANDSCAPE_COLUMN_COUNT = 8

        /** Span count for the image grid based on current orientation. */
        private fun spanCountFor(context: Context): Int {
            return if (context.resources.configuration.orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE
            ) LANDSCAPE_COLUMN_COUNT else COLUMN_COUNT
        }

        fun newInstance(): RecentImageFragment {
            return RecentImageFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned only when the host implements ImageSelectListener; setupRecyclerView and both
        // click handlers depend on it being set.
        if (context is ImageSelectListener)
            listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Scoped to baseActivity, so this fragment and AllImagesFragment observe the same view model
     * instance.
     */
    override fun createViewModel() = ViewModelProvider(baseActivity).get(PickImageViewModel::class.java)

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter.cancelScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before observeViewModel runs, since the image, select-mode and
        // permission observers all call into mAdapter.
        setupRecyclerView()
        observeViewModel()
        setupClickListeners()
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and a
        // recreated view subscribes again with its own adapter.
        createViewModel().loadingLiveData.observe(
            viewLifecycleOwner
        ) { isProgress -> updateProgress(isProgress) }
        createViewModel().imageItemsLiveData.observe(viewLifecycleOwner) { imageItems -> updateImages(imageItems) }
        createViewModel().selectModeLiveData.observe(viewLifecycleOwner) { selectMode -> updateSelectMode(selectMode) }
        createViewModel().permissionGrantedLiveData.observe(
            viewLifecycleOwner
        ) { permissionGranted -> updatePermissionView(permissionGranted) }
    }

    private fun updateProgress(isProgress: Boolean) {
        binding.progressLoading.visibility = if (isProgress) View.VISIBLE else View.GONE
    }

    private fun updateImages(imageItems: List<PickImageItem>) {
        mAdapter.notifyChanges(imageItems)
    }

    /**
     * Turning the mode on only sets the flag. Turning it off clears flags before redrawing, so
     * rebound rows show no selection. With 12 entries in items, positions 0 through 11 are
     * rebound.
     */
    private fun updateSelectMode(selectMode: Boolean) {
        mAdapter.selectMode = selectMode
        if (!selectMode) {
            clearSelection()
            mAdapter.notifyItemRangeChanged(0, items.size)
        }
    }

    private fun updatePermissionView(permissionGranted: Boolean) {
        binding.llAccessPermission.visibility = if (permissionGranted) View.GONE else View.VISIBLE
        // Rebinds every row each time a permission value arrives, not only the rows whose state
        // changed.
        mAdapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Add bottom padding to the RecyclerView for the navigation bar
            binding.recyclerView.setPadding(0, 0, 0, systemBars.bottom)
            // CONSUMED keeps these insets from being dispatched to the root's child views.
            WindowInsetsCompat.CONSUMED
        }
        val context = context ?: return
        // The adapter starts in select mode before any selectModeLiveData value is delivered.
        mAdapter = ImageAdapter(context, items, listener).also { it.selectMode = true }
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, spanCountFor(context))
    }

    private fun setupClickListeners() {
        binding.btnDone.setOnClickListener(this::onDoneClick)
        binding.llAccessPermission.setOnClickListener { listener.onPermissionRetry() }
    }

    private fun onDoneClick(view: View) {
        listener.onDone()
    }

    private fun createBinding(): FragmentAllImagesBinding {
        return FragmentAllImagesBinding.inflate(layoutInflater)
    }

    /**
     * Only ImageItem entries carry a selection flag here; other PickImageItem kinds are skipped.
     * On an empty list the loop does nothing, and the following redraw covers zero rows.
     */
    private fun clearSelection() {
        for (item in items) {
            if (item is PickImageItem.ImageItem) {
                if (item.image.isSelect) {
                    item.image.isSelect = false
                }
            }
        }
    }
}
