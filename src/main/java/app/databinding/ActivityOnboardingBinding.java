/*
 * Inflating builds the activity_onboarding view tree and hands it to bind. bind looks up the dots
 * indicator, the next button and the view pager by ID, and it builds the binding only when all
 * three are found. The first ID that is missing is turned into its resource name and thrown as a
 * NullPointerException, so a layout edit that drops or renames one of these views fails when the
 * view is bound. getRoot returns the same root that bind was given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Binds activity_onboarding under a ConstraintLayout root: pager, dots and the next button.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ViewPager2 screenViewpager;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull AppCompatButton nextButton,
      @NonNull ViewPager2 screenViewpager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.nextButton = nextButton;
    this.screenViewpager = screenViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root afterwards; passing
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before the null check, so on break id holds the first missing
    // view; for example, a missing next_button leaves id as R.id.next_button even though
    // dots_indicator was found.
    missingId: {
      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.screen_viewpager;
      ViewPager2 screenViewpager = ViewBindings.findChildViewById(rootView, id);
      if (screenViewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, dotsIndicator, nextButton,
          screenViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
