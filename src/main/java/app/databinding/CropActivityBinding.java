/*
 * Binds the activity_crop layout, with its crop view, rotate and ratio controls, toolbar, texts
 * and banner, to typed fields. The inflate overloads build the view tree and pass it to bind,
 * which looks up each view by id and hands them to the private constructor. Nine views are
 * required, and any missing one aborts with an exception. rightControls is optional and stays null
 * when the layout lacks it. Several fields are named differently from their layout ids; for
 * instance cropButton is bound from ibtCrop and cropImage from img.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.canhub.cropper.CropImageView;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class CropActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final AppCompatImageView cropRatioButton;

  @NonNull
  public final AppCompatImageView rotateClockwiseButton;

  @NonNull
  public final AppCompatImageView rotateCounterClockwiseButton;

  @NonNull
  public final AppCompatImageView cropButton;

  @NonNull
  public final CropImageView cropImage;

  /**
   * Null whenever the bound layout has no rightControls view, so callers must check it before use.
   */
  @Nullable
  public final LinearLayout rightControls;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCropDeep;

  @NonNull
  public final AppCompatTextView currentCropRatioText;

  /**
   * Parameters carry the layout id names and are stored under different field names, so the
   * mapping is by position: btnCropRatio becomes cropRatioButton and tvCurrentCropRatio becomes
   * currentCropRatioText.
   */
  private CropActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull AppCompatImageView btnCropRatio, @NonNull AppCompatImageView btnRotateClockwise,
      @NonNull AppCompatImageView btnRotateCounterClockwise, @NonNull AppCompatImageView ibtCrop,
      @NonNull CropImageView img, @Nullable LinearLayout rightControls, @NonNull Toolbar toolbar,
      @NonNull TextView tvCropDeep, @NonNull AppCompatTextView tvCurrentCropRatio) {
    this.rootView = rootView;
    this.banner = banner;
    this.cropRatioButton = btnCropRatio;
    this.rotateClockwiseButton = btnRotateClockwise;
    this.rotateCounterClockwiseButton = btnRotateCounterClockwise;
    this.cropButton = ibtCrop;
    this.cropImage = img;
    this.rightControls = rightControls;
    this.toolbar = toolbar;
    this.tvCropDeep = tvCropDeep;
    this.currentCropRatioText = tvCurrentCropRatio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only to get layout params; it is attached solely when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each required lookup so that the code after this block can name the
    // view that was missing.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnCropRatio;
      AppCompatImageView btnCropRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnCropRatio == null) {
        break missingId;
      }

      id = R.id.btnRotateClockwise;
      AppCompatImageView btnRotateClockwise = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateClockwise == null) {
        break missingId;
      }

      id = R.id.btnRotateCounterClockwise;
      AppCompatImageView btnRotateCounterClockwise = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateCounterClockwise == null) {
        break missingId;
      }

      id = R.id.ibtCrop;
      AppCompatImageView ibtCrop = ViewBindings.findChildViewById(rootView, id);
      if (ibtCrop == null) {
        break missingId;
      }

      id = R.id.img;
      CropImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Optional: only present in some layout variants.
      LinearLayout rightControls = ViewBindings.findChildViewById(rootView, R.id.rightControls);

      // id was not set for rightControls, so its absence neither breaks out nor changes which id a
      // later failure reports.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCropDeep;
      TextView tvCropDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvCropDeep == null) {
        break missingId;
      }

      id = R.id.tvCurrentCropRatio;
      AppCompatTextView tvCurrentCropRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCropRatio == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, so a different root type throws
      // ClassCastException after all lookups have passed.
      return new CropActivityBinding((ConstraintLayout) rootView, banner, btnCropRatio,
          btnRotateClockwise, btnRotateCounterClockwise, ibtCrop, img, rightControls, toolbar,
          tvCropDeep, tvCurrentCropRatio);
    }
    // Example: if the layout lacks tvCropDeep, the seven required lookups before it pass, id stays
    // R.id.tvCropDeep, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
