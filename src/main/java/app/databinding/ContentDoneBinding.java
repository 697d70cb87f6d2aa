/*
 * Binds the content_done layout without exposing any child views: the binding holds only the root
 * ConstraintLayout that getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class ContentDoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ContentDoneBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentDoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentDoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, parent only supplies layout params, and it must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.content_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentDoneBinding bind(@NonNull View rootView) {
        // The null root is the only case bind checks. No ids are looked up, and a root of any
        // other type fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ContentDoneBinding((ConstraintLayout) rootView);
    }
}
