/*
 * Caches stylized bitmaps by string key and avoids starting the same background work twice.
 * getOrStartJob returns a cache hit if there is one, otherwise an active job for the key,
 * otherwise a new IO coroutine whose bitmap goes into the byte-sized LRU cache. The jobs and
 * lastUsedTimes maps are read and written under lock. replaceExecutor swaps the current
 * CloseableWorker and delays closing the old one while any job is unfinished. onCleared cancels
 * the jobs and closes every executor, waiting for the jobs to finish first if any are still
 * running.
 */
package com.solvenor.photoediter.ui.deep

import android.app.Application
import android.graphics.Bitmap
import android.util.LruCache
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.stylize.CloseableWorker
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class DeepArtStyleViewModel(application: Application) : AndroidViewModel(application) {

    private var executor: CloseableWorker? = null

    private val bitmapCache = BitmapLruCache(computeCacheSize())


    private val lock = Any()
    private val jobs = mutableMapOf<String, Deferred<Bitmap?>>()
    private val lastUsedTimes = mutableMapOf<String, Long>()

    /**
     * Holds executors that were replaced while a job was unfinished; they are closed only in
     * onCleared.
     */
    private val retiredExecutors: MutableList<CloseableWorker> = ArrayList()
    /**
     * Holds bitmaps passed to markForRecycle; they are recycled only in onCleared.
     */
    private val pendingRecycleBitmaps = mutableSetOf<Bitmap>()

    override fun onCleared() {
        val jobList: List<Deferred<Bitmap?>>

        synchronized(lock) {
            jobList = jobs.values.toList()
            jobs.clear()
            lastUsedTimes.clear()
        }

        jobList.forEach { it.cancel() }
        // Cancellation is cooperative, so a job can still be running right after cancel(); this
        // flag decides whether closing has to wait.
        val hasActive = jobList.any { !it.isCompleted }

        val executorsToClose = retiredExecutors + listOfNotNull(executor)
        retiredExecutors.clear()
        executor = null

        val bitmapsToRecycle = bitmapCache.snapshot().values
        bitmapCache.evictAll()

        if (hasActive) {
            // Joins the cancelled jobs on a background coroutine, so the executors are closed only
            // after every job has completed.
            GlobalScope.launch(Dispatchers.IO) {
                jobList.joinAll()

                executorsToClose.forEach { it.closeQuietly() }
            }
        } else {
            executorsToClose.forEach { it.closeQuietly() }

            pendingRecycleBitmaps.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            bitmapsToRecycle.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }

        pendingRecycleBitmaps.clear()
        super.onCleared()
    }

    /** LRU cache of bitmaps, sized by their byte count. */
    class BitmapLruCache(maxSize: Int) :
        LruCache<String, Bitmap>(maxSize) {
        /**
         * Each entry counts as its byte size, so the maxSize from computeCacheSize is a budget in
         * bytes.
         */
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun getCachedBitmap(key: String): Bitmap? = bitmapCache.get(key)

    /**
     * Returns 0 for a key that has never started a job; a cache hit or a join of an existing job
     * does not update the time.
     */
    fun getLastUsed(key: String): Long =
        synchronized(lock) { lastUsedTimes[key] ?: 0L }


    fun getExecutor(): CloseableWorker? = executor

    fun getOrStartJob(
        key: String,
        block: suspend () -> Bitmap?
    ): Deferred<Bitmap?> {
        // A cached bitmap that has not been recycled comes back as an already completed Deferred,
        // and no work is started.
        bitmapCache[key]?.takeIf { !it.isRecycled }?.let {
            return CompletableDeferred(it)
        }

        synchronized(lock) {
            jobs[key]?.takeIf { it.isActive }?.let {
                return it
            }
            // The timestamp is written only when a new job is about to start.
            lastUsedTimes[key] = System.currentTimeMillis()
        }

        lateinit var deferred: Deferred<Bitmap?>
        // The LAZY start lets deferred be assigned before the body runs, because the body uses it
        // to remove its own entry from jobs.
        deferred = viewModelScope.async(
            Dispatchers.IO,
            start = CoroutineStart.LAZY
        ) {
            // Any Throwable from block gives null, so the Deferred completes with null instead of
            // failing; only a non-null bitmap is cached.
            try {
                block()
            } catch (e: Throwable) {
                null
            }?.also { bitmap ->
                bitmapCache.put(key, bitmap)
            }.also {
                // The entry is removed whether or not a bitmap was produced, unless a newer job has
                // taken the key.
                synchronized(lock) {
                    // The two-argument remove deletes the entry only while the key still maps to
                    // this deferred.
                    jobs.remove(key, deferred)
                }
            }
        }

        // The job is registered before it starts, so a caller that arrives while it runs gets this
        // job from the active check above.
        synchronized(lock) { jobs[key] = deferred }
        deferred.start()
        return deferred
    }

    fun isCached(bitmap: Bitmap?): Boolean {
        return bitmap != null &&
                bitmapCache.snapshot().containsValue(bitmap)
    }

    fun replaceExecutor(newExecutor: CloseableWorker) {
        val old = executor
        executor = newExecutor

        // The identity check stops a repeated call with the same worker from closing it. If a job
        // is unfinished, the old worker is kept and closed in onCleared; otherwise it is closed
        // now.
        if (old != null && old !== newExecutor) {
            if (anyJobActive()) {
                retiredExecutors.add(old)
            } else {
                old.closeQuietly()
            }
        }
    }

    fun markForRecycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            pendingRecycleBitmaps.add(bitmap)
        }
    }

    /**
     * Unlike replaceExecutor, the previous executor is neither closed nor kept for later closing.
     */
    fun setExecutorDirect(worker: CloseableWorker?) {
        executor = worker
    }

    private fun anyJobActive(): Boolean =
        synchronized(lock) {
            jobs.values.any { !it.isCompleted }
        }

    /**
     * An exception from close is ignored, so one failing worker does not stop the others from
     * being closed.
     */
    private fun CloseableWorker.closeQuietly() {
        try {
            close()
        } catch (e: Exception) {
        }
    }

    private companion object {
        /** Calculates appropriate cache size based on available memory */
        fun computeCacheSize(): Int {
            // Uses one eighth of the maximum heap, kept between 4 and 48 MiB: a 256 MiB heap gives
            // 32 MiB, and a 512 MiB heap is capped at 48 MiB.
            val maxMemory = Runtime.getRuntime().maxMemory()
            return (maxMemory / 8)
                .coerceIn(4L * 1024 * 1024, 48L * 1024 * 1024)
                .toInt()
        }
    }
}
