package ch.mitaza.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.material.snackbar.Snackbar;

public abstract class AndroidMUtils
{
    /**
     * Checks if a Permission is granted. Requests it if not
     *
     * @param permission                permission that needs to be granted to the app
     * @param receivingPermissionResult Activity that will receive the user response after he grants or rejects the perm.
     * @param userResponseCode          user response code
     * @param rationaleMessage          Message that explains why this feature needs a certain permission to access hardware resources.
     *                                  If null, no rationale will be displayed
     * @return <b>true</b> if permission is already granted, <b>false</b> otherwise and below Android M
     */
    public static boolean checkPermissionsForMitaza(String permission, Activity receivingPermissionResult, int userResponseCode, String rationaleMessage)
    {
        boolean granted = false;
        // Runtime permissions exist only from M. Below it, granted stays false and nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            granted = true;
            if (receivingPermissionResult.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                granted = false;
                // The rationale is shown only when the system asks for one and a message was
                // given. The request below is made either way.
                if (receivingPermissionResult.shouldShowRequestPermissionRationale(permission)
                    && rationaleMessage != null)
                {
                    SnackBarUtils.Builder sbBuilder = new SnackBarUtils.Builder(receivingPermissionResult,



                                                                                receivingPermissionResult.getWindow().findViewById(android.R.id.content),
                                                                                rationaleMessage, Snackbar.LENGTH_LONG);
                    sbBuilder.build().showSnackBar();
                }
                // The user's answer arrives later in the activity's onRequestPermissionsResult
                // with userResponseCode. This method therefore returns false even if the user then
                // grants the permission.
                receivingPermissionResult.requestPermissions(new String[]{permission}, userResponseCode);
            }
        }
        return granted;
    }
}
