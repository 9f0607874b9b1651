// Stand-in for the chat UI kit's BaseLightActivity: the kit's base screen (a LocalizationActivity)
// that paints the status bar with the colour resource statusBarColor() names (0 = leave it).
package com.tencent.qcloud.tuicore.component.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

public class BaseLightActivity extends LocalizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int colorRes = statusBarColor();
        if (colorRes != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Colour resource id for the status bar; 0 keeps the theme's colour.
     */
    protected int statusBarColor() {
        return 0;
    }
}
