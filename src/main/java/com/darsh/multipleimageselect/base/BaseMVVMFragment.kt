package com.darsh.multipleimageselect.base

import androidx.lifecycle.ViewModel

/**
 * Fragment base whose view model comes from createViewModel, usually shared with the host activity.
 */
abstract class BaseMVVMFragment<V : ViewModel> : BaseFragment() {
    abstract fun createViewModel(): V
}
