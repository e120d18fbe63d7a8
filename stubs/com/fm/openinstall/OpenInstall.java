package com.fm.openinstall;

import android.content.Context;

/**
 * Stand-in for the OpenInstall SDK (not served, an install-attribution service): set-up only; it
 * reports nothing anywhere.
 */
public class OpenInstall {
    public static void init(Context context) {
    }
}
