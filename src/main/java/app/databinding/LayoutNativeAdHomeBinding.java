/*
 * Binds the layout_native_ad_home layout, whose root is a MyNativeView with no child fields. bind
 * only checks the root for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.adsmodule.MyNativeView;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class LayoutNativeAdHomeBinding implements ViewBinding {
    @NonNull
    private final MyNativeView rootView;

    private LayoutNativeAdHomeBinding(@NonNull MyNativeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MyNativeView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeAdHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeAdHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the MyNativeView root is returned rather than the parent.
        View root = inflater.inflate(R.layout.layout_native_ad_home, parent, false);
        // A true attachToParent requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeAdHomeBinding bind(@NonNull View rootView) {
        // With no child lookups, nothing else would reject a null root, so it is checked
        // explicitly here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a MyNativeView fails here with ClassCastException.
        return new LayoutNativeAdHomeBinding((MyNativeView) rootView);
    }
}
