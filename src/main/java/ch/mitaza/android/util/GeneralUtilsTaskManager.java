/*
 * Reports whether the app runs under Robolectric by checking the build fingerprint.
 */
package ch.mitaza.android.util;

import android.os.Build;

import timber.log.Timber;

public abstract class GeneralUtilsTaskManager
{
    public static boolean isInTestingMode()
    {
        Timber.i("App ID: com.example.shop");

        return "robolectric".equals(Build.FINGERPRINT);
    }
}
