package com.solvenor.photoediter.ui.deep

import app.stylize.CloseableWorker
import app.stylize.StylizeExecutorImpl
import com.solvenor.photoediter.utils.AssetPackHelper

/**
 * The style screen on arm64 devices: the styles run the asset pack's models, fetched on the first
 * style tap when the pack is absent.
 */
class Arm64StyleActivity : StyleActivity() {
    override fun createExecutor(): CloseableWorker = StylizeExecutorImpl(applicationContext)

    override fun needsModelDownload(): Boolean = !AssetPackHelper.getInstance(this).isPackDownloaded()
}
