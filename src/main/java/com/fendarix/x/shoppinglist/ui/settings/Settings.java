/*
 * Preference fragment that builds its screen from the R.xml.settings resource, starting at the
 * root key the framework passes in.
 */
package com.fendarix.x.shoppinglist.ui.settings;

import android.os.Bundle;

import com.fendarix.x.shoppinglist.R;

public final class Settings extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
