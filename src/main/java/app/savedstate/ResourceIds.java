/*
 * Holds one mutable static int resource id that other code can read or reassign.
 */
package app.savedstate;

public final class ResourceIds {
    public static int resourceId = 2131296827;
}
