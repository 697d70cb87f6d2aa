/*
 * Gives typed access to the five required child views of pick_image_item. inflate produces the
 * tree, and bind walks the ids in field order. It returns a binding only when all five resolve and
 * otherwise throws with the name of the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds pick_image_item: imgPhoto, imgTypeImage, tvPosition, imgLock, viewFrame under a FrameLayout root.
 */
public final class PickImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgTypeImage;

  @NonNull
  public final TextView tvPosition;

  /**
   * imgLock and viewFrame are held as plain View, so any view type under those ids satisfies bind.
   */
  @NonNull
  public final View imgLock;

  @NonNull
  public final View viewFrame;

  private PickImageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPhoto, @NonNull ImageView imgTypeImage, @NonNull TextView tvPosition, @NonNull View imgLock, @NonNull View viewFrame) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.imgTypeImage = imgTypeImage;
    this.tvPosition = tvPosition;
    this.imgLock = imgLock;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added to parent below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.pick_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickImageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set, so the code after the block knows which
    // view to name.
    missingId: {
      id = R.id.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.imgTypeImage;
      ImageView imgTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (imgTypeImage == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.imgLock;
      View imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.viewFrame;
      View viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check; any other root type throws
      // ClassCastException.
      return new PickImageItemBinding((FrameLayout) rootView, imgPhoto, imgTypeImage, tvPosition, imgLock, viewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name in package:id/entry form; if tvPosition is absent, for
    // example, it ends in :id/tvPosition.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
