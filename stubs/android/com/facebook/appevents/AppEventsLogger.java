package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Facebook app events, which are not rebuilt here: activating the app only logs it.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        // Only logs, unlike the real SDK, which reports the activation.
        Log.i("AppEventsLogger", "app activated: " + application.getPackageName());
    }
}
