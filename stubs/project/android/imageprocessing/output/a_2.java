// Stand-in for the GL library's bitmap output (output.a_2): only its callback type is used.
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

public final class a_2 {

    private a_2() {
    }

    /** Receives a rendered frame. */
    public interface a_3 {
        void a(Bitmap bitmap);
    }
}
