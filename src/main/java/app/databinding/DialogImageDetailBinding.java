/*
 * Gives typed access to the dialog_image_detail layout, whose root is a ConstraintLayout. The
 * layout has a title, a cancel label, six label and value TextView pairs (name, date, file path,
 * resolution, size, type) and five plain views. bind requires all nineteen child fields and looks
 * them up in alphabetical field order. It stops with a NullPointerException at the first one
 * missing, so a returned binding never holds a null field.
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

/**
 * The root is exposed through getRoot as a ConstraintLayout, so callers can use it as that type
 * without casting.
 */
public final class DialogImageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Each label field such as tvDate has a matching Value field. They are separate views, and bind
   * looks up the label first and then its value.
   */
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvFilePathValue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameValue;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvResolutionValue;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeValue;

  /**
   * view1 through view5 are typed only as View, so bind accepts any widget class found under these
   * ids.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Arguments are matched by position only. Swapping two TextView arguments, such as tvSize and
   * tvSizeValue, still compiles but wires the wrong views.
   */
  private DialogImageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDate, @NonNull TextView tvDateValue, @NonNull TextView tvFilePath,
      @NonNull TextView tvFilePathValue, @NonNull TextView tvName, @NonNull TextView tvNameValue,
      @NonNull TextView tvResolution, @NonNull TextView tvResolutionValue, @NonNull TextView tvSize,
      @NonNull TextView tvSizeValue, @NonNull TextView tvTitle, @NonNull TextView tvType,
      @NonNull TextView tvTypeValue, @NonNull View view1, @NonNull View view2, @NonNull View view3,
      @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDate = tvDate;
    this.tvDateValue = tvDateValue;
    this.tvFilePath = tvFilePath;
    this.tvFilePathValue = tvFilePathValue;
    this.tvName = tvName;
    this.tvNameValue = tvNameValue;
    this.tvResolution = tvResolution;
    this.tvResolutionValue = tvResolutionValue;
    this.tvSize = tvSize;
    this.tvSizeValue = tvSizeValue;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvTypeValue = tvTypeValue;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload produces a detached layout without parent layout params, and it adds nothing to
   * a view hierarchy.
   */
  @NonNull
  public static DialogImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the ConstraintLayout from the layout and
    // not the parent.
    View root = inflater.inflate(R.layout.dialog_image_detail, parent, false);
    if (attachToParent) {
      // This throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on any missing view. For example, if tvName is absent, the
    // lookups stop with id equal to R.id.tvName, and tvNameValue onward are skipped.
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateValue;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tvFilePath;
      TextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.tvFilePathValue;
      TextView tvFilePathValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePathValue == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNameValue;
      TextView tvNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNameValue == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvResolutionValue;
      TextView tvResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionValue == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvSizeValue;
      TextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvTypeValue;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, after all
      // nineteen lookups have succeeded.
      return new DialogImageDetailBinding((ConstraintLayout) rootView, tvCancel, tvDate, tvDateValue,
          tvFilePath, tvFilePathValue, tvName, tvNameValue, tvResolution, tvResolutionValue, tvSize,
          tvSizeValue, tvTitle, tvType, tvTypeValue, view1, view2, view3, view4, view5);
    }
    // getResourceName yields "package:type/entry", for example
    // "com.solvenor.cartoonme.artphotoeditor:id/tvSizeValue", which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so a missing view only shows up at runtime when bind is
    // called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
