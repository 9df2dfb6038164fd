// Stand-in for the Unity engine, which hosts the plug-in: it holds the game's Activity and logs the
// messages that the plug-in sends to the game's objects under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
