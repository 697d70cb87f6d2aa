package premium;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored premium flag: the last premium state the app learned from billing, kept across
 * launches. Screens read it before billing answers, and where billing never answers.
 */
public final class PremiumHelper {

    private static final String PREFS_NAME = "premium";
    private static final String KEY_PREMIUM = "is_premium";

    private PremiumHelper() {
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
