/*
 * Maps the device's SDK level to a human-readable Android release string. API levels from Lollipop
 * through Upside Down Cake have explicit cases, higher levels are computed, and lower ones report
 * Unknown.
 */
package ch.mitaza.android.util;

import android.os.Build;

public abstract class AndroidOSUtilsKt
{
    public static final String getFormattedAndroidVersion()
    {
        switch (Build.VERSION.SDK_INT)
        {
            case Build.VERSION_CODES.LOLLIPOP:
                return "5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "5.1";
            case Build.VERSION_CODES.M:
                return "6.0";
            case Build.VERSION_CODES.N:
                return "7.0";
            case Build.VERSION_CODES.N_MR1:
                return "7.1";
            case Build.VERSION_CODES.O:
                return "8.0";
            case Build.VERSION_CODES.O_MR1:
                return "8.1";
            case Build.VERSION_CODES.P:
                // From Pie onward the release has no minor part, hence "9" rather than "9.0".
                return "9";
            case Build.VERSION_CODES.Q:
                return "10";
            case Build.VERSION_CODES.R:
                return "11";
            case Build.VERSION_CODES.S:
                return "12";
            // S_V2 is API 32, the release shown to users as 12L.
            case Build.VERSION_CODES.S_V2:
                return "12L";
            case Build.VERSION_CODES.TIRAMISU:
                return "13";
            case Build.VERSION_CODES.UPSIDE_DOWN_CAKE:
                return "14";
            default:
                // The default case catches both levels above 34 and levels below 21; e.g. API 35
                // gives "15" and API 36 gives "16", while API 19 gives "Unknown".
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    // Later API levels are mapped to the release number as API level - 20
                    int version = Build.VERSION.SDK_INT - 20;
                    return String.valueOf(version);
                }
                return "Unknown";

        }
    }
}
