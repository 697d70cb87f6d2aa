package tracking;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Brings up analytics once per process, from the splash and from the notification job.
 */
public final class AnalyticsInitializer {
    private static AnalyticsInitializer instance;
    private FirebaseAnalytics analytics;

    private AnalyticsInitializer() {
    }

    public static synchronized AnalyticsInitializer getInstance() {
        if (instance == null) {
            instance = new AnalyticsInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
    }
}
