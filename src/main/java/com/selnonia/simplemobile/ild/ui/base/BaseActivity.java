/*
 * Base for the app's screens. It builds the Dagger activity component when asked, and offers an
 * OK-only dialog, a short toast and keyboard hiding through AppUtilsDemo.
 */
package com.selnonia.simplemobile.ild.ui.base;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.simplemobile.ild.di.component.ActivityComponent;
import com.selnonia.simplemobile.ild.di.component.DaggerActivityComponent;
import com.selnonia.simplemobile.ild.di.module.ActivityModule;
import com.selnonia.simplemobile.ild.utilities.AppUtilsDemo;

public abstract class BaseActivity extends AppCompatActivity {

    public ActivityComponent getActivityComponent() {
        // Each call builds a new component over this activity, so the unscoped objects it injects
        // are created anew on every call.
        return DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build();
    }

    public void showDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyBoard(View view) {
        AppUtilsDemo.hideKeyBoard(view);
    }
}
