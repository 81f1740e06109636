/*
 * Robolectric tests that drive RegisterActivity against the local CodeServer through input checks,
 * code sending, both SMS routes to verification, the countdown, the permission screen and cleanup.
 * Server answers arrive from a background thread. So submit and broadcast idle the main looper
 * once, while requestCode and assertDialog poll with await. lastSms is reset before each test and
 * carries the sent code into the broadcasts.
 */
package com.selnonia.simplemobile.ild.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.selnonia.simplemobile.ild.R;
import com.selnonia.simplemobile.ild.ui.permissions.PermissionsActivity;
import com.selnonia.simplemobile.ild.ui.verify.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import codeserver.CodeServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String NUMBER = "5551234567";
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Returns at once when already listening; one test stops the server, so the next setUp
        // starts it again.
        CodeServer.start();
        // Cleared so a test can tell whether its own submit reached the server's send path.
        CodeServer.lastSms = null;
        // setup() takes the activity through create, start and resume, so the presenter is
        // attached and the permission screen has already been requested.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void opensAndTouchClosesKeyboard() {
        assertTrue(activity.edtPhone.isShown() && activity.edtConfirmPhone.isShown() && activity.btnSubmit.isShown());
        assertFalse(activity.timerViewRL.isShown() || activity.reEnterMobileTV.isShown());
        // Robolectric's typeface shadow keeps the asset path as the family name, so this shows the
        // DejaVuSans asset was applied.
        assertTrue(shadowOf(activity.edtPhone.getTypeface()).getFontDescription().getFamilyName().endsWith("DejaVuSans.ttf"));
        // CALL_PHONE is not granted under Robolectric, so attaching the presenter started
        // PermissionsActivity.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(activity.edtPhone, 0);
        assertTrue(activity.constraintLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void closedScreenUnregistersSmsReceiver() {
        // A second screen registers its receiver and unregisters it on destroy, leaving only the
        // first screen's receiver.
        Robolectric.buildActivity(RegisterActivity.class).setup().destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)).size());
    }

    @Test
    public void permissionsScreenAsksForCallPhoneAndCloses() {
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void submitSendsCodeAndStartsTimer() {
        requestCode();
        assertTrue(CodeServer.lastSms.matches("Your verification code is \\d{6}"));
        assertEquals(activity.getString(R.string.otp_sent_msg), ShadowToast.getTextOfLatestToast());
        // One simulated second on the main looper moves the countdown text to 59 seconds
        // remaining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.countDownTimerTV.getText().toString().endsWith("59 Seconds remaining"));
        assertFalse(activity.btnSubmit.isShown());
    }

    @Test
    public void badInputOrUnreachableServerGivesMessage() {
        // Each pair hits its own presenter branch in order: empty, not ten digits, then a mismatch
        // that also clears the fields. lastSms staying null shows none of them sent a request.
        submit("", NUMBER);
        assertDialog(R.string.empty_phone);
        submit("555123", "555123");
        assertDialog(R.string.invalid_phone);
        submit(NUMBER, "5551234568");
        assertDialog(R.string.phone_mismatch);
        assertEquals("", activity.edtConfirmPhone.getText().toString());
        assertNull(CodeServer.lastSms);

        // With nothing listening the connection fails, so the presenter gets -1 and shows
        // server_unreachable.
        CodeServer.stop();
        submit(NUMBER, NUMBER);
        assertDialog(R.string.server_unreachable);
    }

    @Test
    public void timerEndsOrIsCancelled() {
        activity.showOTPTimerView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertReEnter();

        activity.showOTPTimerView();
        activity.edtPhone.setText(NUMBER);
        activity.findViewById(R.id.btnCancel).performClick();
        assertReEnter();
    }

    @Test
    public void consentedSmsVerifiesAndOpensNextScreen() {
        requestCode();
        // A consent intent makes the activity start it for a result; the result data then carries
        // the SMS text back.
        broadcast(new Intent().putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent")));
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, CodeServer.lastSms));
        assertVerified();
    }

    @Test
    public void retrievedSmsVerifiesAndOpensNextScreen() {
        requestCode();
        // Without a consent intent, the receiver takes the six digits straight from the message.
        broadcast(new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, CodeServer.lastSms));
        assertVerified();
    }

    @Test
    public void wrongCodeOrRefusedConsentAsksForNumberAgain() {
        requestCode();
        // Strips non-digits to recover the sent code, then sends the next value mod 1,000,000,
        // zero-padded, which never matches. For example, 999999 becomes 000000.
        int code = Integer.parseInt(CodeServer.lastSms.replaceAll("\\D", ""));
        broadcast(new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, String.format("Code %06d", (code + 1) % 1_000_000)));
        assertDialog(R.string.invalid_otp);
        assertReEnter();

        requestCode();
        broadcast(new Intent().putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent")));
        // Hides the prompt and refills the number, so assertReEnter passes only if the cancelled
        // consent resets both.
        activity.reEnterMobileTV.setVisibility(TextView.GONE);
        activity.edtPhone.setText(NUMBER);
        // RESULT_CANCELED with no data models the user declining consent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertReEnter();
    }

    private void requestCode() {
        submit(NUMBER, NUMBER);
        // Polls because the server answer that shows the timer comes from a background thread.
        await(() -> activity.timerViewRL.isShown());
    }

    private void submit(String phone, String confirmPhone) {
        activity.edtPhone.setText(phone);
        activity.edtConfirmPhone.setText(confirmPhone);
        activity.btnSubmit.performClick();
        // One idle runs the click and any message shown without a server call; server answers need
        // await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent sms) {
        // The receiver needs this action and a success status before it reads the other extras.
        activity.sendBroadcast(sms.setAction(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until done holds, while the code server answers. */
    private void await(BooleanSupplier done) {
        // Runs at most 100 rounds of idling plus a 50 ms pause, about five seconds, before the
        // final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(50_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertDialog(int message) {
        // Compares the latest dialog's message text with the resource string, waiting because the
        // dialog may follow a server call.
        await(() -> ShadowDialog.getLatestDialog() != null && activity.getString(message).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    private void assertReEnter() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.reEnterMobileTV.isShown() && activity.btnSubmit.isShown());
        assertFalse(activity.timerViewRL.isShown());
        assertEquals("", activity.edtPhone.getText().toString());
    }

    private void assertVerified() {
        await(activity::isFinishing);
        assertEquals(VerifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A separately built VerifyActivity holds one TextView, whose text must contain the number
        // saved at submit.
        ViewGroup content = Robolectric.buildActivity(VerifyActivity.class).setup().get().findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains(NUMBER));
    }
}
