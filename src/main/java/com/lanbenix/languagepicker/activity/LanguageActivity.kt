/*
 * Shows the language list and records each tap in selectedCode, which the adapter callback writes
 * and the Done button reads; nothing is stored until Done. LanguagePickerState reports the picker
 * as showing from onCreate until onDestroy.
 */
package com.lanbenix.languagepicker.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.languagepicker.adapter.LanguageAdapter
import com.lanbenix.languagepicker.extensions.applyInsets
import com.lanbenix.languagepicker.utils.LanguagePickerState
import com.solvenor.cartoonme.artphotoeditor.R
import java.util.Locale

/**
 * The language list, started for a result. Done stores the chosen language, applies its locale
 * and returns RESULT_OK; Back returns without a choice.
 */
class LanguageActivity : AppCompatActivity() {

    /**
     * Stays null when nothing is stored and the device language is not in the list, e.g. a device
     * set to Japanese; Done then saves nothing.
     */
    private var selectedCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        ActivityCompat.requireViewById<View>(this, R.id.lp_language_root).applyInsets()
        LanguagePickerState.setShowing(true)

        // Preselects the stored language, else the device's when it is in the list.
        selectedCode = LanguagePickerState.getLanguageCode(this)
            ?: LanguageAdapter.LANGUAGES.firstOrNull { it.languageCode == Locale.getDefault().language }?.languageCode
        val list = ActivityCompat.requireViewById<RecyclerView>(this, R.id.lp_rv_language)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same starting code, so its check mark matches what Done would save.
        list.adapter = LanguageAdapter(LanguageAdapter.LANGUAGES, selectedCode) { selectedCode = it.languageCode }

        ActivityCompat.requireViewById<View>(this, R.id.lp_btn_done).setOnClickListener {
            selectedCode?.let {
                // Saved before applying, so the splash can reapply it on later starts.
                LanguagePickerState.saveLanguageCode(this, it)
                LanguagePickerState.applyLocale(this, it)
            }
            // RESULT_OK is set even when no code was chosen.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        LanguagePickerState.setShowing(false)
        super.onDestroy()
    }
}
