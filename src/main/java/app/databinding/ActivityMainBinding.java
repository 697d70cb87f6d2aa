/*
 * Binds the activity_main layout, whose root is a DrawerLayout. It looks up two children:
 * contentMain, which is wrapped in its own AppBarMainBinding, and nav_view. The drawerLayout field
 * is the root itself, so it and getRoot return the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * This holds a nested binding built from the contentMain child, not the raw view.
     */
    @NonNull
    public final AppBarMainBinding contentMain;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navView;

    private ActivityMainBinding(@NonNull DrawerLayout rootView,
            @NonNull AppBarMainBinding contentMain, @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navView) {
        this.rootView = rootView;
        this.contentMain = contentMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the drawer root, not the parent, is returned and handed to
        // bind.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // contentMain is fetched as a plain View because only AppBarMainBinding.bind, just
            // below, resolves its children.
            id = R.id.contentMain;
            View contentMain = ViewBindings.findChildViewById(rootView, id);
            if (contentMain == null) {
                break missingId;
            }
            // If this nested bind throws, the nav_view lookup below never runs.
            AppBarMainBinding binding_contentMain = AppBarMainBinding.bind(contentMain);

            // This is not a lookup: the root itself is reused, so a root that is not a
            // DrawerLayout fails here with ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            return new ActivityMainBinding((DrawerLayout) rootView, binding_contentMain,
                    drawerLayout, navView);
        }
        // id is either R.id.contentMain or R.id.nav_view, whichever lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
