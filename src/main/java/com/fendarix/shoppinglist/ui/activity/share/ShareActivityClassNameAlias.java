/*
 * Mutable static string holding a fully qualified share activity class name.
 */
package com.fendarix.shoppinglist.ui.activity.share;

public final class ShareActivityClassNameAlias {
    public static String className = "com.fendarix.x.shoppinglist.ui.activity.share.o";
}
