/*
 * Binds the pick_images screen layout, whose ConstraintLayout root holds eleven required views,
 * from a toolbar and preview images to a tab strip, a ViewPager2 and an album list. Both inflate
 * overloads delegate to bind, which resolves the ids one by one in field order. If an id is absent
 * it throws a NullPointerException naming the first one missing. A layout edit that drops or
 * renames any of these ids therefore fails when the screen is bound, not at a later field access.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Binds pick_images: toolbar, imgPreviewBefore, cardViewPreviewAfter, imgPreviewAfter, progressLoading, layoutReselectPhotos, btnReselectPhotos, tabLayout, viewPager, flContainerAlbum, rvAlbums under a ConstraintLayout root.
 */
public final class PickImagesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout
   * subtype.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imgPreviewBefore;

  @NonNull
  public final CardView cardViewPreviewAfter;

  @NonNull
  public final ImageView imgPreviewAfter;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout layoutReselectPhotos;

  @NonNull
  public final Button btnReselectPhotos;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout flContainerAlbum;

  @NonNull
  public final RecyclerView rvAlbums;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; every field is
   * therefore non-null.
   */
  private PickImagesBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView imgPreviewBefore, @NonNull CardView cardViewPreviewAfter, @NonNull ImageView imgPreviewAfter, @NonNull ProgressBar progressLoading, @NonNull LinearLayout layoutReselectPhotos, @NonNull Button btnReselectPhotos, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull FrameLayout flContainerAlbum, @NonNull RecyclerView rvAlbums) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imgPreviewBefore = imgPreviewBefore;
    this.cardViewPreviewAfter = cardViewPreviewAfter;
    this.imgPreviewAfter = imgPreviewAfter;
    this.progressLoading = progressLoading;
    this.layoutReselectPhotos = layoutReselectPhotos;
    this.btnReselectPhotos = btnReselectPhotos;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.flContainerAlbum = flContainerAlbum;
    this.rvAlbums = rvAlbums;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while still letting parent supply layout parameters
    // for the root.
    View root = inflater.inflate(R.layout.pick_images, parent, false);
    // A true flag with a null parent throws at addView; the one-argument inflate avoids this by
    // passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickImagesBinding bind(@NonNull View rootView) {
    // Updated before each of the eleven lookups so that, after a break, it holds exactly the id
    // that returned null.
    int id;
    missingId: {
      // Lookups go in field order, so if several ids are gone only the earliest is reported;
      // toolbar, for example, is named before rvAlbums.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.imgPreviewBefore;
      ImageView imgPreviewBefore = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewBefore == null) {
        break missingId;
      }

      id = R.id.cardViewPreviewAfter;
      CardView cardViewPreviewAfter = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPreviewAfter == null) {
        break missingId;
      }

      id = R.id.imgPreviewAfter;
      ImageView imgPreviewAfter = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewAfter == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.layoutReselectPhotos;
      LinearLayout layoutReselectPhotos = ViewBindings.findChildViewById(rootView, id);
      if (layoutReselectPhotos == null) {
        break missingId;
      }

      id = R.id.btnReselectPhotos;
      Button btnReselectPhotos = ViewBindings.findChildViewById(rootView, id);
      if (btnReselectPhotos == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The ViewPager2 found here and the TabLayout above are only handed to the constructor;
      // nothing in this class links them.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.flContainerAlbum;
      FrameLayout flContainerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (flContainerAlbum == null) {
        break missingId;
      }

      id = R.id.rvAlbums;
      RecyclerView rvAlbums = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbums == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root is cast without a check,
      // so a root that is not a ConstraintLayout throws ClassCastException.
      return new PickImagesBinding((ConstraintLayout) rootView, toolbar, imgPreviewBefore, cardViewPreviewAfter, imgPreviewAfter, progressLoading, layoutReselectPhotos, btnReselectPhotos, tabLayout, viewPager, flContainerAlbum, rvAlbums);
    }
    // getResourceName expands the failing int id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
