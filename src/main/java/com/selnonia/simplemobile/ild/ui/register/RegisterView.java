/*
 * Screen operations RegisterPresenter drives: messages by string resource id, field clearing,
 * timer display and navigation.
 */
package com.selnonia.simplemobile.ild.ui.register;

public interface RegisterView {

    void setStringMessage(int message);

    void requestPermission();

    void showNextActivity(boolean viewType);

    void clearFields();

    void addOTPConsentListener();

    void showOTPTimerView();

    void hideOTPTimerView(boolean otpCorrect);
}
