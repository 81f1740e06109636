/*
 * Connects RegisterActivity's layout views to its fields and sends clicks and touches to its
 * handler methods. The constructor looks up each id in the source view, casts it to the field's
 * type, and attaches the listeners. It keeps the views that carry listeners so unbind can detach
 * them. unbind may run once: it nulls the target's view fields and removes the listeners.
 */
package com.selnonia.simplemobile.ild.ui.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnonia.simplemobile.ild.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View btnSubmitView;

  private View globalConstraintView;

  private View btnCancelView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, lookups start from the window's decor view. That only finds the
    // layout views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and the description string names
    // the field in the error.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtConfirmPhone = Utils.findRequiredViewAsType(source, R.id.edtConfirmPhone, "field 'edtConfirmPhone'", EditText.class);
    target.timerViewRL = Utils.findRequiredViewAsType(source, R.id.timerViewRL, "field 'timerViewRL'", RelativeLayout.class);
    target.countDownTimerTV = Utils.findRequiredViewAsType(source, R.id.countDownTimerTV, "field 'countDownTimerTV'", TextView.class);
    target.reEnterMobileTV = Utils.findRequiredViewAsType(source, R.id.reEnterMobileTV, "field 'reEnterMobileTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClickSave'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.globalConstraint, "field 'constraintLayout' and method 'onTouchScreen'");
    target.constraintLayout = Utils.castView(view, R.id.globalConstraint, "field 'constraintLayout'", ConstraintLayout.class);
    globalConstraintView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value is passed straight through, so onTouchScreen decides whether
        // the event is consumed.
        return target.onTouchScreen(p0, p1);
      }
    });
    // btnCancel has only a click handler and no field, so only the view is kept here.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickCancelTimer'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelTimer();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtConfirmPhone = null;
    target.timerViewRL = null;
    target.countDownTimerTV = null;
    target.reEnterMobileTV = null;
    target.btnSubmit = null;
    target.constraintLayout = null;

    // Removing the listeners stops these views from holding references back to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    globalConstraintView.setOnTouchListener(null);
    globalConstraintView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
