/*
 * Holds direct references to the views of the content_main layout so callers do not have to look
 * them up again. Both inflate overloads build the layout and pass its root to bind. bind finds
 * each child id in a fixed order and stores guideLine, guidelineMain and luBtn even when their
 * lookup returns null. It throws a NullPointerException at the first other view it cannot find.
 * The private constructor means instances come only from bind, and every field is final and set
 * once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * The root stays typed as a plain View because bind never casts it, so any view containing the
 * required children is accepted.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView btnAlbum;

  @NonNull
  public final AppCompatImageView btnCamera;

  @NonNull
  public final AppCompatImageView btnGallery;

  @NonNull
  public final AppCompatImageView btnGetPro;

  /**
   * This can be null because bind stores the lookup result without a check, so callers must test
   * it before use.
   */
  @Nullable
  public final Guideline guideLine;

  /**
   * This field is unchecked in bind in the same way as guideLine.
   */
  @Nullable
  public final Guideline guidelineMain;

  @NonNull
  public final ImageView imgIconPro;

  @NonNull
  public final ConstraintLayout layoutGetPro;

  @NonNull
  public final FrameLayout lnAds;

  /**
   * This field is also stored unchecked, so it is null whenever no view with this id exists under
   * the root.
   */
  @Nullable
  public final ConstraintLayout luBtn;

  @NonNull
  public final AppCompatTextView tvAlbum;

  @NonNull
  public final AppCompatTextView tvCamera;

  @NonNull
  public final AppCompatTextView tvCartoon;

  @NonNull
  public final AppCompatTextView tvCartoonDes;

  @NonNull
  public final TextView tvProDes1;

  @NonNull
  public final TextView tvProDes2;

  @NonNull
  public final AppCompatTextView tvStart;

  @NonNull
  public final TextView tvTrialInfo;

  @NonNull
  public final View proOfferView;

  @NonNull
  public final View premiumPromoView;

  @NonNull
  public final ImageView imgArrowStart;

  @NonNull
  public final ImageView imgArrowEnd;

  private ContentMainBinding(@NonNull View rootView, @NonNull AppCompatImageView btnAlbum,
      @NonNull AppCompatImageView btnCamera, @NonNull AppCompatImageView btnGallery,
      @NonNull AppCompatImageView btnGetPro, @Nullable Guideline guideLine,
      @Nullable Guideline guidelineMain, @NonNull ImageView imgIconPro,
      @NonNull ConstraintLayout layoutGetPro, @NonNull FrameLayout lnAds,
      @Nullable ConstraintLayout luBtn, @NonNull AppCompatTextView tvAlbum,
      @NonNull AppCompatTextView tvCamera, @NonNull AppCompatTextView tvCartoon,
      @NonNull AppCompatTextView tvCartoonDes, @NonNull TextView tvProDes1,
      @NonNull TextView tvProDes2, @NonNull AppCompatTextView tvStart,
      @NonNull TextView tvTrialInfo, @NonNull View proOfferView, @NonNull View premiumPromoView,
      @NonNull ImageView imgArrowStart, @NonNull ImageView imgArrowEnd) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnCamera = btnCamera;
    this.btnGallery = btnGallery;
    this.btnGetPro = btnGetPro;
    this.guideLine = guideLine;
    this.guidelineMain = guidelineMain;
    this.imgIconPro = imgIconPro;
    this.layoutGetPro = layoutGetPro;
    this.lnAds = lnAds;
    this.luBtn = luBtn;
    this.tvAlbum = tvAlbum;
    this.tvCamera = tvCamera;
    this.tvCartoon = tvCartoon;
    this.tvCartoonDes = tvCartoonDes;
    this.tvProDes1 = tvProDes1;
    this.tvProDes2 = tvProDes2;
    this.tvStart = tvStart;
    this.tvTrialInfo = tvTrialInfo;
    this.proOfferView = proOfferView;
    this.premiumPromoView = premiumPromoView;
    this.imgArrowStart = imgArrowStart;
    this.imgArrowEnd = imgArrowEnd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false. The parent only supplies layout params, and attaching
    // happens through addView below. This way bind receives the layout's own root rather than the
    // parent it would otherwise return.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException before
      // any binding is done.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it names exactly the view that was not
    // found.
    int id;
    // Breaking out of this block skips the constructor and falls through to the throw. Reaching
    // the return means every required view exists.
    missingId: {
      id = R.id.btnAlbum;
      AppCompatImageView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      // For example, if btnAlbum is found but btnCamera is not, the break here leaves id equal to
      // R.id.btnCamera, and btnGallery onward are never searched.
      id = R.id.btnCamera;
      AppCompatImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      AppCompatImageView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnGetPro;
      AppCompatImageView btnGetPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPro == null) {
        break missingId;
      }

      // The next two lookups have no null check, so guideLine and guidelineMain may be absent
      // without failing the bind.
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineMain;
      Guideline guidelineMain = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imgIconPro;
      ImageView imgIconPro = ViewBindings.findChildViewById(rootView, id);
      if (imgIconPro == null) {
        break missingId;
      }

      id = R.id.layoutGetPro;
      ConstraintLayout layoutGetPro = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetPro == null) {
        break missingId;
      }

      id = R.id.lnAds;
      FrameLayout lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      // Like the guidelines, luBtn is not required, and a null result is passed straight to the
      // constructor.
      id = R.id.luBtn;
      ConstraintLayout luBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvAlbum;
      AppCompatTextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      AppCompatTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tvCartoon;
      AppCompatTextView tvCartoon = ViewBindings.findChildViewById(rootView, id);
      if (tvCartoon == null) {
        break missingId;
      }

      id = R.id.tvCartoonDes;
      AppCompatTextView tvCartoonDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCartoonDes == null) {
        break missingId;
      }

      id = R.id.tvProDes1;
      TextView tvProDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProDes1 == null) {
        break missingId;
      }

      id = R.id.tvProDes2;
      TextView tvProDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProDes2 == null) {
        break missingId;
      }

      id = R.id.tvStart;
      AppCompatTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTrialInfo;
      TextView tvTrialInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialInfo == null) {
        break missingId;
      }

      id = R.id.proOfferView;
      View proOfferView = ViewBindings.findChildViewById(rootView, id);
      if (proOfferView == null) {
        break missingId;
      }

      id = R.id.premiumPromoView;
      View premiumPromoView = ViewBindings.findChildViewById(rootView, id);
      if (premiumPromoView == null) {
        break missingId;
      }

      id = R.id.imgArrowStart;
      ImageView imgArrowStart = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowStart == null) {
        break missingId;
      }

      id = R.id.imgArrowEnd;
      ImageView imgArrowEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowEnd == null) {
        break missingId;
      }

      // By this point every @NonNull argument has been checked, so the annotations on the fields
      // hold for the returned binding.
      return new ContentMainBinding(rootView, btnAlbum, btnCamera, btnGallery, btnGetPro, guideLine,
          guidelineMain, imgIconPro, layoutGetPro, lnAds, luBtn, tvAlbum, tvCamera, tvCartoon,
          tvCartoonDes, tvProDes1, tvProDes2, tvStart, tvTrialInfo, proOfferView, premiumPromoView,
          imgArrowStart, imgArrowEnd);
    }
    // Example message: "Missing required view with ID:
    // com.solvenor.cartoonme.artphotoeditor:id/tvStart". getResourceName throws its own not-found
    // exception if id is unknown to these resources.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
