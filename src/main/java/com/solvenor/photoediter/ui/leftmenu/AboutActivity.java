/*
 * Shows the about screen. It makes the toolbar the action bar with an up arrow and a hidden title,
 * and puts a fixed version text in the version label.
 */
package com.solvenor.photoediter.ui.leftmenu;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() can return null, so the title and up arrow are set only when an
        // action bar exists. The title is stored, but setDisplayShowTitleEnabled(false) keeps it
        // from showing.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.about_us));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        TextView tvVersion = findViewById(R.id.tvVersionValue);
        tvVersion.setText("40.0.3");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        // Returning true stops any further handling of the item.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
