/*
 * Binds dialog_saved, which has a LinearLayout root containing one required ImageView, imgSaved.
 * Both inflate overloads pass the new layout to bind. bind looks up imgSaved and throws a
 * NullPointerException naming its id if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class DialogSavedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSaved;

  private DialogSavedBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSaved) {
    this.rootView = rootView;
    this.imgSaved = imgSaved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so the layout root, not parent, reaches bind. When
    // attachToParent is set, addView then attaches it, and a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSavedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, id can only be R.id.imgSaved when the throw below runs.
      id = R.id.imgSaved;
      ImageView imgSaved = ViewBindings.findChildViewById(rootView, id);
      if (imgSaved == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though imgSaved
      // was found.
      return new DialogSavedBinding((LinearLayout) rootView, imgSaved);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
