/*
 * Binds dialog_unlock_feature, which has a FrameLayout root. It exposes two buttons, a close icon,
 * a dialog icon, a LinearLayout and two TextViews. The inflate overloads pass the new layout to
 * bind. bind checks all seven in the order btnOke, btnPremium, ivClose, ivDialogIcon,
 * layoutPremiumLimit, title, tvSubtitle, and throws at the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class DialogUnlockFeatureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnOke;

  @NonNull
  public final AppCompatButton btnPremium;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDialogIcon;

  @NonNull
  public final LinearLayout layoutPremiumLimit;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * btnOke and btnPremium share a type, as do ivClose and ivDialogIcon, and title and tvSubtitle.
   * Their order is therefore checked only by position, and a swap would still compile.
   */
  private DialogUnlockFeatureBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnOke,
      @NonNull AppCompatButton btnPremium, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivDialogIcon, @NonNull LinearLayout layoutPremiumLimit,
      @NonNull TextView title, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnOke = btnOke;
    this.btnPremium = btnPremium;
    this.ivClose = ivClose;
    this.ivDialogIcon = ivDialogIcon;
    this.layoutPremiumLimit = layoutPremiumLimit;
    this.title = title;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies its layout params but returns the FrameLayout root that
    // bind casts. Attaching is left to addView.
    View root = inflater.inflate(R.layout.dialog_unlock_feature, parent, false);
    if (attachToParent) {
      // This throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockFeatureBinding bind(@NonNull View rootView) {
    int id;
    // If several views are missing, only the first in lookup order is reported. For example, if
    // ivClose and title are both absent, the message names ivClose.
    missingId: {
      id = R.id.btnOke;
      AppCompatButton btnOke = ViewBindings.findChildViewById(rootView, id);
      if (btnOke == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      AppCompatButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDialogIcon;
      AppCompatImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.layoutPremiumLimit;
      LinearLayout layoutPremiumLimit = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumLimit == null) {
        break missingId;
      }

      // The lookup searches only beneath rootView, so a view with the id title elsewhere in the
      // window is not matched.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, after all seven
      // lookups have succeeded.
      return new DialogUnlockFeatureBinding((FrameLayout) rootView, btnOke, btnPremium, ivClose,
          ivDialogIcon, layoutPremiumLimit, title, tvSubtitle);
    }
    // id still holds the id of the failed lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
