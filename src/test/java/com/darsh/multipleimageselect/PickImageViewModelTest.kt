/*
 * Tests PickImageViewModel against FakeMediaStore, registered as the media provider, and a wiped
 * app database. Each test seeds images with bucket ids and date_added values, then polls the view
 * model's LiveData through await until the expected list arrives, since loads finish off the test
 * thread. The tests cover album grouping and ordering, the recent-photo list with move-to-top and
 * pruning of files that are gone, and observer removal when the view model is cleared.
 */
package com.darsh.multipleimageselect

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.darsh.multipleimageselect.activities.PickImageViewModel
import com.darsh.multipleimageselect.database.AppDatabase
import com.darsh.multipleimageselect.model.PickImageItem
import com.darsh.multipleimageselect.utils.ioSingle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PickImageViewModelTest {
    private lateinit var app: Application
    private lateinit var media: FakeMediaStore

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        media = FakeMediaStore.install()
        val dao = AppDatabase.getDatabase(app)
        // The wipe runs on its own thread and is joined, so it has finished before any view model
        // starts reading.
        Thread { dao.clearAllTables() }.apply { start(); join() }
    }

    /**
     * Polls up to 250 times. Each round advances the main looper by 20 ms so posted LiveData
     * values are delivered, then sleeps 20 ms of real time for worker threads, so it gives up
     * after about ten seconds. It returns the first non-null value that done accepts; by default
     * any non-null value is accepted.
     */
    private fun <T> await(read: () -> T?, done: (T) -> Boolean = { true }): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            read()?.let { if (done(it)) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun uris(items: List<PickImageItem>) = items.filterIsInstance<PickImageItem.ImageItem>().map { it.image.uri }

    @Test
    fun allTabListsMediaStoreImagesByAlbum() {
        val dir = app.getExternalFilesDir(null)!!
        val cat = media.add(dir, 1, "Camera", "cat.png", 100)
        val dog = media.add(dir, 2, "Screenshots", "dog.png", 200)
        val owl = media.add(dir, 1, "Camera", "owl.png", 300)
        // The row for gone.png is added and then its file is deleted, so the store lists an image
        // whose file no longer exists.
        File(dir, "Camera/gone.png").also { media.add(dir, 1, "Camera", "gone.png", 400); it.delete() }

        val vm = PickImageViewModel(app)
        val albums = await({ vm.albumsLiveData.value }, { it.isNotEmpty() })
        assertEquals(listOf("All", "Camera", "Screenshots"), albums.map { it.name })
        // Camera and gallery cells come first, then every image newest first, without the vanished one
        val all = await({ vm.albumImageItemsLiveData.value }, { it.size > 2 })
        assertEquals(PickImageItem.CameraItem, all[0])
        assertEquals(PickImageItem.GalleryItem, all[1])
        // The expected order follows date_added: owl 300, dog 200, cat 100.
        assertEquals(listOf(owl, dog, cat).map { it.toString() }, uris(all))

        // albums[1] is Camera, which holds only cat and owl.
        vm.selectedAlbum = albums[1]
        vm.loadImageByAlbum()
        val camera = await({ vm.albumImageItemsLiveData.value }, { uris(it).size == 2 })
        assertEquals(listOf(owl, cat).map { it.toString() }, uris(camera))
    }

    @Test
    fun recentListsRecordedPhotosNewestFirstAndDropsVanishedOnes() {
        val dir = app.getExternalFilesDir(null)!!
        val cat = media.add(dir, 1, "Camera", "cat.png", 100).toString()
        // The camera shot is a plain file path, not a content uri, so the recent list holds both
        // kinds of entry.
        val shot = File(app.filesDir, "cameraResult/JPEG_1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8)) }
        val vm = PickImageViewModel(app)
        vm.addRecentPhoto(cat).ioSingle().blockingGet()
        vm.addRecentPhoto(shot.absolutePath).ioSingle().blockingGet()
        vm.addRecentPhoto(cat).ioSingle().blockingGet() // picked again: moves to the top
        val recent = await({ vm.imageItemsLiveData.value }, { uris(it).size == 2 })
        assertEquals(listOf(cat, shot.absolutePath), uris(recent))

        shot.delete()
        // Deleting through the resolver reaches FakeMediaStore.delete, which drops the row whose
        // id ends the uri.
        app.contentResolver.delete(android.net.Uri.parse(cat), null, null)
        val other = media.add(dir, 1, "Camera", "owl.png", 300).toString()
        // Recording another photo starts a new load; the wait below expects a list holding only
        // that photo, with both vanished entries gone.
        vm.addRecentPhoto(other).ioSingle().blockingGet()
        assertEquals(listOf(other), uris(await({ vm.imageItemsLiveData.value }, { uris(it) == listOf(other) })))
        // Vanished photos are also pruned from the table
        val dao = AppDatabase.getDatabase(app).recentPhotoDao
        // The DAO is read on AppDatabase.executor rather than the test thread, and polled because
        // the pruning may land after the list is posted.
        val left = await({ AppDatabase.executor.submit<List<String?>> {
            listOf(dao.findByUri(cat)?.uri, dao.findByUri(shot.absolutePath)?.uri) }.get() }, { it.all { u -> u == null } })
        assertEquals(listOf(null, null), left)
    }

    @Test
    fun clearingTheViewModelUnregistersItsMediaObservers() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[PickImageViewModel::class.java]
        await({ vm.albumsLiveData.value })
        val resolver = shadowOf(app.contentResolver)
        // Waits until two observers are registered on the images collection uri; store.clear()
        // then clears the view model, after which none may remain.
        await({ resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) }, { it.size == 2 })
        store.clear()
        assertEquals(0, resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size)
    }
}
