/*
 * Binds PricingActivity's five view fields from a source view and forwards the country spinner's
 * selections to onCountrySelected with the chosen position. Only the spinner gets a listener, so
 * its view alone is kept for unbind. unbind detaches that listener and clears the fields, and a
 * second call throws.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class PricingActivity_ViewBinding implements Unbinder {
  private PricingActivity target;

  private View spCountryView;

  @UiThread
  public PricingActivity_ViewBinding(PricingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricingActivity_ViewBinding(final PricingActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.spCountry, "field 'spCountry' and method 'onCountrySelected'");
    target.spCountry = Utils.castView(view, R.id.spCountry, "field 'spCountry'", Spinner.class);
    spCountryView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        // The parent is cast to Spinner for the method's first parameter; the selected row view
        // and id are not passed on.
        target.onCountrySelected(Utils.castParam(parent, "onItemSelected", 0, "onCountrySelected", 0, Spinner.class), position);
      }

      // Losing the selection does nothing, so countryId keeps its last value.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.tvColumnInstrument = Utils.findRequiredViewAsType(source, R.id.tvColumnInstrument, "field 'tvColumnInstrument'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingActivity target = this.target;
    // Throws on a second call because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.spCountry = null;
    target.tvColumnInstrument = null;

    ((AdapterView<?>) spCountryView).setOnItemSelectedListener(null);
    spCountryView = null;
  }
}
