package com.lanbenix.adsmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DismissibleBottomSheet : BottomSheetDialogFragment() {
   private var listener: AdsFinishListener? = null

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      val view = inflater.inflate(AdsModuleResourceIds.LayoutIds.dismissibleBottomSheet, container, false)
      val button = view.findViewById<Button>(AdsModuleResourceIds.ViewIds.bottomSheetButton)
      button?.setOnClickListener {
         // The listener runs before dismiss(). With none set, as after the sheet is rebuilt, a
         // host fragment or activity that is an AdsFinishListener is told; else it only dismisses.
         (listener ?: parentFragment as? AdsFinishListener ?: activity as? AdsFinishListener)
            ?.onFinished()
         dismiss()
      }
      return view
   }

   override fun onStart() {
      super.onStart()
      try {
         // The content view's parent is the sheet that holds the behavior. Forcing EXPANDED on
         // each start keeps the sheet from opening half-collapsed.
         val behavior = BottomSheetBehavior.from(requireView().parent as View)
         behavior.state = BottomSheetBehavior.STATE_EXPANDED
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   fun setListener(listener: AdsFinishListener) {
      this.listener = listener
   }
}
