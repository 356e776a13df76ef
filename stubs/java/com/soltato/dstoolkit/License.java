/*
 * Stand-in for the maker's crypto toolkit (DSToolkit, a native library that no registry serves):
 * records the licence value the app hands on and grants nothing.
 */
package com.soltato.dstoolkit;

import android.content.Context;

public class License {

    private static String info;

    public static void setInfo(Context context, String info) {
        License.info = info;
    }
}
