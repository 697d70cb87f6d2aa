/*
 * Binds the activity_done layout, with its app bar, action buttons, done image card, progress bar
 * and native ad view, to typed fields. The inflate overloads go through bind, which resolves each
 * id under the root and builds the binding only if every required view exists. divider and
 * mainGuideline are optional: their lookups never break out, so they are null when the layout has
 * no such ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyNativeView;
import com.google.android.material.appbar.AppBarLayout;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class DoneActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView btnHome;

  @NonNull
  public final AppCompatTextView btnMoreApps;

  @NonNull
  public final AppCompatTextView btnShare;

  @NonNull
  public final CardView cvDone;

  /**
   * Null when the bound layout has no divider view; check before use.
   */
  @Nullable
  public final View divider;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MyNativeView lnAds;

  /**
   * Filled from the guidelineMain id, and null when the layout has no view with that id.
   */
  @Nullable
  public final Guideline mainGuideline;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The argument order differs from the field order: divider and mainGuideline come right after
   * cvDone, matching the order of lookups in bind.
   */
  private DoneActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatTextView btnHome, @NonNull AppCompatTextView btnMoreApps,
      @NonNull AppCompatTextView btnShare, @NonNull CardView cvDone, @Nullable View divider,
      @Nullable Guideline mainGuideline, @NonNull ImageView imgDone,
      @NonNull LinearLayout linearLayout, @NonNull MyNativeView lnAds,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnHome = btnHome;
    this.btnMoreApps = btnMoreApps;
    this.btnShare = btnShare;
    this.cvDone = cvDone;
    this.divider = divider;
    this.mainGuideline = mainGuideline;
    this.imgDone = imgDone;
    this.linearLayout = linearLayout;
    this.lnAds = lnAds;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only to get layout params; it is attached solely when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoneActivityBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current required lookup so the exception below can name it.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnHome;
      AppCompatTextView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnMoreApps;
      AppCompatTextView btnMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreApps == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cvDone;
      CardView cvDone = ViewBindings.findChildViewById(rootView, id);
      if (cvDone == null) {
        break missingId;
      }

      // Optional views: only present in some layout variants.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      // Because id is not reassigned for the two optional lookups, a later failure still reports
      // the required view that was missing, never divider or guidelineMain.
      Guideline mainGuideline = ViewBindings.findChildViewById(rootView, R.id.guidelineMain);

      id = R.id.imgDone;
      ImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lnAds;
      MyNativeView lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten required views are non-null here, though a root other than ConstraintLayout would
      // still fail the cast.
      return new DoneActivityBinding((ConstraintLayout) rootView, appBar, btnHome, btnMoreApps,
          btnShare, cvDone, divider, mainGuideline, imgDone, linearLayout, lnAds, progressBar,
          toolbar);
    }
    // Example: with no progressBar, the eight required lookups before it succeed and the optional
    // ones are passed over. The message then gives progressBar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
