/*
 * Base activity that draws edge to edge behind transparent system bars. It offers helpers to read
 * the night-mode state and to set up a toolbar with a back icon, after which the bar appearance is
 * chosen from night mode.
 */
package com.darsh.multipleimageselect.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.darsh.multipleimageselect.R;

public class BaseActivity extends AppCompatActivity {
    public static String TAG = "BaseActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the status and navigation bar styles get transparent colors, so content draws
        // behind both bars.
        EdgeToEdge.enable(this,
                SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT));
    }

    protected Boolean isNightMode() {
        // The mask keeps only the night bits, so an undefined night mode counts as not night.
        return (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Switches the status and navigation bar appearance according to {@code isDarkMode}.
     */
    protected void applySystemBarsAppearance(Boolean isDarkMode) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Both calls get the inverse of isDarkMode: true in day mode, false in dark mode.
        insetsController.setAppearanceLightStatusBars(!isDarkMode);
        insetsController.setAppearanceLightNavigationBars(!isDarkMode);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar() may return null, so the up button is set only when it returns one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toolbar_back);
        }
        applySystemBarsAppearance(isNightMode());
    }
}
