/*
 * Holds typed references to the views of a native ad banner layout whose root is a NativeAdView.
 * The layout holds headline, body, advertiser and rating views, an icon and a call-to-action
 * button, laid out in a container with two columns. inflate loads the layout and passes its root
 * to bind. bind looks up nine children by id in a fixed order and builds the holder only when all
 * are present, so a caller gets either a complete set of views or an exception naming the first
 * absent id.
 */
package app.nativeads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.AdsModuleResourceIds;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

/** @noinspection ClassWithOnlyPrivateConstructors*/
@SuppressWarnings("all")
public final class NativeAdBannerBinding implements ViewBinding {
  /**
   * Stays private and is reachable only through getRoot. It is the same view that bind received.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final TextView advertiser;

  /**
   * Private, so bind is the only way to get an instance, and each field comes from a lookup that
   * succeeded.
   */
  private NativeAdBannerBinding(@NonNull NativeAdView rootView, @NonNull TextView headline,
      @NonNull AppCompatButton callToAction, @NonNull TextView body, @NonNull ImageView icon,
      @NonNull AppCompatRatingBar ratingBar, @NonNull ConstraintLayout container,
      @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
      @NonNull TextView advertiser) {
    this.rootView = rootView;
    this.headline = headline;
    this.callToAction = callToAction;
    this.body = body;
    this.icon = icon;
    this.ratingBar = ratingBar;
    this.container = container;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.advertiser = advertiser;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the banner root itself instead of the parent. The parent
    // still shapes the root's layout params. Attaching requires a non-null parent.
    View root = inflater.inflate(AdsModuleResourceIds.LayoutIds.nativeAdBanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBannerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is reassigned before every lookup, so on a break it names the child that failed. For
    // example, with headline and callToAction present but body absent, the block exits at the
    // third check and the message reports the body id. The lookup order decides which id is
    // reported when several are absent.
    missingId: {
      id = AdsModuleResourceIds.ViewIds.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.callToAction;
      AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.rating;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.leftColumn;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.rightColumn;
      LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.advertiser;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed. A root that is not a NativeAdView
      // therefore throws ClassCastException rather than the missing-view error.
      return new NativeAdBannerBinding((NativeAdView) rootView, headline, callToAction, body, icon,
          ratingBar, container, leftColumn, rightColumn, advertiser);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
