package tracking;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.melvirex.notify.NotifyJobService;

/**
 * Schedules the "new photo" reminder job: first on app launch, then from each run of the job.
 */
public final class AppRater {
    private static final int JOB_ID = 1001;
    /** One reminder a day at most. */
    private static final long JOB_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private AppRater() {
    }

    /**
     * Starts the daily chain unless a run is already pending, so launches don't push it back.
     */
    public static void onAppLaunched(Activity activity) {
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.getPendingJob(JOB_ID) == null) {
            scheduleJob(activity.getApplicationContext());
        }
    }

    public static void scheduleJob(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, NotifyJobService.class))
                .setMinimumLatency(JOB_INTERVAL_MS)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }

    /**
     * The reminder is on while the user lets the app post notifications.
     */
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * No reminder for a user who opened the app within the last interval.
     */
    public static boolean shouldNotify() {
        return System.currentTimeMillis() - LaunchTimeTracker.getLaunchTime() >= JOB_INTERVAL_MS;
    }
}
