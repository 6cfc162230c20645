/*
 * Watches activity lifecycle events for the one activity whose class name matches the AdManager
 * singleton's target name. When that activity is created, a weak reference to it is stored in the
 * manager and the manager's callbacks are registered with the application. When it is destroyed,
 * those callbacks are unregistered. All other events are ignored.
 */
package com.caltezo.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Coordination class for tracking current activity state.
 */
public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	@Override
	public final void onActivityStarted(Activity activity) {
	}

	@Override
	public final void onActivityStopped(Activity activity) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		AdManager adManager = AdManager.getInstance();
		if(activity.getClass().getName().equals(adManager.targetActivityName)) {
			Application app = activity.getApplication();
			app.unregisterActivityLifecycleCallbacks(adManager.lifecycleCallbacks);
		}
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
	    AdManager adManager = AdManager.getInstance();
		String activityName = activity.getClass().getName();
		if(activityName != null && activityName.equals(adManager.targetActivityName)) {
			// The weak reference lets the activity be collected after it is destroyed, even though
			// AdManager still points to it.
			adManager.activityRef = new WeakReference<Activity>(activity);
			activity.getApplication().registerActivityLifecycleCallbacks(adManager.lifecycleCallbacks);
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}
}
