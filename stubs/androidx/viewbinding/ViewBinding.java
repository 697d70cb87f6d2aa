// Stand-in for androidx.viewbinding:viewbinding (no version is served here): the binding contract.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
