/*
 * Holds typed references to the views of a native ad layout rooted in a NativeAdView. The layout
 * shows a headline, body, call-to-action button and a MediaView inside container and content
 * layouts, along with a ShimmerFrameLayout. inflate builds the view tree and passes its root to
 * bind. bind checks seven children by id in a fixed order, throws on the first absent one, and
 * otherwise builds the holder through the private constructor.
 */
package app.nativeads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.AdsModuleResourceIds;
import com.lanbenix.adsmodule.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

/** @noinspection ClassWithOnlyPrivateConstructors*/
@SuppressWarnings("all")
public final class NativeAdShimmerBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final TextView body;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  /**
   * Never looked up by id. bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final NativeAdView adView;

  /**
   * Private; instances come only from bind after every required child is found.
   */
  private NativeAdShimmerBinding(@NonNull NativeAdView rootView, @NonNull TextView headline,
      @NonNull AppCompatButton callToAction, @NonNull TextView body, @NonNull MediaView mediaView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout content,
      @NonNull ShimmerFrameLayout shimmer, @NonNull NativeAdView adView) {
    this.rootView = rootView;
    this.headline = headline;
    this.callToAction = callToAction;
    this.body = body;
    this.mediaView = mediaView;
    this.container = container;
    this.content = content;
    this.shimmer = shimmer;
    this.adView = adView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than the parent, which bind needs.
    // Attaching requires a non-null parent.
    View root = inflater.inflate(AdsModuleResourceIds.LayoutIds.nativeAdShimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdShimmerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each lookup stores its id first, so a break leaves id on the failing child. For example,
    // with headline present and callToAction absent, the block exits at the second check and the
    // message reports the call-to-action id.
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

      id = AdsModuleResourceIds.ViewIds.media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // The root cast runs only after all seven children are found, so a root that is not a
      // NativeAdView throws ClassCastException here.
      NativeAdView adView = (NativeAdView) rootView;

      return new NativeAdShimmerBinding((NativeAdView) rootView, headline, callToAction, body,
          mediaView, container, content, shimmer, adView);
    }
    // The message uses the resource name of the last id tried. getResourceName throws
    // Resources.NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
