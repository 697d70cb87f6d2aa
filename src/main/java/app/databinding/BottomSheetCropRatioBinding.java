/*
 * Binds the bottom_sheet_crop_ratio layout, giving typed access to its CropRatioView and a cancel
 * TextView under a ConstraintLayout root. bind requires both views; if either is absent it throws
 * with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.views.CropRatioView;

public final class BottomSheetCropRatioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CropRatioView cropRatioView;

    /**
     * Filled from R.id.tvCancel; the field name and the id differ.
     */
    @NonNull
    public final TextView cancelText;

    private BottomSheetCropRatioBinding(@NonNull ConstraintLayout rootView,
            @NonNull CropRatioView cropRatioView, @NonNull TextView cancelText) {
        this.rootView = rootView;
        this.cropRatioView = cropRatioView;
        this.cancelText = cancelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetCropRatioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetCropRatioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching. Attaching is done by addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_crop_ratio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetCropRatioBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // cropRatioView is checked first, so if both views are absent the message names
        // cropRatioView, not tvCancel.
        missingId: {
            id = R.id.cropRatioView;
            CropRatioView cropRatioView = ViewBindings.findChildViewById(rootView, id);
            if (cropRatioView == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            return new BottomSheetCropRatioBinding((ConstraintLayout) rootView, cropRatioView,
                    cancelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
