/*
 * Opens the Android share chooser for an image file at a given path, using the running Unity
 * activity and a FileProvider content URI.
 */
package com.evsanex.android.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ShareManager {

    private static Activity currentActivity(){
        return UnityPlayer.currentActivity;
    }

    protected static void runSafelyOnUiThread(final Runnable runnerFunc) {
        currentActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    runnerFunc.run();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    public static void print(String message) {
    	Log.i("Debug", message);
    }
    
    public static void ShareImage(String filename) {
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				try {
					File imageFile = new File(filename);
					// The file must lie under a path configured for the FileProvider with
					// authority package name plus ".fileprovider"; otherwise getUriForFile throws,
					// the exception is printed and no chooser opens.
					Uri uri = FileProvider.getUriForFile(currentActivity(), currentActivity().getPackageName() + ".fileprovider", imageFile);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					// The MIME type is fixed as image/jpg whatever the file's format, and the
					// chooser gets no title.
					intent.setType("image/jpg");
					currentActivity().startActivity(Intent.createChooser(intent, null));
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
    }
}
