/*
 * Wraps item_gallery's root; no children are bound, so bind is only a null check and a FrameLayout
 * cast.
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
 * Binds item_gallery: no child views under a FrameLayout root.
 */
public final class ItemGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemGalleryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at inflation; attaching happens separately and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView, since @NonNull does not stop a null passed from Java.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The unchecked cast throws ClassCastException if the supplied root is not a FrameLayout.
    return new ItemGalleryBinding((FrameLayout) rootView);
  }
}
