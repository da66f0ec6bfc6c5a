/*
 * Shows a pricing screen with a pager of button pages and a refreshable list of RICs, updated by
 * asynchronous pricing API calls whose callbacks write shared fields. Startup fetches the button
 * pages and the country list, and choosing a country fetches the button pages again.
 * loadInstrument stores an instrument and reloads the list. isProfileSelected decides whether the
 * list holds the user's profile RICs or the RICs for the current instrument and country. Each
 * row's button adds its RIC to the profile or removes it, and a successful reply updates the row's
 * flag and redraws the list.
 */
package com.jalbevex.etmanalytics.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.welmerio.aetherbot.playground.GenericAdapter;
import com.welmerio.nav.IFragmentLoader;
import com.welmerio.nav.Page;
import com.welmerio.nav.XtremePagerAdapter;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.pricing.Country;
import com.jalbevex.etmanalytics.api.pricing.PricingPage;
import com.jalbevex.etmanalytics.api.pricing.RIC;
import com.jalbevex.etmanalytics.home.fragments.IPricingActions;
import com.jalbevex.etmanalytics.home.fragments.PricingPageFragment;
import com.jalbevex.etmanalytics.net.Monovage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PricingActivity extends AppCompatActivity implements IPricingActions
{
    private static final String TAG = "Monovage.Pricing";
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.spCountry)
    Spinner spCountry;
    @BindView(R.id.tvColumnInstrument)
    TextView tvColumnInstrument;

    // data
    private String instrument = null;
    /**
     * Country sent with list and button requests; 0 until a country is chosen in the spinner.
     */
    private int countryId = 0;
    /**
     * Color for a zero change in rows, copied in onCreate from the instrument column header.
     */
    private int defaultTextColor = 0;
    // Auxiliars
    private XtremePagerAdapter myPagerAdapter;
    /**
     * Fragments in pager order; loadPages fills them by index, and addPage is the only place that
     * grows this list, always together with pages.
     */
    private List<PricingPageFragment> buttonPages;
    /**
     * The pager's page for each fragment of buttonPages, at the same index.
     */
    private List<Page> pages = new ArrayList<>();
    /**
     * Last successful reply; loadPages sizes and fills the pager from it.
     */
    private List<PricingPage> pricingPages;
    /**
     * Spinner backing list; null until the countries request succeeds, and onCountrySelected
     * indexes it by spinner position.
     */
    private List<Country> countries;
    // recycler view
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created once in setupList and afterwards only cleared and refilled; addRemoveClicked looks
     * rows up here by adapter position, so it must match what the adapter shows.
     */
    private List<RIC> Items;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);

        // Must run before any @BindView field below is read.
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");
        if (null != title)
            setTitle(title);

        buttonPages = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myPagerAdapter = new XtremePagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setViewPager(viewPager);
        // Starts with one page so the pager has a fragment before any pricingPages reply arrives.
        addPage();//add page1

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshList();
            }
        });

        // Read before any row binds, since bindView falls back to this color.
        defaultTextColor = tvColumnInstrument.getTextColors().getDefaultColor();

        // setupList creates Items, which applyListItems needs, so it must run before load and
        // refreshList start their requests.
        setupList();

        load();
        // With no instrument yet, isProfileSelected is true, so the first list requested is the
        // profile.
        refreshList();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Applied after super so the closing transition slides right instead of using the default
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The up arrow behaves like back, including the slide animation.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.pricing_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_contact_me)
        {
            requestContactMe();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadInstrument(String instrument)
    {
        // Stored before refreshList so the new value decides between the profile and the
        // instrument list.
        this.instrument = instrument;
        refreshList();
    }

    //region Action Listeners
    @OnItemSelected(R.id.spCountry)
    public void onCountrySelected(Spinner spinner, int position)
    {
        try
        {
            // Any exception here, such as countries still being null or position falling outside
            // it, is caught and nothing is reloaded.
            countryId = countries.get(position).ID;
            // Button pages depend on the country, so they are fetched again for the new ID.
            loadButtons();
        }
        catch (Exception ignore)
        {
        }
    }
    //endregion

    //region Data
    private void refreshList()
    {
        // Example: an instrument of null, empty or "Profile" loads the profile; any other text
        // loads that instrument for countryId.
        if (isProfileSelected())
            loadProfile();
        else
            loadList(instrument, countryId);
    }

    /**
     * load all
     */
    private void load()
    {
        // Button pages are requested for the current countryId, 0 at startup, alongside the
        // country list.
        loadButtons();

        Monovage.pricingApi(this).countries().enqueue(new Callback<List<Country>>()
        {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response)
            {
                if (response.isSuccessful())
                {
                    countries = response.body();
                    // ArrayAdapter shows each Country through its toString; choosing an entry
                    // calls onCountrySelected.
                    ArrayAdapter<Country> adapter = new ArrayAdapter<>(PricingActivity.this, R.layout.spinner, countries);
                    spCountry.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable throwable)
            {

            }
        });
    }

    private void loadButtons()
    {
        Monovage.pricingApi(this).pricingPages(countryId).enqueue(new Callback<List<PricingPage>>()
        {
            @Override
            public void onResponse(Call<List<PricingPage>> call, Response<List<PricingPage>> response)
            {
                // A failed or error reply leaves the previous pages in place.
                if (response.isSuccessful())
                {
                    pricingPages = response.body();
                    loadPages();
                }
            }

            @Override
            public void onFailure(Call<List<PricingPage>> call, Throwable throwable)
            {

            }
        });
    }

    private void loadProfile()
    {
        // The refresh indicator is turned off in both callbacks, so it also clears after a
        // swipe-started refresh.
        swipeRefreshLayout.setRefreshing(true);
        Monovage.pricingApi(this).profile().enqueue(new Callback<List<RIC>>()
        {
            @Override
            public void onResponse(Call<List<RIC>> call, Response<List<RIC>> response)
            {
                swipeRefreshLayout.setRefreshing(false);
                // On an error status the current rows stay unchanged.
                if (response.isSuccessful())
                {
                    applyListItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<RIC>> call, Throwable throwable)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * loads the RICs for an instrument and a country
     *
     * @param instrument
     * @param country
     */
    private void loadList(String instrument, int country)
    {
        // Stores the arguments so later refreshes and profile checks use this instrument and
        // country.
        this.instrument = instrument;
        this.countryId = country;
        swipeRefreshLayout.setRefreshing(true);
        Monovage.pricingApi(this).ricsForInstrumentAndCountry(instrument, country).enqueue(new Callback<List<RIC>>()
        {
            @Override
            public void onResponse(Call<List<RIC>> call, Response<List<RIC>> response)
            {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful())
                {
                    applyListItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<RIC>> call, Throwable throwable)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /***
     * add to the recycler
     * @param ds
     */
    private void applyListItems(List<RIC> ds)
    {
        // Clear and addAll keep the same Items object that row clicks index into; a new adapter is
        // then built over it on every reply.
        Items.clear();
        Items.addAll(ds);
        mAdapter = new GenericAdapter<>(Items, R.layout.row_ric, new GenericAdapter.IAdapterHelper<MyViewHolder>()
        {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                // The parent given here must be a ConstraintLayout, since MyViewHolder takes one;
                // otherwise the cast throws.
                ConstraintLayout row = (ConstraintLayout) parent;
                return new MyViewHolder(row);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /***
     * requests a contact about the current instrument
     */
    private void requestContactMe()
    {
        // Sends whatever the current instrument is; neither outcome changes the screen.
        Monovage.pricingApi(this).requestContactMe(instrument).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable)
            {

            }
        });
    }
    //endregion

    //region DataBinder
    private void loadPages()
    {
        // Page i receives the buttons of the i-th returned PricingPage. With 1 existing fragment
        // and 3 returned pages, 2 fragments are added. Fragments are never removed here; those
        // beyond the returned pages are hidden until a later response needs them again.
        int i = 0;
        for (PricingPage p : pricingPages)
        {
            if (i >= buttonPages.size())
                addPage();
            buttonPages.get(i).setButtons(p.Buttons);
            ++i;
        }
        // Example: with 3 fragments and 2 returned pages, pages 0 and 1 are shown and page 2 is
        // hidden.
        for (int j = 0; j < pages.size(); ++j)
            pages.get(j).setIsVisible(j < pricingPages.size());
    }
    //endregion

    //region Pages
    public PricingPageFragment addPage()
    {
        // frag is final so the loader hands the pager the same instance that buttonPages keeps and
        // loadPages fills.
        final PricingPageFragment frag = new PricingPageFragment();
        Page page = new Page("", new IFragmentLoader()
        {
            @Override
            public Fragment getFragment()
            {
                return frag;
            }
        });
        // pages and buttonPages grow together, so index i in each refers to the same pager slot.
        myPagerAdapter.addPage(page);

        pages.add(page);
        buttonPages.add(frag);
        return frag;
    }
    //endregion

    //region InnerClass
    public class MyViewHolder extends RecyclerView.ViewHolder implements GenericAdapter.IViewHolder<RIC>
    {
        @BindView(R.id.row)
        ConstraintLayout row;
        @BindView(R.id.tvCountry)
        TextView tvCountry;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvMid)
        TextView tvMid;
        @BindView(R.id.tvChange)
        TextView tvChange;
        @BindView(R.id.ibAddRemove)
        ImageButton ibAddRemove;

        /**
         * Binds the row's views and click handlers through ButterKnife on the given layout.
         */
        public MyViewHolder(ConstraintLayout constraintLayout)
        {
            super(constraintLayout);
            ButterKnife.bind(this,constraintLayout);
        }

        @Override
        public void bindView(RIC ric, int position)
        {
            // Groups thousands and keeps up to two decimals: 1234567.891 is shown as 1,234,567.89.
            DecimalFormat format = new DecimalFormat("###,###,###.##");
            tvCountry.setText(ric.CountryAbbr);
            tvName.setText(ric.DisplayCode);
            tvMid.setText(format.format(ric.Mid));
            tvChange.setText(format.format(ric.Change));
            // A positive change is green, a negative one red, and zero keeps the header's default
            // color.
            int textColor = defaultTextColor;
            if (ric.Change > 0)
                textColor = Color.GREEN;
            else if (ric.Change < 0)
                textColor = Color.RED;
            tvChange.setTextColor(textColor);
            // A RIC outside the profile shows add; a profile RIC shows remove while the profile
            // list is displayed and added otherwise.
            int resource = R.drawable.ic_add ;
            if ( ric.IsProfile )
                resource =  isProfileSelected() ? R.drawable.ic_remove : R.drawable.ic_added;
            ibAddRemove.setBackgroundResource(resource);
        }

        @OnClick(R.id.row)
        void itemClicked()
        {

        }

        @OnClick(R.id.ibAddRemove)
        void addRemoveClicked()
        {
            // Reads the RIC at this holder's adapter position in Items, so Items must hold the
            // rows the adapter shows.
            RIC ric = Items.get(getAdapterPosition());
            // Toggles profile membership; the flag itself only changes once the server call
            // succeeds.
            if ( ric.IsProfile)
                unset(ric);
            else
                set(ric);
        }
    }
    //endregion

    //region Private
    private void set(final RIC item)
    {
        Log.i(TAG,"setting profile item");
        Monovage.pricingApi(this).profileSet(item.ID).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                if ( response.isSuccessful() )
                {
                    // The flag is set only after success so the icon follows the server;
                    // notifyDataSetChanged rebinds every row.
                    item.IsProfile = true;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable)
            {

            }
        });
    }
    private void unset(final RIC item)
    {
        Log.i(TAG,"unsetting profile item");
        Monovage.pricingApi(this).profileUnSet(item.ID).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                if ( response.isSuccessful() )
                {
                    item.IsProfile = false;
                    // In the profile list the item is dropped from the rows; in an instrument list
                    // it stays and only its icon changes.
                    if ( isProfileSelected() )
                        Items.remove(item);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable)
            {

            }
        });
    }
    //endregion

    //region Private
    private boolean isProfileSelected ()
    {
        // toLowerCase lets the keyword match in any case, so "PROFILE" also selects the profile.
        return  instrument == null || instrument.isEmpty() || instrument.toLowerCase().equals("profile");
    }
    //endregion

    //region INIT
    private void setupList()
    {
        // Tells RecyclerView that content changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Created here rather than at declaration, so setupList must run before applyListItems.
        Items = new ArrayList<>();
    }
    //endregion
}
