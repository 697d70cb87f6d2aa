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
                SystemBarStyle.i(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.i(Color.TRANSPARENT, Color.TRANSPARENT));
    }

    protected Boolean isNightMode() {
        // The mask keeps only the night bits, so an undefined night mode counts as not night.
        return (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Switches the status and navigation bar appearance according to {@code isDarkMode}.
     */
    protected void applyLightStatusBars(Boolean isDarkMode) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Both calls get the inverse of isDarkMode: true in day mode, false in dark mode.
        insetsController.h(!isDarkMode);
        insetsController.i(!isDarkMode);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // X0() may return null, so X and j0 run only when it returns an object.
        if (X0() != null) {
            X0().X(true);
            X0().j0(R.drawable.ic_toolbar_back);
        }
        applyLightStatusBars(isNightMode());
    }
}
