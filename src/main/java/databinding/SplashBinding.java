/*
 * Binds the splash layout's LinearLayout root and three children whose snake_case ids map to
 * camelCase fields. bind resolves them in the order logo, progress bar, app name, and constructs
 * the binding only if all three are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds splash under a LinearLayout root: logo, app name and progress bar.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lpImgLogo;

  @NonNull
  public final ProgressBar lpProgressBar;

  @NonNull
  public final TextView lpTvAppName;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private SplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView lpImgLogo,
      @NonNull ProgressBar lpProgressBar, @NonNull TextView lpTvAppName) {
    this.rootView = rootView;
    this.lpImgLogo = lpImgLogo;
    this.lpProgressBar = lpProgressBar;
    this.lpTvAppName = lpTvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; when attaching is requested, the addView call below does
    // it and needs a non-null parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code while id still
    // names the view it was looking for.
    missingId: {
      id = R.id.lp_img_logo;
      ImageView lpImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (lpImgLogo == null) {
        break missingId;
      }

      id = R.id.lp_progress_bar;
      ProgressBar lpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lpProgressBar == null) {
        break missingId;
      }

      id = R.id.lp_tv_app_name;
      TextView lpTvAppName = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAppName == null) {
        break missingId;
      }

      return new SplashBinding((LinearLayout) rootView, lpImgLogo, lpProgressBar, lpTvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If lp_progress_bar is missing, for instance, the message ends with :id/lp_progress_bar and
    // the app name is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
