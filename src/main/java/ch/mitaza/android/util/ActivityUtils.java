/*
 * Static helpers that start and finish activities with scene transition animations from androidx
 * compat classes.
 */
package ch.mitaza.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

public class ActivityUtils {

	public static void finish(Activity activity) {
		// Runs the reverse shared element transition, if there is one, before the activity closes.
		activity.finishAfterTransition();
	}

	public static void startWithTransition(Activity activity, Intent newIntent) {
		// From API 33 on, no options bundle is passed, so the activity starts without a scene
		// transition.
		if (Build.VERSION.SDK_INT >= 33) {
			ContextCompat.startActivity(activity, newIntent, null);
		} else {
			ContextCompat.startActivity(activity, newIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
		}
	}

	public static void startWithTransitionForResult(Activity activity, Intent newIntent,
													int requestCode, View... sharedElements) {
		// Pairs each view with its own transition name, which the started activity must reuse;
		// with no views given the array is empty.
		final Pair[] pairs = new Pair[sharedElements.length];
		for (int i = 0; i< sharedElements.length; i++) {
			final View element = sharedElements[i];
			pairs[i] = new Pair<>(element, element.getTransitionName());
		}
		ActivityCompat.startActivityForResult(activity, newIntent, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs).toBundle());
	}

}
