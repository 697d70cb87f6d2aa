/*
 * Binds the app_bar_main layout, including a nested binding for an included content layout. bind
 * finds five plain views and one include root under the root view. It hands the include root to
 * ContentMainBinding.bind and stores the resulting binding in homeContent. Any absent view stops
 * binding with an exception naming its id. inflate only inflates the layout and forwards the tree
 * to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class AppBarMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several fields are named apart from their ids: proButton is filled from btnPro, gifBox from
     * layoutGifBox, toolbarLayout from layout_toolbar and appNameText from tvAppName.
     */
    @NonNull
    public final AppCompatImageView proButton;

    /**
     * Holds a binding, not a view: its own fields reach into the included layout, and it is built
     * from the view found under layout_content_main.
     */
    @NonNull
    public final ContentMainBinding homeContent;

    @NonNull
    public final ConstraintLayout gifBox;

    @NonNull
    public final AppBarLayout toolbarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView appNameText;

    private AppBarMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView proButton, @NonNull ContentMainBinding homeContent,
            @NonNull ConstraintLayout gifBox, @NonNull AppBarLayout toolbarLayout,
            @NonNull Toolbar toolbar, @NonNull TextView appNameText) {
        this.rootView = rootView;
        this.proButton = proButton;
        this.homeContent = homeContent;
        this.gifBox = gifBox;
        this.toolbarLayout = toolbarLayout;
        this.toolbar = toolbar;
        this.appNameText = appNameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; addView does the attaching, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnPro;
            AppCompatImageView proButton = ViewBindings.findChildViewById(rootView, id);
            if (proButton == null) {
                break missingId;
            }

            // The include is first looked up as a plain View, so a missing include is reported
            // with this binding's id before the nested bind runs.
            id = R.id.layout_content_main;
            View layoutContentMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentMain == null) {
                break missingId;
            }
            // Any exception thrown by the nested bind is not caught here; it leaves this method
            // directly and bypasses the message built below.
            ContentMainBinding contentMain = ContentMainBinding.bind(layoutContentMain);

            id = R.id.layoutGifBox;
            ConstraintLayout gifBox = ViewBindings.findChildViewById(rootView, id);
            if (gifBox == null) {
                break missingId;
            }

            id = R.id.layout_toolbar;
            AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView appNameText = ViewBindings.findChildViewById(rootView, id);
            if (appNameText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all the lookups, so a root of
            // another type fails only once every view has been found.
            return new AppBarMainBinding((ConstraintLayout) rootView, proButton, contentMain, gifBox,
                    toolbarLayout, toolbar, appNameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
