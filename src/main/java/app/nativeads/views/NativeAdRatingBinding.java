/*
 * Holds typed references to the views of a native ad rating layout rooted in a NativeAdView. The
 * layout has text views, a call-to-action button, a MediaView, a RatingBar, a ShimmerFrameLayout,
 * an extras row and a Guideline. inflate builds the view tree and passes its root to bind. bind
 * finds nine children by id and stops at the first absent one with an exception. Only after all
 * lookups succeed does the private constructor store them, so every field of a binding refers to a
 * found view.
 */
package app.nativeads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.AdsModuleResourceIds;
import com.lanbenix.adsmodule.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

/** @noinspection ClassWithOnlyPrivateConstructors*/
@SuppressWarnings("all")
public final class NativeAdRatingBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView body;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final LinearLayout extras;

  /**
   * Guideline is a ConstraintLayout positioning helper. bind still treats it as required, so a
   * layout without it fails there.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Reachable only from bind, which passes each view after a successful lookup.
   */
  private NativeAdRatingBinding(@NonNull NativeAdView rootView, @NonNull TextView headline,
      @NonNull TextView body, @NonNull AppCompatButton callToAction, @NonNull TextView advertiser,
      @NonNull MediaView mediaView, @NonNull RatingBar ratingBar,
      @NonNull ShimmerFrameLayout shimmer, @NonNull LinearLayout extras,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.headline = headline;
    this.body = body;
    this.callToAction = callToAction;
    this.advertiser = advertiser;
    this.mediaView = mediaView;
    this.ratingBar = ratingBar;
    this.shimmer = shimmer;
    this.extras = extras;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root rather than the parent, and bind needs that
    // root. If attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(AdsModuleResourceIds.LayoutIds.nativeAdRating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdRatingBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each lookup first stores its id, so a break carries the failing id to the throw. A view
    // found under the right id but of another class fails differently: the generic
    // findChildViewById result is cast when assigned, which throws ClassCastException on that
    // line.
    missingId: {
      id = AdsModuleResourceIds.ViewIds.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.secondaryText;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.callToAction;
      AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.body;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.rating;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.extras;
      LinearLayout extras = ViewBindings.findChildViewById(rootView, id);
      if (extras == null) {
        break missingId;
      }

      // Last required child. If it is missing, id still holds the guideline id when control
      // reaches the throw.
      id = AdsModuleResourceIds.ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The root cast comes after every child is found, so a non-NativeAdView root throws
      // ClassCastException here.
      return new NativeAdRatingBinding((NativeAdView) rootView, headline, body, callToAction,
          advertiser, mediaView, ratingBar, shimmer, extras, guideline);
    }
    // The message carries the resource name of id, not the raw integer. getResourceName throws
    // Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
