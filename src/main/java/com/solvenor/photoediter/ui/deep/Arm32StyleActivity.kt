package com.solvenor.photoediter.ui.deep

import app.stylize.ArbitraryStyleExecutor
import app.stylize.CloseableWorker

/**
 * The style screen on other devices: the styles run the bundled arbitrary-style model with each
 * style's bottleneck.
 */
class Arm32StyleActivity : StyleActivity() {
    override fun createExecutor(): CloseableWorker = ArbitraryStyleExecutor(applicationContext, 512)
}
