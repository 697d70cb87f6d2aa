/*
 * Robolectric tests of the image picker. Before each test, setUp grants the media and camera
 * permissions, installs FakeMediaStore and empties the Room database, so every test starts with no
 * recent photos. The tests open the All and Recent tabs, the camera cell and the AI-style preview
 * card. A picked result is read back from the finishing activity's result intent, under the
 * "images" extra. Most waits go through await, which alternates main-looper time with real sleeps
 * because loading runs on background threads.
 */
package com.solvenor.photoediter.ui.pickimages

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.darsh.multipleimageselect.FakeMediaStore
import com.darsh.multipleimageselect.activities.PickImageViewModel
import com.darsh.multipleimageselect.database.AppDatabase
import com.darsh.multipleimageselect.fragment.AllImagesFragment
import com.darsh.multipleimageselect.fragment.RecentImageFragment
import com.darsh.multipleimageselect.utils.ioSingle
import com.google.android.material.tabs.TabLayout
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PickImagesActivityTest {
    private lateinit var app: Application
    private lateinit var media: FakeMediaStore

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        media = FakeMediaStore.install()
        // Room rejects database work on the main thread by default, and the test body runs there.
        // join keeps setUp from returning before the tables are empty.
        Thread { AppDatabase.getDatabase(app).clearAllTables() }.apply { start(); join() }
    }

    /**
     * Up to 250 rounds of 20 ms looper time plus a 20 ms real sleep, about 5 s in all. It returns
     * the first non-null read, from inside repeat because repeat is inline, and otherwise throws.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun start(): PickImagesActivity =
        Robolectric.buildActivity(PickImagesActivity::class.java, Intent(app, PickImagesActivity::class.java)).setup().get()

    /**
     * Null until the All fragment, its grid and the holder at that position exist, so await keeps
     * polling.
     */
    private fun allGridCell(activity: PickImagesActivity, position: Int): View = await {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AllImagesFragment>().firstOrNull()
        fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun returnedUris(activity: Activity): List<Uri> {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The !! fails the test if the "images" extra is missing.
        return shadowOf(activity).resultIntent.getParcelableArrayListExtra("images", Uri::class.java)!!
    }

    @Test
    fun tapOnAPhotoInTheAllTabReturnsItsUriAndRecordsIt() {
        val cat = media.add(app.getExternalFilesDir(null)!!, 1, "Camera", "cat.png", 100)
        val activity = start()
        // Position 0 is the camera cell; the test expects the one added photo at position 2.
        val cell = allGridCell(activity, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cell.performClick()
        assertEquals(listOf(cat), returnedUris(activity))
        val dao = AppDatabase.getDatabase(app).recentPhotoDao
        // The recent-photo record is written asynchronously; each poll blocks on a lookup on
        // Room's executor until it returns a row.
        await { AppDatabase.executor.submit<Any?> { dao.findByUri(cat.toString()) }.get() }
    }

    @Test
    fun aiStyleExtraShowsTheBeforeAfterCardOnlyWhenGiven() {
        val style = AICartoonStyle("Anime", "before.webp", "after.webp", "preview", "dep", 0.5, false)
        val withStyle = Robolectric.buildActivity(PickImagesActivity::class.java,
            Intent(app, PickImagesActivity::class.java).putExtra("key_ai_style", style)).setup().get()
        assertEquals(View.VISIBLE, withStyle.findViewById<View>(R.id.cardViewPreviewAfter).visibility)
        // Without the style extra, the same card is GONE.
        assertEquals(View.GONE, start().findViewById<View>(R.id.cardViewPreviewAfter).visibility)
    }

    @Test
    fun cameraCellReturnsTheCapturedPhoto() {
        val activity = start()
        val cell = allGridCell(activity, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cell.performClick()
        val capture = await { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // single() requires exactly one file pre-created in cameraResult.
        val photo = File(app.filesDir, "cameraResult").listFiles()!!.single()
        // Writes 16 bytes so the capture file is not empty, as a camera app would leave it.
        photo.writeBytes(ByteArray(16))
        // The result carries null data, so the returned URI must come from the file the picker
        // created.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Uri.fromFile(photo)), returnedUris(activity))
    }

    @Test
    fun leavingSelectModeClearsTheMarkOnTheLastRecentPhoto() {
        val dir = app.getExternalFilesDir(null)!!
        val photos = listOf("cat.png", "dog.png").mapIndexed { i, name -> media.add(dir, 1, "Camera", name, 100L + i).toString() }
        val activity = start()
        val vm = ViewModelProvider(activity)[PickImageViewModel::class.java]
        // blockingGet waits for each insert before the Recent tab is opened.
        photos.forEach { vm.addRecentPhoto(it).ioSingle().blockingGet() }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val grid = await {
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecentImageFragment>().firstOrNull()
            // Waits until the Recent grid reports 4 items; the test then works on the last one,
            // position 3.
            fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 4 }
        }
        vm.setSelectMode(true)
        // Fetches the holder again on each call because rebinding may replace the view.
        val frame = { await { grid.findViewHolderForAdapterPosition(3) }.itemView.findViewById<View>(R.id.viewFrame).visibility }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // In select mode, tapping the last item marks its frame.
        await { grid.findViewHolderForAdapterPosition(3) }.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, frame())
        // Turning select mode off must clear that mark.
        vm.setSelectMode(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.GONE, frame())
    }
}
