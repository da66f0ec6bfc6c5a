/*
 * Shows live prices for a chosen market. A spinner lists market names from a string-array
 * resource, and choosing one fetches that market's items through Monovage and redraws a
 * RecyclerView. The list that backs the adapter is created once in setupList and shared with it,
 * so loadData refills it in place. While the screen is in the foreground, a Timer repeats the
 * fetch for the current spinner position every 40 seconds. onCreate must run setupList before the
 * first load, because loadData uses Items and mAdapter.
 */
package com.jalbevex.etmanalytics.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.welmerio.aetherbot.playground.GenericAdapter;
import com.jalbevex.etmanalytics.Errors;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.LiveMarketItem;
import com.jalbevex.etmanalytics.net.Monovage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketViewActivity extends AppCompatActivity
        {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.spinner)
    Spinner spinnerMarkets;

    private ArrayAdapter<String> spinnerMarketsArrayAdapter;

    private RecyclerView.Adapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * The adapter holds this same list object, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<LiveMarketItem> Items;

    /**
     * A Timer cannot be reused after cancel, so onResume creates a new one each time and onPause
     * cancels it.
     */
    private Timer autoUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_market_view);
        ButterKnife.bind(this);
        setTitle("ETM Analytics");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerMarketsArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.markets));
        spinnerMarkets.setAdapter(spinnerMarketsArrayAdapter);

        setupList();

        // Loads the market at position 0 right away rather than waiting for a selection callback.
        onSpinnerItemSelected(spinnerMarkets,0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        autoUpdate = new Timer();
        // TimerTask runs on the Timer's background thread, so the work is posted to the UI thread,
        // where the spinner and adapter may be used. A delay of 0 fetches at once on every resume,
        // then every 40000 ms.
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        onSpinnerItemSelected(spinnerMarkets,spinnerMarkets.getSelectedItemPosition());
                    }
                });
            }
        }, 0, 40000); // updates each 40 secs
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoUpdate.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @OnItemSelected(R.id.spinner)
    public void onSpinnerItemSelected(Spinner spinner, int position) {
        String market = spinnerMarketsArrayAdapter.getItem(position);

        load(market);
    }

    private void load(String market) {

        // Retrofit on Android delivers the callbacks on the main thread, so loadData can update
        // the adapter directly.
        Monovage.api(this).getMarkets(market).enqueue(new Callback<List<LiveMarketItem>>() {
            @Override
            public void onResponse(Call<List<LiveMarketItem>> call, Response<List<LiveMarketItem>> response) {
                // A non-2xx reply is dropped without notice, and the list keeps its previous
                // contents.
                if (response.isSuccessful()) {
                    loadData(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<LiveMarketItem>> call, Throwable t) {
                Errors.handleException(t);
            }
        });
    }

    private void setupList() {

        // Declares that content changes never resize the RecyclerView itself, so it can skip
        // measuring itself again on updates.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        Items = new ArrayList<>();
        mAdapter = new GenericAdapter<>(Items, R.layout.row_live_item, new GenericAdapter.IAdapterHelper<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // The cast assumes that the view handed in is the row's ConstraintLayout; any
                // other root type throws ClassCastException.
                ConstraintLayout v = (ConstraintLayout) viewGroup;
                return new MyViewHolder(v);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData(List<LiveMarketItem> liveMarketItems) {
        // Clear followed by addAll keeps the list instance the adapter holds, and
        // notifyDataSetChanged then rebinds every visible row.
        Items.clear();
        Items.addAll(liveMarketItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the activity.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements GenericAdapter.IViewHolder<LiveMarketItem> {
        @BindView(R.id.rowLiveItem)
        ConstraintLayout rowTextRecord;

        @BindView(R.id.tvMessage)
        TextView tvMessage;

        @BindView(R.id.tvMid)
        TextView tvMid;

        @BindView(R.id.tvChange)
        TextView tvChange;


        public MyViewHolder(ConstraintLayout v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindView(LiveMarketItem item, int position) {
            tvMessage.setText(item.Instrument);
            // Shows the mid price to two decimals, so 1234.567 becomes 1234.57. String.format uses
            // the default locale, so the separator may be a comma.
            tvMid.setText(String.format("%.2f", item.getMid()));
            // The change column is always left blank.
            tvChange.setText("");
        }

    }
}
