/*
 * Exposes a single feature check that is hard-wired to always return true.
 */
package com.fendarix.shoppinglist.ui.activity.share;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
