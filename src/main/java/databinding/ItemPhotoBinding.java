/*
 * Resolves the three child views of item_photo into final fields so list code can reach them
 * without repeated lookups. Either inflate overload ends in bind, and a binding object exists only
 * if all three views were found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds item_photo: photo, flPermissionRequired, viewFrame under a FrameLayout root.
 */
public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final FrameLayout flPermissionRequired;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewFrame;

  private ItemPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView photo, @NonNull FrameLayout flPermissionRequired, @NonNull View viewFrame) {
    this.rootView = rootView;
    this.photo = photo;
    this.flPermissionRequired = flPermissionRequired;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView that follows needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and the block is left at the first null. If both photo and
    // viewFrame are absent, the error names photo.
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.flPermissionRequired;
      FrameLayout flPermissionRequired = ViewBindings.findChildViewById(rootView, id);
      if (flPermissionRequired == null) {
        break missingId;
      }

      id = R.id.viewFrame;
      View viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      return new ItemPhotoBinding((FrameLayout) rootView, photo, flPermissionRequired, viewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
