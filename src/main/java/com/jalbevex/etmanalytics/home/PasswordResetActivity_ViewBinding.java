/*
 * Binds a PasswordResetActivity's email field and sends taps on the continue button to
 * onPasswordResetClicked; unbind clears both. The button is not a field of the activity, so its
 * view is kept here only so the listener can be removed later.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  private PasswordResetActivity target;

  private View ibContinueView;

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    // The decor view is the search root, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_continue, "method 'onPasswordResetClicked'");
    ibContinueView = view;
    // The debouncing listener ignores a repeat tap until the main thread re-enables it, so a fast
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordResetClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    ibContinueView.setOnClickListener(null);
    ibContinueView = null;
  }
}
