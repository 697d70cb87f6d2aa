/*
 * Shows a grid of images from the activity-scoped PickImageViewModel and passes user actions back
 * to the host activity. onAttach stores the host as an ImageSelectListener, and onCreateView
 * returns the lazily inflated binding. onViewCreated then builds the adapter and subscribes to the
 * loading, album image and permission LiveData. Each value shows or hides the progress bar, hands
 * a new list to ImageAdapter, or shows the permission prompt. The Done button and the prompt call
 * into the listener, and onDestroyView cancels the adapter's scope.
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

class AllImagesFragment : BaseMVVMFragment<PickImageViewModel>() {

    /**
     * Inflated on first access and kept for the fragment instance's life, so onCreateView returns
     * the same root view each time it runs.
     */
    private val binding by lazy { createBinding() }

    private lateinit var mAdapter: ImageAdapter
    private lateinit var listener: ImageSelectListener
    /**
     * Handed to ImageAdapter when it is built; this fragment itself never reads or changes it.
     */
    private var selectedItems = ArrayList<PickImageItem>()


    companion object {
        // Grid column counts chosen by spanCountFor: 4 columns in portrait, 8 in landscape.
        private const val COLUMN_COUNT = 4
        private const val LANDSCAPE_COLUMN_COUNT = 8

        /** Span count for the image grid based on current orientation. */
        private fun spanCountFor(context: Context): Int {
            return if (context.resources.configuration.orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE
            ) LANDSCAPE_COLUMN_COUNT else COLUMN_COUNT
        }

        fun newInstance(): AllImagesFragment {
            return AllImagesFragment()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is assigned only when the host implements ImageSelectListener;
        // setupRecyclerView and the click handlers read it later.
        if (context is ImageSelectListener)
            listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }


    /**
     * Scoped to baseActivity, so every call returns the same PickImageViewModel instance that
     * RecentImageFragment gets from the same activity.
     */
    override fun createViewModel() = ViewModelProvider(baseActivity).get(PickImageViewModel::class.java)

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter.cancelScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView must run before observeViewModel, because every observer path that
        // touches the adapter needs mAdapter, which is assigned only there.
        setupRecyclerView()
        observeViewModel()
        setupClickListeners()
    }

    private fun observeViewModel() {
        // Observers follow the fragment view's lifecycle, so a new view does not feed an old adapter.
        createViewModel().loadingLiveData.observe(
            viewLifecycleOwner
        ) { isProgress -> updateProgress(isProgress) }
        createViewModel().albumImageItemsLiveData.observe(viewLifecycleOwner
        ) { imageItems -> updateImages(imageItems) }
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

    private fun updatePermissionView(permissionGranted: Boolean) {
        binding.llAccessPermission.visibility = if (permissionGranted) View.GONE else View.VISIBLE
    }

    private fun setupRecyclerView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Add bottom padding to the RecyclerView for the navigation bar
            binding.recyclerView.setPadding(0, 0, 0, systemBars.bottom)
            // Returning CONSUMED stops these insets from being passed on to the root's child
            // views.
            WindowInsetsCompat.CONSUMED
        }
        // Without an attached context the method returns before the adapter and layout manager are
        // created.
        val context = context ?: return
        mAdapter = ImageAdapter(context, selectedItems, listener)
        binding.recyclerView.adapter = mAdapter
        // In landscape spanCountFor gives 8, so 40 images fill 5 rows; in portrait the same 40
        // images take 10 rows of 4.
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

}
