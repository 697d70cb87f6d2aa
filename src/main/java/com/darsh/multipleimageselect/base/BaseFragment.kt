/*
 * Tracks whether the fragment's view exists, keeps the host when it is a BaseActivity, and
 * disposes registered Rx subscriptions when the fragment is destroyed.
 */
package com.darsh.multipleimageselect.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BaseFragment: Fragment() {
    /**
     * Set only when the host is a BaseActivity; otherwise baseActivity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: BaseActivity
    /**
     * True from onViewCreated until onDestroyView, so callers can skip view work while no view
     * exists.
     */
    var isCreated: Boolean = false
    private val disposables = CompositeDisposable()

    open val baseActivity: BaseActivity get() = mActivity

    protected fun addDisposables(vararg ds: Disposable) {
        ds.forEach {
            disposables.add(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mActivity = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy rather than onDestroyView, so subscriptions survive a view
        // teardown while the fragment lives on.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isCreated = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCreated = true
    }
}
