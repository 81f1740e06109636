/*
 * Presenter behind the registration screen. It checks the typed numbers, calls the code server
 * over HTTP on a background thread and reports back through RegisterView on the main thread.
 * attachView must come first, because every other method writes to the stored view; attachView
 * also asks the view to request CALL_PHONE when that permission is missing. validateData stores an
 * accepted number under "aniNumber" and asks for a code. validateDataVerify checks the code. Both
 * go through request, which maps the HTTP status to an accepted, refused or unreachable outcome.
 */
package com.selnonia.simplemobile.ild.ui.register;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.selnonia.simplemobile.ild.R;
import com.selnonia.simplemobile.ild.di.scope.ActivityContext;
import com.selnonia.simplemobile.ild.utilities.PreferenceManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

public class RegisterPresenter {

    private final Context context;
    private final PreferenceManager preferenceManager;
    /**
     * Handler on the main looper, so view callbacks from the network thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RegisterView view;

    @Inject
    public RegisterPresenter(@ActivityContext Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
    }

    public void attachView(RegisterView view) {
        this.view = view;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            view.requestPermission();
        }
    }

    /**
     * Checks both numbers and asks the code server to send a code to a good one.
     */
    public void validateData(String phone, String confirmPhone) {
        // The checks run in this order, so "" with "5551234567" reports empty_phone rather than
        // invalid_phone. Only the mismatch branch also clears the fields.
        if (phone.isEmpty() || confirmPhone.isEmpty()) {
            view.setStringMessage(R.string.empty_phone);
        } else if (!phone.matches("\\d{10}") || !confirmPhone.matches("\\d{10}")) {
            view.setStringMessage(R.string.invalid_phone);
        } else if (!phone.equals(confirmPhone)) {
            view.setStringMessage(R.string.phone_mismatch);
            view.clearFields();
        } else {
            // Saved before the server answers, so the number stays stored even when the send is
            // refused; VerifyActivity reads this key.
            preferenceManager.saveString("aniNumber", phone);
            request("send/" + phone, () -> view.addOTPConsentListener(), () -> view.setStringMessage(R.string.otp_refused));
        }
    }

    /**
     * Asks the code server to check the code sent to the number.
     */
    public void validateDataVerify(String aniNumber, String otp) {
        Runnable refused = () -> {
            view.setStringMessage(R.string.invalid_otp);
            view.hideOTPTimerView(false);
        };
        // An empty code gets the refused handling without any network call.
        if (otp.isEmpty()) {
            refused.run();
        } else {
            request("verify/" + aniNumber + "/" + otp, () -> view.showNextActivity(true), refused);
        }
    }

    /**
     * Calls the code server off the main thread and runs the answer's action on it.
     */
    private void request(String path, Runnable accepted, Runnable refused) {
        String url = context.getString(R.string.code_server_url) + path;
        new Thread(() -> {
            int responseCode;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any HTTP status counts as an answer; only an IOException, such as a refused
                // connection, becomes -1.
                responseCode = connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                responseCode = -1;
            }
            int result = responseCode;
            mainHandler.post(() -> {
                // 200 runs accepted, -1 shows server_unreachable, and any other status, such as
                // 403, runs refused.
                if (result == HttpURLConnection.HTTP_OK) {
                    accepted.run();
                } else if (result < 0) {
                    view.setStringMessage(R.string.server_unreachable);
                } else {
                    refused.run();
                }
            });
        }).start();
    }
}
