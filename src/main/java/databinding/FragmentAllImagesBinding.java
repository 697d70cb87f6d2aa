/*
 * Holds typed references to the four required views of fragment_all_images, obtained by inflating
 * that layout or by wrapping an already inflated root. Both inflate overloads end in bind, which
 * looks up each view by id in field order and builds the binding only when every lookup succeeds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds fragment_all_images: recyclerView, llAccessPermission, progressLoading, btnDone under a FrameLayout root.
 */
public final class FragmentAllImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llAccessPermission;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final Button btnDone;

  private FragmentAllImagesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llAccessPermission, @NonNull ProgressBar progressLoading, @NonNull Button btnDone) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.llAccessPermission = llAccessPermission;
    this.progressLoading = progressLoading;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters. The
    // addView call just below does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_all_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllImagesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails it still names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        // Leaving the labelled block skips every later lookup and falls through to the error path.
        break missingId;
      }

      id = R.id.llAccessPermission;
      LinearLayout llAccessPermission = ViewBindings.findChildViewById(rootView, id);
      if (llAccessPermission == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentAllImagesBinding((FrameLayout) rootView, recyclerView, llAccessPermission, progressLoading, btnDone);
    }
    // getResourceName gives the package:type/entry form, so a missing btnDone yields a message
    // ending in :id/btnDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
