/*
 * Holds typed references to the views of a native ad layout rooted in a NativeAdView. The layout
 * shows a headline, body, call-to-action, a ShapeableImageView icon and a MediaView inside
 * container and content layouts, along with a ShimmerFrameLayout. inflate builds the view tree and
 * hands its root to bind. bind looks up eight children by id, throws as soon as one is absent, and
 * otherwise passes everything to the private constructor.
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
import com.google.android.material.imageview.ShapeableImageView;

/** @noinspection ClassWithOnlyPrivateConstructors*/
@SuppressWarnings("all")
public final class NativeAdShapeBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final AppCompatButton callToAction;

  @NonNull
  public final TextView body;

  @NonNull
  public final ShapeableImageView iconView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  /**
   * Not looked up by id. bind fills it with the root view itself, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final NativeAdView adView;

  /**
   * Private; bind is the sole caller and supplies only views it has found.
   */
  private NativeAdShapeBinding(@NonNull NativeAdView rootView, @NonNull TextView headline,
      @NonNull AppCompatButton callToAction, @NonNull TextView body,
      @NonNull ShapeableImageView iconView, @NonNull MediaView mediaView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout content,
      @NonNull ShimmerFrameLayout shimmer, @NonNull NativeAdView adView) {
    this.rootView = rootView;
    this.headline = headline;
    this.callToAction = callToAction;
    this.body = body;
    this.iconView = iconView;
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
  public static NativeAdShapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent without attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of the parent, while the parent, if any,
    // supplies layout params. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(AdsModuleResourceIds.LayoutIds.nativeAdShape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdShapeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is set before each lookup, so on a break it names the failing child. For example, with
    // the first four found and media absent, the block exits at the fifth check and the message
    // reports the media id.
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

      // findChildViewById is generic, so if the view under this id is not a ShapeableImageView,
      // the assignment throws ClassCastException instead of breaking to the missing-id path.
      id = AdsModuleResourceIds.ViewIds.icon;
      ShapeableImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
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

      // This cast runs after all eight lookups. A root of another class throws ClassCastException
      // even though every child was found.
      NativeAdView adView = (NativeAdView) rootView;

      return new NativeAdShapeBinding((NativeAdView) rootView, headline, callToAction, body,
          iconView, mediaView, container, content, shimmer, adView);
    }
    // getResourceName gives the package:type/entry name of the last id tried. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
