/*
 * Builds and shows the app's dialogs. The two alert dialogs take their host from ActivityStack's
 * current activity, so they appear over whatever screen is on top when called, while the bottom
 * sheet uses the activity passed in. Each method shows the dialog before returning it, so callers
 * get a live dialog they can dismiss or keep. ShareHelper builds its share sheet on
 * showBottomSheet.
 */
package com.dorvevel.risingvideo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.utils.system.ActivityStack;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * Tells the user which permission is missing, over the current screen, with a way to the
     * app's system settings.
     */
    public static Dialog showPermissionDialog(String message) {
        // Final so that the settings button's listener can still reach the activity when it is
        // tapped later.
        final Activity activity = ActivityStack.getInstance().currentActivity();
        // A finishing activity cannot host a new window, so in that case, as with no activity at
        // all, nothing is shown and the caller gets null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A null listener on the cancel button makes it just close the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" uri with this app's package name opens the system details
                        // page for this app, where the user can grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * A confirm dialog over the current screen; the callback gets true for ok, false for cancel.
     */
    public static Dialog showDialog(int titleRes, int messageRes, int okRes, int cancelRes,
                                    boolean cancelable, final ConfirmCallback callback) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        // The callback runs only from the two buttons; with cancelable true, closing by back or by
        // a touch outside calls neither branch.
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onChanged(true);
                        }
                    }
                })
                .setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onChanged(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the layout in a sheet from the bottom of the screen, in the given theme (0 for the
     * default one).
     */
    public static Dialog showBottomSheet(Activity activity, int layoutRes, int themeRes) {
        // A theme id of 0 lets the dialog pick its default bottom-sheet theme, which is what
        // showSheet passes.
        BottomSheetDialog dialog = new BottomSheetDialog(activity, themeRes);
        // The content is set before show so callers can find the layout's views through the
        // returned dialog at once.
        dialog.setContentView(layoutRes);
        dialog.show();
        return dialog;
    }
}
