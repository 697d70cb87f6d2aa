/*
 * Holds typed references to the views of an inflated exit layout: a ConstraintLayout root with a
 * MyExitNativeView and a Button inside it. Both inflate overloads end in bind, which finds the two
 * children by id and only then calls the private constructor, so any instance holds all three
 * views.
 */
package app.nativeads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.AdsModuleResourceIds;
import com.lanbenix.adsmodule.MyExitNativeView;

/** @noinspection ClassWithOnlyPrivateConstructors*/
@SuppressWarnings("all")
public final class ExitNativeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MyExitNativeView exitView;

  @NonNull
  public final Button button;

  private ExitNativeBinding(@NonNull ConstraintLayout root, @NonNull MyExitNativeView exitView,
      @NonNull Button button) {
    this.root = root;
    this.exitView = exitView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExitNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false makes the inflater return the
    // layout's own root rather than the parent, which bind needs. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(AdsModuleResourceIds.LayoutIds.exitNative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitNativeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each break leaves id holding the lookup that failed. For example, if the button is missing,
    // id holds the exit button id when control skips the return and reaches the throw.
    missingId: {
      id = AdsModuleResourceIds.ViewIds.exitNativeView;
      MyExitNativeView exitView = ViewBindings.findChildViewById(rootView, id);
      if (exitView == null) {
        break missingId;
      }

      id = AdsModuleResourceIds.ViewIds.exitButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      return new ExitNativeBinding((ConstraintLayout) rootView, exitView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
