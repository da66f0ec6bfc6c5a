/*
 * Connects a LoginActivity to its layout with ButterKnife. The constructor looks up the two text
 * fields and three buttons by id, stores the text fields on the activity, and routes each button's
 * clicks to a matching activity method; unbind reverses all of this. The buttons are held here
 * only so that unbind can detach their listeners. Build it on the UI thread after the content view
 * is set, and call unbind once only, because a second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View ibLoginView;
  private View bRegisterView;
  private View bForgotPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, and the
    // quoted text names the member in that error.
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_login, "method 'onLoginClicked'");
    ibLoginView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls onLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_register, "method 'onRegisterClicked'");
    bRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_forgot_password, "method 'onForgotPasswordClicked'");
    bForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled just below, a second unbind lands here and fails rather than
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_password = null;

    // Removing each listener drops the anonymous class that holds the activity, so the button no
    // longer keeps the activity reachable.
    ibLoginView.setOnClickListener(null);
    ibLoginView = null;
    bRegisterView.setOnClickListener(null);
    bRegisterView = null;
    bForgotPasswordView.setOnClickListener(null);
    bForgotPasswordView = null;
  }
}
