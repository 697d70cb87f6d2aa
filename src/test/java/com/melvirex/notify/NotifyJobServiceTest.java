/*
 * Robolectric checks of the notification job's scheduling and of runs that post nothing. Before
 * each test, PhotoProvider is installed under the MediaStore authority and the last launch time is
 * set to 0. Queries then get the rows the test chooses, and the last launch lies far in the past.
 * The tests read the scheduler's pending jobs after an app launch, after a run with no photos, and
 * after runs that return false at once. awaitJobFinished is shared with NotifyJobServicePostTest.
 */
package com.melvirex.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tracking.AppRater;
import tracking.LaunchTimeTracker;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobServiceTest {
    private Context context;
    private JobScheduler scheduler;

    /** MediaStore with the given number of recent photos. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Set by a test before the service queries. It is static so the value reaches the provider
         * instance that Robolectric creates.
         */
        static int rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row fills the caller's projection with an id counting from 1 and the text
            // Camera. The projection therefore has to have two columns, or MatrixCursor.addRow
            // throws. With rows at 0 the cursor is empty.
            for (int i = 1; i <= rows; i++) cursor.addRow(new Object[]{(long) i, "Camera"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Robolectric.setupContentProvider(PhotoProvider.class, MediaStore.AUTHORITY);
        // Launch time 0 puts the last launch at the epoch, so the "opened just now" case tested
        // below does not apply by default.
        LaunchTimeTracker.setLaunchTime(0);
    }

    @Test
    public void appLaunchSchedulesTheJob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppRater.onAppLaunched(activity);

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(NotifyJobService.class.getName(), jobs.get(0).getService().getClassName());
    }

    @Test
    public void withoutARecentPhotoNothingIsPostedAndTheJobIsRescheduled() throws Exception {
        PhotoProvider.rows = 0;
        NotifyJobService service = Robolectric.buildService(NotifyJobService.class).create().get();

        assertTrue(service.onStartJob(null));
        awaitJobFinished(service);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The run posted nothing yet left one pending job, so the service scheduled itself again.
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }

    @Test
    public void aRunThatStartsNoWorkEndsAtOnceAndStaysScheduled() {
        NotifyJobService service = Robolectric.buildService(NotifyJobService.class).create().get();

        // The app was opened just now: no reminder.
        LaunchTimeTracker.setLaunchTime(System.currentTimeMillis());
        assertFalse(service.onStartJob(null));
        assertEquals(1, scheduler.getAllPendingJobs().size());

        // Notifications are off.
        LaunchTimeTracker.setLaunchTime(0);
        // Cleared so that the count below shows this second run scheduling again by itself.
        scheduler.cancelAll();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(service.onStartJob(null));
        assertEquals(1, scheduler.getAllPendingJobs().size());
        // Returning false ends the run without jobFinished being called, as the shadow's flag
        // shows.
        assertFalse(shadowOf(service).getIsJobFinished());
    }

    /**
     * Sleeps the test thread in 20 ms steps until the service's shadow reports jobFinished. It
     * stops after 10 000 ms of SystemClock uptime, and the last assert fails the test if the flag
     * never came.
     */
    static void awaitJobFinished(NotifyJobService service) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!shadowOf(service).getIsJobFinished() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
