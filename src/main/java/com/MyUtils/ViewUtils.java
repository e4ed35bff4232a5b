/*
 * Resolves layout, id and string resources of the app's own package by name, and offers a null
 * test.
 */
package com.MyUtils;

import android.content.Context;

/**
 * Looks resources up by name, so the code needs no generated R class.
 */
public class ViewUtils {
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * Only null counts as empty; an empty string or an empty collection does not.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and getString then
     * asks the context for resource 0.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
