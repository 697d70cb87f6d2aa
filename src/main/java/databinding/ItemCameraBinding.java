/*
 * Wraps the root of item_camera, which exposes no child views, so bind has nothing to look up and
 * only checks and casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds item_camera: no child views under a FrameLayout root.
 */
public final class ItemCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemCameraBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, the parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.item_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraBinding bind(@NonNull View rootView) {
    // The annotation does not stop a Java caller from passing null, so a null root fails here with
    // an exception that names it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemCameraBinding((FrameLayout) rootView);
  }
}
