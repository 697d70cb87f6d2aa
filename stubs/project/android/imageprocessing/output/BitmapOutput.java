// Stand-in for the GL library's bitmap output: only its callback type is used.
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

public final class BitmapOutput {

    private BitmapOutput() {
    }

    /** Receives a rendered frame. */
    public interface BitmapOutputCallback {
        void bitmapCreated(Bitmap bitmap);
    }
}
