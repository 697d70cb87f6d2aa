/*
 * Shows the crop-ratio list in a bottom sheet and keeps two pieces of host-supplied state, the
 * click listener and the selected position, in fields, so the host can set them before or after
 * the view exists. onCreateView pushes both fields into the inflated list. The setters push them
 * again only while a binding is live. Only the position is carried across recreation, through the
 * saved state bundle.
 */
package com.solvenor.photoediter.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.BottomSheetCropRatioBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet holding the crop-ratio list. It keeps the selected position (the CropRatioView
 * index scheme) and forwards the list's clicks to the listener set by the host.
 */
public class RatioFragment extends BottomSheetDialogFragment {

    private static final String KEY_SELECTED_POSITION = "key_selected_position";

    private BottomSheetCropRatioBinding binding;
    private CropRatioView.RatioClickListener listener;
    /**
     * Starts at 1 until the host or a restored bundle sets another value.
     */
    private int selectedPosition = 1;

    public RatioFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the fallback, so a bundle without the key keeps 1.
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION, selectedPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = BottomSheetCropRatioBinding.inflate(inflater, container, false);
        // The listener is not stored in the bundle, so after recreation it is null here until the
        // host calls setOnRatioClickListener again.
        binding.cropRatioView.setOnRatioClickListener(listener);
        binding.cropRatioView.setCurrentRatio(selectedPosition);
        binding.cancelText.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the setters below stop writing into a destroyed view; while it is null they
        // only update the fields.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_POSITION, selectedPosition);
    }

    public void setOnRatioClickListener(CropRatioView.RatioClickListener listener) {
        this.listener = listener;
        if (binding != null) {
            binding.cropRatioView.setOnRatioClickListener(listener);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (binding != null) {
            binding.cropRatioView.setCurrentRatio(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Called after a click in the list, which has already moved its own highlight.
     */
    public void updateSelectedIndex(int index) {
        selectedPosition = index;
    }
}
