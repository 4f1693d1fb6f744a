/*
 * Gates HomePageActivity.success() behind the external-storage write permission. successWithCheck
 * calls success at once if the permission is already granted; otherwise it either hands the
 * activity a request object to show a rationale or asks the system directly. The activity must
 * forward its permission results to onRequestPermissionsResult, which then calls success,
 * onSdCardNeverAskAgain or onSdCardDenied. The request object holds the activity only weakly, so a
 * pending rationale does not keep it alive.
 */
package com.solradex.sujian;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class HomePageActivityPermissionsDispatcher {

    private static final String[] PERMISSION_SUCCESS = new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The only request code handled below; results with any other code fall to the default branch
     * and are ignored.
     */
    private static final int REQUEST_SUCCESS = 0;

    private HomePageActivityPermissionsDispatcher() { }

    static void successWithCheck(HomePageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SUCCESS)) {
            target.success();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SUCCESS)) {
                target.showRationaleForSdCard(new SuccessPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SUCCESS, REQUEST_SUCCESS);
            }
        }
    }

    static void onRequestPermissionsResult(HomePageActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SUCCESS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.success();
                } else {
                    // After a denial, a false rationale flag means the user chose never to be
                    // asked again, so that case is told apart from a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SUCCESS)) {
                        target.onSdCardNeverAskAgain();
                    } else {
                        target.onSdCardDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class SuccessPermissionRequest implements PermissionRequest {

        /**
         * Held weakly, so proceed and cancel silently do nothing once the activity has been
         * collected.
         */
        private final WeakReference<HomePageActivity> weakTarget;

        private SuccessPermissionRequest(HomePageActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomePageActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SUCCESS, REQUEST_SUCCESS);
        }

        public void cancel() {
            HomePageActivity target = weakTarget.get();
            if (target == null) return;
            target.onSdCardDenied();
        }
    }
}
