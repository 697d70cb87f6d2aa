/*
 * Robolectric check that a notification job run with one recent photo posts one notification whose
 * tap opens the splash. The test writes a small PNG to the cache and has NotifyJobServiceTest's
 * PhotoProvider answer MediaStore queries with one row. It serves that file as the stream of the
 * row's content Uri. It then starts the job, waits for the job to finish on its own and inspects
 * what the notification manager holds.
 */
package com.melvirex.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobServicePostTest {

    @Test
    public void aRecentPhotoIsPostedAndItsTapOpensTheSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One recent photo in MediaStore, its bytes that PNG.
        NotifyJobServiceTest.PhotoProvider.rows = 1;
        Robolectric.setupContentProvider(NotifyJobServiceTest.PhotoProvider.class, MediaStore.AUTHORITY);
        // Id 1 is the id PhotoProvider gives its first row, so the service's Uri for that row
        // reaches this stream.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(photo);
            } catch (IOException e) {
                // FileInputStream's constructor throws a checked exception that the supplier
                // lambda cannot throw, so it is wrapped.
                throw new UncheckedIOException(e);
            }
        });
        NotifyJobService service = Robolectric.buildService(NotifyJobService.class).create().get();

        // True means the work goes on after onStartJob returns and ends with jobFinished, which
        // the helper waits for.
        assertTrue(service.onStartJob(null));
        NotifyJobServiceTest.awaitJobFinished(service);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The PendingIntent's shadow keeps the intent it wraps, so the tap's target can be read
        // without sending it.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("com.solvenor.photoediter.ui.SplashActivity", tap.getComponent().getClassName());
    }
}
