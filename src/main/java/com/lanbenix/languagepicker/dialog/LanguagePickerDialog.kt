/*
 * Builds a RecyclerView of LanguageAdapter.LANGUAGES as the dialog content, preselecting only the
 * stored code, with no fallback to the device language. The theme travels in the arguments, while
 * the callback sits in a plain field set by newInstance. A fragment rebuilt from its arguments
 * alone therefore has no callback, and a tap then only saves and dismisses.
 */
package com.lanbenix.languagepicker.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.languagepicker.adapter.LanguageAdapter
import com.lanbenix.languagepicker.utils.LanguagePickerState
import language.LanguageItem

/**
 * The language list as a dialog. A tap stores the language, hands it to the caller (which applies
 * it) and closes the dialog.
 */
class LanguagePickerDialog : DialogFragment() {

    private var onLanguageSelected: ((LanguageItem) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was made without arguments; newInstance always
        // supplies them.
        setStyle(STYLE_NORMAL, requireArguments().getInt(ARG_THEME))
        LanguagePickerState.setShowing(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = LanguageAdapter(
            LanguageAdapter.LANGUAGES,
            LanguagePickerState.getLanguageCode(requireContext())
        ) { item ->
            LanguagePickerState.saveLanguageCode(requireContext(), item.languageCode)
            onLanguageSelected?.invoke(item)
            dismiss()
        }
        return list
    }

    override fun onDestroy() {
        LanguagePickerState.setShowing(false)
        super.onDestroy()
    }

    companion object {
        private const val ARG_THEME = "theme"

        /**
         * The style resource goes into the arguments bundle so setStyle can read it in onCreate.
         */
        fun newInstance(@StyleRes theme: Int, onLanguageSelected: (LanguageItem) -> Unit): LanguagePickerDialog =
            LanguagePickerDialog().apply {
                arguments = bundleOf(ARG_THEME to theme)
                this.onLanguageSelected = onLanguageSelected
            }
    }
}
