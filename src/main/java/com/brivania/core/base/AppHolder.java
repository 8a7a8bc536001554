/*
 * Process-wide singleton that keeps the Application it was given and follows activity lifecycle
 * callbacks to remember one current Activity. init registers it with the application, after which
 * create and resume events set the tracked activity and destroy events clear it. Before init every
 * getter returns null.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application and tracks the current activity (the last one created or resumed and not
 * yet destroyed). getActivity, getCurrentActivity and getTopActivity all return it.
 */
public class AppHolder implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static AppHolder instance;
    private Application application;
    private Activity currentActivity;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    public void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        // Re-initialising with a different application first unregisters from the old one, so
        // events are never delivered twice, and then drops the tracked activity.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        currentActivity = null;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity clears the field only if it is the tracked one; after that the
        // getters return null until some activity is created or resumed again.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
