/*
 * Holds one pager entry: title, visibility flag, a lazily loaded fragment and a unique id.
 * Changing visibility makes the owning adapter rebuild its visible pages, and setFocus moves the
 * pager to this page through that adapter.
 */
package com.welmerio.nav;

import android.support.v4.app.Fragment;

import java.util.concurrent.atomic.AtomicLong;

public class Page {
    /**
     * Shared across all pages; atomic increments keep ids distinct, starting at 0.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0);

    public String Key;
    public String Name;
    public boolean IsVisible;

    private final long id;
    private Fragment fragment;
    private IFragmentLoader fragmentLoader;
    private XtremePagerAdapter pagerAdapter;

    public Page(String key) {
        id = NEXT_ID.getAndIncrement();
        this.Key = key;
        this.IsVisible = true;
    }

    public Page(String name, IFragmentLoader loader) {
        id = NEXT_ID.getAndIncrement();
        this.Name = name;
        this.fragmentLoader = loader;
        this.IsVisible = true;
    }

    public void setIsVisible(boolean value) {
        this.IsVisible = value;
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    public boolean setFocus(boolean smoothScroll) {
        // Needs setPagerAdapter first; returns false while the page is hidden, since hidden pages
        // are not in the visible list.
        return pagerAdapter.setCurrentItem(this, smoothScroll);
    }

    public void setPagerAdapter(XtremePagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    public Fragment getFragment() {
        // The loader runs only while no fragment is cached, so later calls return the same
        // instance.
        if (fragment == null) {
            fragment = fragmentLoader.getFragment();
        }
        return fragment;
    }

    public long getUniqueId() {
        // Serves as the pager item id, so it stays fixed as visible positions shift.
        return id;
    }
}
