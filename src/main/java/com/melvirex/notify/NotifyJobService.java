/*
 * When AppRater allows it, this job finds photos in shared media storage modified in the past
 * three days and posts one notification showing the most recently added one. onStartJob picks the
 * path. It either returns false at once after scheduling the next run, or it starts a plain worker
 * thread. That thread queries the MediaStore, builds the notification with a bitmap loaded by
 * Glide, schedules the next run and then calls jobFinished.
 */
package com.melvirex.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import tracking.AnalyticsInitializer;
import tracking.AppRater;

/**
 * JobService exists only from API 21, so the class carries that lint bound.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotifyJobService extends JobService {
    private static final String TAG = "NotifyJobService";
    /**
     * Used both to create the channel and to build the notification. On API 26+ the two must match
     * or the notification is not shown.
     */
    private static final String CHANNEL_ID = "new_photo";

    /**
     * onStartJob is called on the main thread, so the query and the blocking image load run here
     * instead. No reference to the thread is kept, so a stop by the system does not halt it.
     */
    private void runInBackground(final JobParameters jobParameters) {

        new Thread(() -> {
            queryRecentPhotos(jobParameters);
        }).start();

    }

    /**
     * Collects an id Uri for each matching image, newest added first, and notifies only about the
     * first one. A null cursor or an empty result posts nothing, but the method still reschedules
     * and finishes the job.
     */
    private void queryRecentPhotos(JobParameters jobParameters) {
        final Uri imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Only include results from the last 3 days
        String selection = MediaStore.Images.Media.DATE_MODIFIED + " > ?";
        // DATE_MODIFIED is in seconds, so the cutoff is now in seconds minus 60*60*72 = 259200.
        // For example, a now of 1,000,000 s gives 740,800.
        String[] selectionArgs = {String.valueOf(System.currentTimeMillis() / 1000 - 60 * 60 * 72)};

        // Query the MediaStore
        Cursor cursor = getContentResolver().query(
                imageCollection,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            // Every match is collected, but only index 0 is used, which the DESC order on
            // DATE_ADDED makes the newest.
            List<String> photoUris = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    long cursorId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursorId);
                    photoUris.add(imageUri.toString());
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (photoUris.size() > 0) {
                showNotification(photoUris.get(0));
            }
        }
        // Scheduling the same id stops a running job, so the next run is scheduled only once the
        // work is done. false means this run is not retried.
        rescheduleJob();
        jobFinished(jobParameters, false);
    }

    /**
     * Builds a custom-view notification that shows the photo and opens the splash screen when
     * tapped. Any exception, such as a failed image load or a missing activity class, is printed
     * and nothing is posted. The caller still reschedules and finishes the job.
     */
    private void showNotification(String imageUri) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "New Photo Chanel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            mChannel.enableVibration(true);
            // Runs on every call; on these API levels the channel must exist before notify.
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // The activity class is resolved by name at run time, so a renamed class shows up as the
        // ClassNotFoundException below, not as a build error.
        try {
            // Intent that opens the splash screen
            Intent intent = new Intent(getApplicationContext(),
                    Class.forName("com.solvenor.photoediter.ui.SplashActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the intent fire once. FLAG_IMMUTABLE is required when targeting
            // API 31+.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews collapsedView = new RemoteViews(getPackageName(), ResourceIds.Layout.NOTIFICATION_LAYOUT);

            // Blocks until Glide has decoded the image, which is why this runs on the worker
            // thread. A load failure arrives as ExecutionException.
            Bitmap myBitmap = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imageUri)
                    .submit().get();

            // The notify call below uses the fixed id 0, so each new post replaces the previous
            // one instead of stacking.
            collapsedView.setImageViewBitmap(ResourceIds.Id.IMAGE_VIEW, myBitmap);

            // Building the notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(ResourceIds.Drawable.NOTIFICATION_ICON)
                    .setAutoCancel(true)
                    .setCustomContentView(collapsedView)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // Showing the notification
            mNotificationManager.notify(0, builder.build());
        } catch (InterruptedException | ExecutionException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every handler only prints the trace, so a failure is silent to the user.
            e.printStackTrace();
        }
    }

    /**
     * Schedules the next run only on API 26+; on lower levels nothing is scheduled from here.
     */
    private void rescheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppRater.scheduleJob(getApplicationContext());
        }
    }


    /**
     * Returns true only when the photo query starts, which then reports completion through
     * jobFinished and schedules the next run; otherwise false, so the job ends at once. The next
     * run is scheduled in every branch.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Runs on every start, including runs that end at once.
        AnalyticsInitializer.getInstance().init(getApplicationContext());
        if (!AppRater.isEnabled(getApplicationContext())) {
            rescheduleJob();
            return false;
        }
        if (AppRater.shouldNotify()) {
            runInBackground(jobParameters);
            return true;
        }
        rescheduleJob();
        return false;
    }

    /**
     * Returning false tells the system not to retry a run it stopped. The worker thread keeps
     * going regardless.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
