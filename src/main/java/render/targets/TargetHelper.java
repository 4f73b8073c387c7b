/*
 * Groups three static callbacks, one for each load stage (start, error, success), and each takes a
 * Coil Target and that stage's Drawable.
 */
package render.targets;

import android.graphics.drawable.Drawable;

import coil.target.Target;

// Default target callbacks: all intentionally do nothing.
public abstract class TargetHelper {
    public static void notifyStart(Target target, Drawable drawable) {
    }

    public static void notifyError(Target target, Drawable drawable) {
    }

    public static void notifySuccess(Target target, Drawable drawable) {
    }
}
