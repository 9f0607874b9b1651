// Stand-in for the LocalizationActivity library's LocalizationActivity: an AppCompatActivity whose
// setLanguage(...) stores the chosen locale (SharedPreferences), applies it to the resources and
// recreates the screen; the stored locale is applied on every create.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private static final String PREFS = "stub_localization";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This stub applies the locale only here, through the deprecated updateConfiguration
        // before super.onCreate, unlike the library, whose activity also overrides
        // attachBaseContext to give the base context the chosen locale.
        applyLocale(getCurrentLanguage());
        super.onCreate(savedInstanceState);
    }

    public void setLanguage(String language) {
        setLanguage(language, "");
    }

    public void setLanguage(String language, String country) {
        Locale locale = new Locale(language, country == null ? "" : country);
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        prefs().edit().putString(KEY_LANGUAGE, language).putString(KEY_COUNTRY, locale.getCountry()).apply();
        applyLocale(locale);
        recreate();
    }

    /**
     * The stored locale, or the device default when none was chosen.
     */
    public Locale getCurrentLanguage() {
        String language = prefs().getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        return new Locale(language, prefs().getString(KEY_COUNTRY, ""));
    }

    private SharedPreferences prefs() {
        return getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        for (Resources res : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
