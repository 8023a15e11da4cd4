package com.fendarix.x.shoppinglist.ui.settings;

import android.os.Bundle;

import res.XmlResources;

public final class Settings extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(XmlResources.settings, rootKey);
    }
}
