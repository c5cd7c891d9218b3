/*
 * Runs a permission request through a screen. request stores the callback statically and starts
 * this activity with the permissions, dialog texts and must flag as extras. onCreate reports
 * success at once when nothing is missing; otherwise a non-cancelable dialog's button starts the
 * system request. onRequestPermissionsResult sorts the outcome into granted, askable again or
 * rejected, and finishWith closes the screen and delivers that result once. A second request
 * before the first ends replaces the stored callback.
 */
package com.lanrenia.welfareh5sdk.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明界面：说明用途后申请权限，结果交给 PermissionCallback
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 0x0012;
    private static final String PERMISSIONS = "permissions";
    private static final String MEANS = "means";
    private static final String FAIL_DESC = "fail_desc";
    private static final String IS_MUST = "is_must";

    /**
     * Static so the Intent-started activity can reach the caller's callback; finishWith clears it
     * after one delivery.
     */
    private static PermissionCallback sCallback;

    /**
     * NEW_TASK allows starting the screen from a non-Activity context such as the Application.
     */
    public static void request(Context context, String[] permissions, String means, String failDesc,
                               PermissionCallback callback, boolean isMustPermission) {
        sCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PERMISSIONS, permissions);
        intent.putExtra(MEANS, means);
        intent.putExtra(FAIL_DESC, failDesc);
        intent.putExtra(IS_MUST, isMustPermission);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(PERMISSIONS);
        // When every permission is already granted, the dialog is skipped.
        if (deniedOf(permissions).length == 0) {
            finishWith(() -> sCallback.onPermissionGranted());
            return;
        }
        // MEANS becomes the title and FAIL_DESC the message. The dialog cannot be cancelled, so
        // its button is the only way on to the system request.
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(MEANS))
                .setMessage(getIntent().getStringExtra(FAIL_DESC))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> requestPermissions(permissions, REQUEST_CODE))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the real grant state of each returned permission rather than reading
        // grantResults.
        String[] denied = deniedOf(permissions);
        if (denied.length == 0) {
            finishWith(() -> sCallback.onPermissionGranted());
            return;
        }
        // The first denied permission the system would still explain selects shouldShowRational,
        // passing the whole denied list. onPermissonReject is reported only when none of them can
        // be asked again.
        for (String permission : denied) {
            if (shouldShowRequestPermissionRationale(permission)) {
                // IS_MUST reads as false when the extra is missing.
                boolean isMust = getIntent().getBooleanExtra(IS_MUST, false);
                finishWith(() -> sCallback.shouldShowRational(denied, isMust));
                return;
            }
        }
        finishWith(() -> sCallback.onPermissonReject(denied));
    }

    /**
     * Keeps the input order and returns an empty array when all permissions are granted.
     */
    private String[] deniedOf(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * The screen finishes first. The result runs only while a callback is stored and then clears
     * it, so a later call delivers nothing.
     */
    private void finishWith(Runnable result) {
        finish();
        if (sCallback != null) {
            result.run();
            sCallback = null;
        }
    }
}
