/*
 * Requests CALL_PHONE as soon as it is created and finishes once any answer arrives, granted or
 * denied.
 */
package com.selnonia.simplemobile.ild.ui.permissions;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks the user for the permission to place calls and closes when answered.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Request code sent with the request; onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishing without reading grantResults returns to the previous screen whatever the user
        // chose.
        finish();
    }
}
