/*
 * Runs the main screen after sign-in: a drawer showing the user's name and email, a pager of
 * button pages, and a pull-to-refresh list of news items. onCreate wires the views, fills the
 * button pages from a local JSON cache and then refreshes them from the API, and starts the
 * profile and news requests. Retrofit callbacks update shared state on the main thread. The news
 * list Items is cleared and refilled in place, and lastNewsCategoryID records which category a
 * refresh reloads. Both article taps and notification intents end in openNewsArticle, which hands
 * the item over as a sticky EventBus event.
 */
package com.jalbevex.etmanalytics.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmerio.aetherbot.playground.GenericAdapter;
import com.welmerio.nav.IFragmentLoader;
import com.welmerio.nav.Page;
import com.welmerio.nav.XtremePagerAdapter;
import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.Errors;
import com.jalbevex.etmanalytics.MyApp;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.DashboardPage;
import com.jalbevex.etmanalytics.api.DashboardResult;
import com.jalbevex.etmanalytics.api.NewsResult;
import com.jalbevex.etmanalytics.api.Role;
import com.jalbevex.etmanalytics.fcm.MyFirebaseMessagingService;
import com.jalbevex.etmanalytics.home.fragments.ButtonPageFragment;
import com.jalbevex.etmanalytics.home.fragments.IDashboardActions;
import com.jalbevex.etmanalytics.net.IMonovageApi;
import com.jalbevex.etmanalytics.net.LogoutEvent;
import com.jalbevex.etmanalytics.net.Monovage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, IDashboardActions {

    private static final String TAG = "Dashboard";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    /**
     * Gives each button page its own pager slot. buttonPages holds the same fragments in the same
     * order, so loadPages can index them.
     */
    private XtremePagerAdapter myPagerAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    public static final String ACTION_OPEN_ARTICLE = "ACTION_OPEN_ARTICLE";
    /**
     * The single list that every news adapter is built on. Row clicks read from it by adapter
     * position, so it is refilled in place and never reassigned after setupList.
     */
    private List<NewsResult> Items;

    private List<ButtonPageFragment> buttonPages;
    private List<DashboardPage> dashboardPages;
    private HeaderViewHolder headerViewHolder;
    /**
     * The category last requested by loadNews, which pull-to-refresh reloads. It stays 0 until the
     * first loadNews call, which onCreate makes through load.
     */
    private int lastNewsCategoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        // Must exist before addPage, because addPage appends each new fragment to this list.
        buttonPages = new ArrayList<>();
        setSupportActionBar(toolbar);
        myPagerAdapter = new XtremePagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setViewPager(viewPager);
        // One empty page is added up front so the pager has a page before any cached or fetched
        // page list arrives.
        addPage();
        loadDashboardButtons();

        // Built before load, because the profile callback writes to these header views.
        this.headerViewHolder = new HeaderViewHolder(navigationView.getHeaderView(0));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNews(lastNewsCategoryID);
                    }
                }
        );
        // Registered here and unregistered in onDestroy, so LogoutEvent reaches this activity only
        // while it exists.
        EventBus.getDefault().register(this);

        // setupList creates Items and must run before load, because the news callback clears and
        // fills that list.
        setupList();
        load();
        // On recreation the same launch intent is still attached, so skipping it here stops a
        // notification's article from opening a second time. Later intents arrive through
        // onNewIntent.
        if (savedInstanceState == null)
            processIntent(getIntent());
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.processIntent(intent);
    }


    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Back falls through to the default behaviour only when the pager adapter's scrollAll
            // returns false.
            if (!myPagerAdapter.scrollAll())
                super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.action_dashboard_logout) {
            logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Log.i("Monovage", "menu: " + item.getTitle());
        if (id == R.id.navHome) {
            loadNews(IMonovageApi.CATEGORY_DEFAULT);
        } else if (id == R.id.navSettings) {
            showSettings();
        } else if (id == R.id.navLogout) {
            logout();
        }

        // The drawer closes for every item, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Opens the news article named in the intent extras, if any.
    private void processIntent(Intent intent) {
        Log.v(TAG, "Action: " + intent.getAction());

        Bundle extras = intent.getExtras();

        if (extras != null) {
            NewsResult result = new NewsResult();
            // A missing content ID defaults to "0", which leaves ContentID at 0 and opens nothing.
            // Only the ID and title are filled; the other fields keep their defaults.
            result.ContentID = Integer.valueOf(extras.getString(MyFirebaseMessagingService.CONTENT_ID, "0"));
            result.Title = extras.getString(MyFirebaseMessagingService.CONTENT_TITLE, "");

            if (result.ContentID != 0) {
                openNewsArticle(result);
            }
        }
    }

    @Override
    public void openNewsArticle(NewsResult result) {
        Intent intent = new Intent(this, NewsArticleActivity.class);
        // Posted as sticky before the activity starts, so a subscriber that registers during the
        // new screen's start-up still receives this item.
        EventBus.getDefault().postSticky(result);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void logout() {
        MyApp.logout(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity. ThreadMode.MAIN delivers the event on the main thread, whatever thread posted
        // it.
        finishAffinity();
    }

    private void applyRole(int roleId) {
        // Broadcasts the role id over EventBus. This activity has no subscriber for Role itself.
        EventBus.getDefault().post(new Role(roleId));
    }

    private void load() {
        // The news and profile requests run side by side, and neither waits for the other.
        loadNews(IMonovageApi.CATEGORY_DEFAULT);

        Callback<DashboardResult> callback = new Callback<DashboardResult>() {
            @Override
            public void onResponse(Call<DashboardResult> call, Response<DashboardResult> response) {
                // An unsuccessful status is ignored here; only transport failures reach onFailure.
                if (response.isSuccessful()) {
                    DashboardResult result = response.body();
                    // Name, email and role id are saved to preferences, then shown in the drawer
                    // header and broadcast as a Role.
                    TinyDB settings =  new TinyDB(DashboardActivity.this);
                    settings.putString(AppPreferences.DASHBOARD_USER_NAME, result.Name);
                    settings.putString(AppPreferences.DASHBOARD_USER_EMAIL, result.Email);
                    settings.putInt(AppPreferences.DASHBOARD_USER_ROLE_ID, result.RoleID);

                    headerViewHolder.tvUserName.setText(result.Name);
                    headerViewHolder.tvUserEmail.setText(result.Email);

                    applyRole(result.RoleID);
                }
            }

            @Override
            public void onFailure(Call<DashboardResult> call, Throwable t) {
                Errors.handleException(t);
            }
        };

        Call<DashboardResult> call = Monovage.api(this).getDashboard();
        call.enqueue(callback);
    }

    @Override
    public void loadNews(int newsCategoryID) {
        this.lastNewsCategoryID = newsCategoryID;

        // The spinner starts for every load, including the one onCreate makes, and both callbacks
        // stop it, so it never stays on after a reply or a failure.
        swipeRefreshLayout.setRefreshing(true);
        Callback<List<NewsResult>> callback = new Callback<List<NewsResult>>() {
            @Override
            public void onResponse(Call<List<NewsResult>> call, Response<List<NewsResult>> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // clear and addAll keep Items as the same object that row clicks read from. A
                    // new adapter is built over it and swapped in on every successful load.
                    Items.clear();
                    Items.addAll(response.body());
                    mAdapter = new GenericAdapter<>(Items, R.layout.row_news,
                            new GenericAdapter.IAdapterHelper<MyViewHolder>() {
                                @Override
                                public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                    ConstraintLayout v = (ConstraintLayout) parent;
                                    MyViewHolder vh = new MyViewHolder(v);
                                    return vh;
                                }
                            });

                    mRecyclerView.setAdapter(mAdapter);

                }
            }

            @Override
            public void onFailure(Call<List<NewsResult>> call, Throwable t) {
                // After a failure the list already shown stays as it was.
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        Call<List<NewsResult>> call = Monovage.api(this).getNews(newsCategoryID);
        call.enqueue(callback);
    }

    /**
     * Not static, so a row can read Items and call openNewsArticle on the enclosing activity.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
            implements GenericAdapter.IViewHolder<NewsResult> {
        @BindView(R.id.rowNews)
        ConstraintLayout rowTextRecord;

        @BindView(R.id.tvMessage)
        TextView tvMessage;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvAuthor)
        TextView tvAuthor;

        public MyViewHolder(ConstraintLayout layout) {
            super(layout);
            ButterKnife.bind(this, layout);
        }

        @Override
        public void bindView(NewsResult item, int position) {
            tvMessage.setText(item.Title);
            tvAuthor.setText(item.Author);
            // Shows the day, the short month name, a four-digit year and 24-hour time.
            tvTime.setText(DateFormat.format("dd MMM yyyy HH:mm", item.ContentDate));
        }

        @OnClick(R.id.rowNews)
        void itemClicked() {
            // Looks the item up in Items by the holder's current adapter position; Items is the
            // list the adapter shows.
            NewsResult item = Items.get(getAdapterPosition());
            openNewsArticle(item);
        }
    }

    private void loadDashboardButtons() {
        try {
            TinyDB settings = new TinyDB(this);
            // Cached pages are shown first so the pager fills before the network answers. Any
            // exception in this block falls back to an empty page list, including one thrown by
            // loadPages while walking the cached list.
            dashboardPages = (List<DashboardPage>) settings.loadJson(
                    AppPreferences.DASHBOARD_PAGES,
                    new TypeToken<List<DashboardPage>>() {
            }.getType());

            loadPages();
        } catch (Exception e) {
            e.printStackTrace();
            dashboardPages = new ArrayList<>();
            loadPages();
        }

        Monovage.api(this).getDashboardPages().enqueue(new Callback<List<DashboardPage>>() {
            @Override
            public void onResponse(Call<List<DashboardPage>> call, Response<List<DashboardPage>> response) {
                // A successful reply replaces the list, caches it again and refreshes the pages. A
                // failed or unsuccessful request leaves the cached pages in place.
                if (response.isSuccessful()) {
                    dashboardPages = response.body();
                    TinyDB settings = new TinyDB(DashboardActivity.this);
                    settings.saveJson(AppPreferences.DASHBOARD_PAGES, dashboardPages);

                    loadPages();
                }
            }

            @Override
            public void onFailure(Call<List<DashboardPage>> call, Throwable t) {

            }
        });
    }

    private void loadPages() {
        // Pairs the i-th page with the i-th fragment and adds fragments as needed. For example,
        // with 3 pages and 1 fragment, two fragments are added and all three get buttons.
        // Fragments beyond the list's length keep their old buttons, and none are removed.
        int i = 0;
        for (DashboardPage page : dashboardPages) {
            if (i >= buttonPages.size()) {
                addPage();
            }

            buttonPages.get(i).setButtons(page.Buttons);
            i++;
        }
    }

    public ButtonPageFragment addPage() {
        ButtonPageFragment fragment = new ButtonPageFragment();

        // The page has an empty title, and its loader always returns this same fragment instance,
        // so the pager and buttonPages share it.
        Page page = new Page("", new IFragmentLoader() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }
        });
        myPagerAdapter.addPage(page);
        buttonPages.add(fragment);

        return fragment;
    }

    private void setupList() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        Items = new ArrayList<>();
    }

    /**
     * Static holder for the drawer header. Its constructor binds the name and email views found
     * under the header view.
     */
    protected static class HeaderViewHolder {
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        @BindView(R.id.tvUserEmail)
        TextView tvUserEmail;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void loadDataPage() {
        Intent intent = new Intent(this, MarketViewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
