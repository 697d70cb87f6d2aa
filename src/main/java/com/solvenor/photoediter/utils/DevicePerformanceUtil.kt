/*
 * Picks a working image size for the device from four probes: the GPU renderer name read through a
 * throwaway EGL context, total RAM from ActivityManager, the API level and 64-bit ABI support.
 * getRecommendedImageSize combines these probes into one of three tiers, and logDeviceInfo gathers
 * them into a summary text.
 */
package com.solvenor.photoediter.utils

import android.app.ActivityManager
import android.content.Context
import android.opengl.EGL14
import android.opengl.GLES20
import android.os.Build
import android.util.Log

object DevicePerformanceUtil {

    private const val TAG = "DevicePerformanceUtil"

    /**
     * Every condition must hold for the 960 tier. For example, 8 GB, a 64-bit ABI, API 30 and a
     * renderer such as "adreno 740" give 960; 6 GB on API 29 gives 720; 3 GB, or any level below
     * API 28, gives 512. A renderer of "unknown" can never reach 960, and lowercasing makes the
     * substring tests ignore case.
     */
    fun getRecommendedImageSize(context: Context): Int {
        val gpu = getGpuRenderer().lowercase()
        val ramGb = getTotalRamGb(context)
        val apiLevel = Build.VERSION.SDK_INT
        val is64Bit = is64BitSupported()
        val isHighPerf = ramGb >= 8 &&
                is64Bit &&
                apiLevel >= Build.VERSION_CODES.R &&
                (gpu.contains("adreno 7") ||
                        gpu.contains("mali-g7") ||
                        gpu.contains("mali-g78") ||
                        gpu.contains("mali-g710"))

        return when {
            isHighPerf -> 960
            ramGb >= 4 && apiLevel >= Build.VERSION_CODES.P -> 720 // Midrange
            else -> 512 // Low-end
        }
    }
    /**
     * glGetString needs a current GL context, so a 1x1 pbuffer surface and an ES2 context are made
     * current first, then unbound and destroyed. Any exception yields "unknown".
     */
    fun getGpuRenderer(): String {
        return try {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            // The version array receives the major and minor EGL version at indexes 0 and 1; they
            // are not read afterwards.
            EGL14.eglInitialize(display, version, 0, version, 1)

            val attribList = intArrayOf(
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
            )
            val configs = arrayOfNulls<android.opengl.EGLConfig>(1)
            val numConfigs = IntArray(1)
            EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0)

            val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
            val eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0)

            val surfaceAttribs = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
            val surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0)

            EGL14.eglMakeCurrent(display, surface, surface, eglContext)

            // A null renderer string also becomes "unknown". The context is unbound before the
            // destroy calls so that neither object is still current when it is released.
            val gpu = GLES20.glGetString(GLES20.GL_RENDERER) ?: "unknown"
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, eglContext)
            gpu
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get GPU renderer", e)
            "unknown"
        }
    }

    fun getTotalRamGb(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // Integer division truncates: a device reporting 7.6 GB of total memory yields 7, which
        // then fails the 8 GB test.
        return (memInfo.totalMem / (1024 * 1024 * 1024)).toInt()
    }

    fun is64BitSupported(): Boolean {
        return Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    }
    /**
     * Each line runs its probe afresh, and getRecommendedImageSize probes the GPU again, so this
     * builds two temporary EGL contexts.
     */
    fun logDeviceInfo(context: Context) {
        val info = """
            ===== DEVICE INFO =====
            GPU       : ${getGpuRenderer()}
            RAM       : ${getTotalRamGb(context)} GB
            SDK       : ${Build.VERSION.SDK_INT}
            ABI 64bit : ${is64BitSupported()}
            DesiredSize: : ${getRecommendedImageSize(context)}
            =======================
            """.trimIndent()
    }
}
