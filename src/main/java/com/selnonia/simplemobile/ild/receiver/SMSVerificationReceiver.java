/*
 * Filters SMS Retriever broadcasts and forwards the result through a listener that
 * InjectOTPListener sets beforehand; until that call, every broadcast is dropped. Only a
 * successful status goes on. A consent intent in the extras goes to onConsentSuccess; otherwise
 * the first six-digit run of the message goes to addOTPConsentListener.
 */
package com.selnonia.simplemobile.ild.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that Google Play services retrieved and hands it to the listener: a consent
 * intent, or the 6-digit code of a directly retrieved message.
 */
public class SMSVerificationReceiver extends BroadcastReceiver {

    private OTPReceiveListener otpListener;

    public void InjectOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Another action, a missing bundle or no listener each end the call with no callback.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null || otpListener == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        if (consentIntent != null) {
            otpListener.onConsentSuccess(consentIntent);
        } else {
            // String.valueOf turns a missing message into the text "null", so find() fails rather
            // than throwing. For "Your verification code is 123456" the group is "123456".
            Matcher matcher = Pattern.compile("\\d{6}").matcher(String.valueOf(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)));
            // With no six-digit run, an empty string goes to the listener.
            otpListener.addOTPConsentListener(matcher.find() ? matcher.group() : "");
        }
    }

    public interface OTPReceiveListener {

        void onConsentSuccess(Intent consentIntent);

        void addOTPConsentListener(String otp);
    }
}
