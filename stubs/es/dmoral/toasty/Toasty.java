// Stand-in for Toasty (es.dmoral.toasty, published on JitPack only): plain Toasts, one per kind;
// without queueing a new toast replaces the one still showing.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private static Toast lastToast;

    private Toasty() {
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        if (!Config.allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, duration);
        return lastToast;
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    /** Settings for every toast: queueing. */
    public static final class Config {
        private static boolean allowQueue = true;
        private boolean pendingAllowQueue = allowQueue;

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allow) {
            pendingAllowQueue = allow;
            return this;
        }

        public void apply() {
            allowQueue = pendingAllowQueue;
        }
    }
}
