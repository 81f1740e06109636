/*
 * Collects a phone number and its confirmation, passes both to the injected presenter for
 * checking, then waits up to one minute for a one-time code sent by SMS. Overrides such as
 * addOTPConsentListener, showOTPTimerView and showNextActivity are the hooks through which this
 * flow moves forward. A receiver registered for the screen's lifetime brings in either a consent
 * intent or a code. A consent intent is launched through activityResultLaunch, and the code is
 * parsed from the returned message. Either way, the stored aniNumber and the code go to
 * validateDataVerify, and hideOTPTimerView restores the form.
 */
package com.selnonia.simplemobile.ild.ui.register;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnonia.simplemobile.ild.R;
import com.selnonia.simplemobile.ild.di.scope.ActivityContext;
import com.selnonia.simplemobile.ild.receiver.SMSVerificationReceiver;
import com.selnonia.simplemobile.ild.ui.base.BaseActivity;
import com.selnonia.simplemobile.ild.ui.permissions.PermissionsActivity;
import com.selnonia.simplemobile.ild.ui.verify.VerifyActivity;
import com.selnonia.simplemobile.ild.utilities.AppUtilsDemo;
import com.selnonia.simplemobile.ild.utilities.FontHelper;
import com.selnonia.simplemobile.ild.utilities.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class RegisterActivity extends BaseActivity implements RegisterView, SMSVerificationReceiver.OTPReceiveListener, View.OnTouchListener {

    private final static String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtConfirmPhone)
    EditText edtConfirmPhone;
    @BindView(R.id.timerViewRL)
    RelativeLayout timerViewRL;
    @BindView(R.id.countDownTimerTV)
    TextView countDownTimerTV;
    @BindView(R.id.reEnterMobileTV)
    TextView reEnterMobileTV;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.globalConstraint)
    ConstraintLayout constraintLayout;

    @Inject
    RegisterPresenter registerPresenter;

    @Inject
    FontHelper fontHelper;

    @ActivityContext
    @Inject
    Context context;

    @Inject
    PreferenceManager preferenceManager;

    /**
     * Non-null only while the one-minute countdown runs; hideOTPTimerView cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears SMS-retrieved broadcasts
     * for the activity's whole lifetime.
     */
    private SMSVerificationReceiver smsBroadcastReceiver;
    /**
     * Created in initUI during onCreate, because registerForActivityResult has to be called before
     * the activity is started.
     */
    ActivityResultLauncher<Intent> activityResultLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Injection has to come before initUI and setSMSReceiver, which use the presenter, font
        // helper and preferences.
        getActivityComponent().inject(this);

        // butterknife binding with view
        ButterKnife.bind(this);

        // Initialize UI components
        initUI();
        setSMSReceiver();
    }

    /**
     * Saves the data and annotation of the mobile number
     */
    @OnClick(R.id.btnSubmit)
    public void onClickSave() {
        // Closed keyboard
        AppUtilsDemo.hideKeyBoard(this);
        // Check correct format of text entered
        registerPresenter.validateData(edtPhone.getText().toString(), edtConfirmPhone.getText().toString());
    }

    @OnClick(R.id.btnCancel)
    public void onClickCancelTimer() {
        // Passing false also shows the re-enter prompt and empties both phone fields.
        hideOTPTimerView(false);
    }

    /**
     * Touch on screen
     *
     * @param v touched view
     * @param m motion event
     * @return always true
     */
    @OnTouch(R.id.globalConstraint)
    public boolean onTouchScreen(View v, MotionEvent m) {
        if (m.getAction() == MotionEvent.ACTION_DOWN || m.getAction() == MotionEvent.ACTION_UP) {
            hideKeyBoard(v);
        }
        // Returning true consumes every touch on the root layout after the keyboard is hidden on
        // down and up.
        return true;
    }

    /**
     * Display alert of type message
     *
     * @param message message resource
     */
    @Override
    public void setStringMessage(int message) {
        // The app name becomes the dialog title, and message is a string resource id resolved
        // here.
        showDialog(getString(R.string.app_name), getString(message));
    }

    /**
     * Application permissions
     */
    @Override
    public void requestPermission() {
        // The permissions screen opens on top, and this activity is not finished.
        startActivity(new Intent(getApplication(), PermissionsActivity.class));
    }


    /**
     * Redirects to the next view
     *
     * @param viewType view type
     */
    @Override
    public void showNextActivity(boolean viewType) {
        Intent intentVerifyView = new Intent(context, VerifyActivity.class);
        startActivity(intentVerifyView);
        // Finishing removes this screen from the back stack, so Back from VerifyActivity does not
        // come here.
        finish();
    }

    /**
     * Clears the fields mobile number and annotation
     */
    @Override
    public void clearFields() {
        edtPhone.setText("");
        // Focus returns to the first field so the number can be typed again.
        edtPhone.requestFocus();
        edtConfirmPhone.setText("");
    }

    /**
     * Loads the ui components
     */
    private void initUI() {
        // Inilizate Firebase logged
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Attaching before any click can reach onClickSave gives the presenter a view to call
        // back.
        registerPresenter.attachView(this);

        fontHelper.applyFont(findViewById(R.id.globalConstraint));
        // The activity's onTouch returns true, so touches on the timer overlay are consumed there
        // and don't go to the layout behind it.
        timerViewRL.setOnTouchListener(this);

        // Inilizate intent view results
        // In order to obtain the specific message sent, you must call the method EXTRA_SMS_MESSAGE using the extras in the intent.
        activityResultLaunch = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // RESULT_OK means the user allowed the message to be read; any other code
                        // is treated as a refusal and resets the form.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                            // Takes the first six-digit run from the SMS text, or an empty string
                            // if there is none.
                            String otpStr = parseOneTimeCode(message);
                            // The phone number comes from preferences under the key aniNumber, not
                            // from the edit fields.
                            String aniNumber = preferenceManager.loadString("aniNumber", "");
                            registerPresenter.validateDataVerify(aniNumber, otpStr);
                            // Passing true hides only the timer view and keeps the entered
                            // numbers.
                            hideOTPTimerView(true);
                        } else {
                            hideOTPTimerView(false);
                        }
                    }
                }
        );
    }


    private void setSMSReceiver() {
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        smsBroadcastReceiver = new SMSVerificationReceiver();
        smsBroadcastReceiver.InjectOTPListener(this);
        this.registerReceiver(smsBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in setSMSReceiver; if it were left registered, the
        // receiver would keep a reference to this activity.
        unregisterReceiver(smsBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * User concent automatic verification API and OTP View API
     */
    @Override
    public void addOTPConsentListener() {
        SmsRetrieverClient client = SmsRetriever.getClient(context);
        // A null sender lets the consent prompt accept a matching message from any number.
        client.startSmsUserConsent(null);
        showToast(getString(R.string.otp_sent_msg));
        // Starts the one-minute window, and if no code arrives, onFinish resets the form.
        showOTPTimerView();
    }

    @Override
    public void addOTPConsentListener(String otp) {
        Log.e(TAG, "addOTPConsentListener: code received");
        String aniNumber = preferenceManager.loadString("aniNumber", "");
        // The consent prompt and the parsing step are skipped, and the code is sent as given.
        registerPresenter.validateDataVerify(aniNumber, otp);
    }

    /**
     * Show layout OTP view
     */
    @Override
    public void showOTPTimerView() {
        btnSubmit.setVisibility(View.GONE);
        timerViewRL.setVisibility(View.VISIBLE);
        // Runs 60000 ms in total with a tick each 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42500 ms shows as 42.
                countDownTimerTV.setText(getString(R.string.waiting_otp) + millisUntilFinished / 1000 + " Seconds remaining");
            }

            @Override
            public void onFinish() {
                // When the minute ends without a code, the form resets as a failure.
                hideOTPTimerView(false);
            }
        }.start();
    }

    /**
     * Hide layout OTP view
     */
    @Override
    public void hideOTPTimerView(boolean otpCorrect) {
        // Whatever the outcome, the submit button comes back and the countdown overlay goes away.
        btnSubmit.setVisibility(View.VISIBLE);
        countDownTimerTV.setText("");
        timerViewRL.setVisibility(View.GONE);
        // The check is needed because this can run with no timer started, such as from the cancel
        // button. Cancelling also stops a later onFinish from resetting the form a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only failures show the re-enter prompt and clear the phone fields.
        if (!otpCorrect) {
            reEnterMobileTV.setVisibility(View.VISIBLE);
            clearFields();
        }
    }

    /**
     * Get the 6-digit verification code from the SMS message.
     */
    private String parseOneTimeCode(String message) {
        // Stays empty when the message is null, nothing matches, or an exception is caught.
        String otpStr = "";
        try {
            // The empty alternative matches anywhere, so find returns the first six consecutive
            // digits. For example, "Code 123456 to log in" gives 123456, and "1234567" also gives
            // 123456.
            Pattern pattern = Pattern.compile("(|^)\\d{6}");
            if (message != null) {
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    otpStr = matcher.group(0);
                    Log.e(TAG, "otpStr: code found");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.toString());
        }
        return otpStr;
    }


    @Override
    public void onConsentSuccess(Intent msgSms) {
        try {
            // Shows the system consent prompt, and the chosen result comes back through the
            // callback set up in initUI.
            activityResultLaunch.launch(msgSms);
            // The timer view hides as soon as the prompt opens, and the fields are not cleared.
            hideOTPTimerView(true);
        } catch (ActivityNotFoundException ex) {
            // If no activity can handle the intent, the form resets as a failure.
            hideOTPTimerView(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch delivered to the timer overlay.
        return true;
    }
}
