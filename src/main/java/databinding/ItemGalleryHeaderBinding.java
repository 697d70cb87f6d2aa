/*
 * Wraps item_gallery_header, whose root is itself the TextView, so getRoot returns the view a
 * caller sets text on and bind has no children to find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds item_gallery_header: no child views under a TextView root.
 */
public final class ItemGalleryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemGalleryHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from the parent; addView below attaches it only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_gallery_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type makes this cast throw ClassCastException.
    return new ItemGalleryHeaderBinding((TextView) rootView);
  }
}
