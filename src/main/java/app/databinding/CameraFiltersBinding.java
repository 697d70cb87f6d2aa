/*
 * Binds the activity_camera_filters layout to typed fields so callers reach its views without
 * repeated lookups. Both inflate overloads create the view tree and pass it to bind, which also
 * accepts a view that is already inflated. bind resolves each required child by id and hands them
 * all to the private constructor. A binding is built only when all eleven required views were
 * found, so every public field is non-null afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.FastImageProcessingView;

public final class CameraFiltersBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind stores the same object in the public root field too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final FastImageProcessingView fastImageProcessingView;

  @NonNull
  public final FrameLayout flTakePhoto;

  @NonNull
  public final ImageView imgChangeCamera;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ImageView imgTakePhoto;

  @NonNull
  public final ImageView imgTmp;

  @NonNull
  public final LinearLayout lnTools;

  @NonNull
  public final FrameLayout previewClip;

  @NonNull
  public final RecyclerView recyclerEffects;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Only stores references; every lookup and null check happens in bind before this runs.
   */
  private CameraFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull FastImageProcessingView fastImageProcessingView,
      @NonNull FrameLayout flTakePhoto, @NonNull ImageView imgChangeCamera,
      @NonNull ImageView imgPreview, @NonNull ImageView imgTakePhoto, @NonNull ImageView imgTmp,
      @NonNull LinearLayout lnTools, @NonNull FrameLayout previewClip,
      @NonNull RecyclerView recyclerEffects, @NonNull ConstraintLayout root,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fastImageProcessingView = fastImageProcessingView;
    this.flTakePhoto = flTakePhoto;
    this.imgChangeCamera = imgChangeCamera;
    this.imgPreview = imgPreview;
    this.imgTakePhoto = imgTakePhoto;
    this.imgTmp = imgTmp;
    this.lnTools = lnTools;
    this.previewClip = previewClip;
    this.recyclerEffects = recyclerEffects;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for the root, while false keeps it
    // detached until the explicit addView below. With attachToParent true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_camera_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFiltersBinding bind(@NonNull View rootView) {
    // id is set before each required lookup, so after breaking out of the labeled block it still
    // holds the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById returns null when no view inside rootView has the id; a view of another
      // class under this id throws ClassCastException on assignment.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fastImageProcessingView;
      FastImageProcessingView fastImageProcessingView = ViewBindings.findChildViewById(rootView, id);
      if (fastImageProcessingView == null) {
        break missingId;
      }

      id = R.id.flTakePhoto;
      FrameLayout flTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (flTakePhoto == null) {
        break missingId;
      }

      id = R.id.imgChangeCamera;
      ImageView imgChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeCamera == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.imgTakePhoto;
      ImageView imgTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgTakePhoto == null) {
        break missingId;
      }

      id = R.id.imgTmp;
      ImageView imgTmp = ViewBindings.findChildViewById(rootView, id);
      if (imgTmp == null) {
        break missingId;
      }

      id = R.id.lnTools;
      LinearLayout lnTools = ViewBindings.findChildViewById(rootView, id);
      if (lnTools == null) {
        break missingId;
      }

      id = R.id.previewClip;
      FrameLayout previewClip = ViewBindings.findChildViewById(rootView, id);
      if (previewClip == null) {
        break missingId;
      }

      id = R.id.recyclerEffects;
      RecyclerView recyclerEffects = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEffects == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws. It runs before the toolbar
      // lookup, so that error comes first even if toolbar is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CameraFiltersBinding((ConstraintLayout) rootView, btnBack,
          fastImageProcessingView, flTakePhoto, imgChangeCamera, imgPreview, imgTakePhoto, imgTmp,
          lnTools, previewClip, recyclerEffects, root, toolbar);
    }
    // Example: if imgPreview is absent, the four lookups before it succeed and id stays
    // R.id.imgPreview. getResourceName then turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException; a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
