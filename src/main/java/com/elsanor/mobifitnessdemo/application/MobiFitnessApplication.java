/*
 * Sets up the app process. Dagger builds one of two component graphs in applicationInjector, and
 * super.onCreate() fills the injected fields. onCreate then uses those fields to wrap the platform
 * Resources, start crash reporting, preferences and SDKs, and log whether stored tokens exist.
 * getResources hands out the wrapper once it exists, so code asking for resources before onCreate
 * still gets the plain ones.
 */
package com.elsanor.mobifitnessdemo.application;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.elsanor.mobifitnessdemo.R;
import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.dagger.DaggerAppComponent;
import com.elsanor.mobifitnessdemo.dagger.DaggerSupportAppComponent;
import com.elsanor.mobifitnessdemo.ui.widgets.resources.DrawableResMapper;
import com.elsanor.mobifitnessdemo.ui.widgets.resources.ResourcesWrapper;
import com.elsanor.mobifitnessdemo.utils.LogHelper;
import com.elsanor.mobifitnessdemo.utils.Prefs;
import com.vk.api.sdk.VK;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

public class MobiFitnessApplication extends DaggerApplication {

    private static MobiFitnessApplication sInstance;

    private Resources proxyResources;

    @Inject
    public DrawableResMapper drawableResMapper;
    @Inject
    public CrashReportingService reportService;

    /**
     * Returns null until onCreate has run.
     */
    public static MobiFitnessApplication getInstance() {
        return sInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context in place, so it is installed only after
        // super.attachBaseContext.
        MultiDex.install(this);

    }

    @Override
    public AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds DaggerAppComponent when Config.hasLollipop() is true and
        // DaggerSupportAppComponent otherwise, each created around this application.
        return Config.hasLollipop() ? DaggerAppComponent.builder().create(this) : DaggerSupportAppComponent.builder().create(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate() performs the injection, so drawableResMapper is set only from here on;
        // moving this line above it would hand null to the wrapper.
        proxyResources = new ResourcesWrapper(super.getResources(), drawableResMapper);
        sInstance = this;
        reportService.setup();
        // Prefs must be initialised before the Prefs.getString calls below read the stored tokens.
        Prefs.init(this);
        VK.initialize(this);
        AppEventsLogger.activateApp(this);

        // Only whether the tokens are present is logged, never their values
        LogHelper.i("-tag-", "access token set = " + !TextUtils.isEmpty(Prefs.getString(R.string.pref_access_token)));
        LogHelper.i("-tag-", "gcm token set = " + !TextUtils.isEmpty(Prefs.getString(R.string.pref_last_sent_gcm_token)));

    }

    @Override
    public Resources getResources() {
        return proxyResources == null ? super.getResources() : proxyResources;
    }
}
