package com.solvenor.photoediter.utils

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Throttle state is keyed by string and shared by every caller in the process.
 */
class RateLimiter {
    companion object {
        private val lastCallTimes = ConcurrentHashMap<String, Long>()
        private val pendingJobs = ConcurrentHashMap<String, Job>()

        /**
         * Java-friendly entry: runs on GlobalScope, leading call only, no trailing call.
         */
        @JvmStatic
        @JvmOverloads
        fun throttle(
            key: String,
            intervalMillis: Long,
            dispatcher: CoroutineDispatcher,
            callback: Runnable,
        ) {
            throttle(
                key = key,
                intervalMillis = intervalMillis,
                scope = GlobalScope,
                dispatcher = dispatcher,
                immediate = true,
                trailing = false,
            ) {
                callback.run()
            }
        }

        /**
         * Leading-call throttle on the given dispatcher (GlobalScope, no trailing call).
         */
        fun limitCall(key: String, intervalMillis: Long, dispatcher: CoroutineDispatcher, action: suspend () -> Unit) =
            throttle(key, intervalMillis, dispatcher = dispatcher, action = action)

        /**
         * Limit the number of calls to a function within a specified interval.
         *
         * @param key A unique identifier for the rate-limited operation.
         * @param intervalMillis The time interval in milliseconds.
         * @param scope The coroutine scope in which the operation will be executed.
         * @param immediate If true, the first call will be executed immediately.
         * @param trailing If true, the last call within the interval will be executed after the interval.
         * @param action The suspending function to be rate-limited.
         */
        fun throttle(
            key: String,
            intervalMillis: Long,
            scope: CoroutineScope = GlobalScope,
            dispatcher: CoroutineDispatcher = Dispatchers.Default,
            immediate: Boolean = true,
            trailing: Boolean = false,
            action: suspend () -> Unit
        ) {
            // Wall-clock time, so a device clock change can shorten or stretch a window.
            val now = System.currentTimeMillis()
            // An unseen key reads as 0, so its first call passes.
            val lastCallTime = lastCallTimes[key] ?: 0L
            val timeSinceLastCall = now - lastCallTime

            // Example: interval 1000 and last call at 5000; a call at 5600 is dropped or deferred,
            // and a call at 6000 runs.
            if (timeSinceLastCall >= intervalMillis) {
                // Recorded even when immediate is false, so a skipped leading call still opens a
                // new window.
                lastCallTimes[key] = now
                if (immediate) {
                    scope.launch(dispatcher) { action() }
                }
                // With both flags set, the trailing job runs the action again one full interval
                // after the immediate run.
                if (trailing) {
                    // Schedule a trailing call
                    scheduleTrailingCall(key, intervalMillis, scope, dispatcher, action)
                }
            } else if (trailing) {
                // Schedule a trailing call
                scheduleTrailingCall(key, intervalMillis, scope, dispatcher, action)
            }
        }

        private fun scheduleTrailingCall(
            key: String,
            intervalMillis: Long,
            scope: CoroutineScope,
            dispatcher: CoroutineDispatcher,
            action: suspend () -> Unit
        ) {
            // Cancel any previous scheduled job for the same key
            pendingJobs[key]?.cancel()
            // Only the newest action per key survives, because the earlier pending job was
            // cancelled above.
            val job = scope.launch(dispatcher) {
                val lastCall = lastCallTimes[key] ?: 0L
                val timeSinceLastCall = System.currentTimeMillis() - lastCall
                // Example: interval 1000, last call at 5000, scheduled at 5300, so the job waits
                // 700.
                val waitTime = intervalMillis - timeSinceLastCall
                if (waitTime > 0) {
                    delay(waitTime)
                }
                // Stamps the trailing run, so the next window starts from it.
                lastCallTimes[key] = System.currentTimeMillis()
                action()
                pendingJobs.remove(key, coroutineContext.job)
            }
            pendingJobs[key] = job
        }
    }
}
