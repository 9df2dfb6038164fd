/*
 * Logs a message at info level under the tag Debug.
 */
package com.evsanex.android.device;

import android.util.Log;

public class DebugLog {

    public static void print(String message) {
        Log.i("Debug", message);
    }
}
