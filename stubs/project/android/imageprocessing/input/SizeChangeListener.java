// Stand-in for the GL library's input size listener.
package project.android.imageprocessing.input;

import android.util.Pair;

public interface SizeChangeListener {
    void onSizeChanged(Pair<Integer, Integer> size);
}
