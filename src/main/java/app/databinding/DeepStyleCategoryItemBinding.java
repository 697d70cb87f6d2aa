/*
 * Wraps the deep_style_category_item layout, whose root must be a LinearLayout, and exposes its
 * selectView and tvTitle children. The inflate overloads create the layout and pass it to bind.
 * bind requires both children and throws a NullPointerException naming the first one that is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class DeepStyleCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View selectView;

  @NonNull
  public final TextView tvTitle;

  private DeepStyleCategoryItemBinding(@NonNull LinearLayout rootView, @NonNull View selectView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.selectView = selectView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepStyleCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepStyleCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root suitable layout params but still returns the
    // layout's own root, which bind casts.
    View root = inflater.inflate(R.layout.deep_style_category_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepStyleCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selectView;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even when both
      // children were found.
      return new DeepStyleCategoryItemBinding((LinearLayout) rootView, selectView, tvTitle);
    }
    // id still holds the id of the lookup that failed, which is either selectView or tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
