/*
 * Binds a MarketViewActivity's spinner and RecyclerView fields and forwards spinner selections to
 * onSpinnerItemSelected; unbind clears both fields and the selection listener. The spinner view is
 * also held in spinnerView, so the listener can still be removed after the activity's field has
 * been nulled.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class MarketViewActivity_ViewBinding implements Unbinder {
  private MarketViewActivity target;

  private View spinnerView;

  @UiThread
  public MarketViewActivity_ViewBinding(MarketViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketViewActivity_ViewBinding(final MarketViewActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // a Spinner.
    view = Utils.findRequiredView(source, R.id.spinner, "field 'spinnerMarkets' and method 'onSpinnerItemSelected'");
    target.spinnerMarkets = Utils.castView(view, R.id.spinner, "field 'spinnerMarkets'", Spinner.class);
    spinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position p2 is passed on, and castParam checks that the adapter view
        // is a Spinner before the call.
        target.onSpinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onSpinnerItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketViewActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerMarkets = null;
    target.mRecyclerView = null;

    ((AdapterView<?>) spinnerView).setOnItemSelectedListener(null);
    // The selection listener has just been removed, so the spinner no longer reaches the activity
    // through it; the view reference is then dropped.
    spinnerView = null;
  }
}
