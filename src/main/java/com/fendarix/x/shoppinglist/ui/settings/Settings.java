package com.fendarix.x.shoppinglist.ui.settings;

import android.os.Bundle;

import res.XmlResources;

public final class Settings extends androidx.preference.h_2 {
    @Override
    public void c2(Bundle bundle, String rootKey) {
        k2(XmlResources.settings, rootKey);
    }
}
