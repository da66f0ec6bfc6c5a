/*
 * Binds a RegisterActivity's six text-entry fields and its continue button from a view hierarchy,
 * and later releases them. The one-argument constructor searches the activity window's decor view.
 * The two-argument constructor looks up each required view by id, assigns it straight into the
 * activity's fields and wires the button's click to onRegisterClicked. unbind may run only once:
 * it clears the target, nulls the fields and detaches the click listener.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View ibContinueView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etTelMobile = Utils.findRequiredViewAsType(source, R.id.etTelMobile, "field 'etTelMobile'", EditText.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    target.etJobTitle = Utils.findRequiredViewAsType(source, R.id.etJobTitle, "field 'etJobTitle'", EditText.class);
    // The description string names the bound method in the error that ButterKnife raises when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.ib_continue, "method 'onRegisterClicked'");
    // Kept so unbind can remove the listener, because the activity holds no field for this button.
    ibContinueView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one burst of taps submits
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etTelMobile = null;
    target.etCompany = null;
    target.etJobTitle = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    ibContinueView.setOnClickListener(null);
    ibContinueView = null;
  }
}
