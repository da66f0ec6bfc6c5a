/*
 * Keeps every page in pagesAll and shows only the visible ones. pagesCurrent is rebuilt from
 * pagesAll on each notifyDataSetChanged and backs count, fragments, titles and ids. Each page
 * holds a reference to this adapter, so its visibility changes cause that rebuild. The pager must
 * be set before pages are added, because the rebuild reads its current item.
 */
package com.welmerio.nav;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XtremePagerAdapter extends FragmentNavigationAdapter {
    protected List<Page> pagesAll = new ArrayList<>();
    protected List<Page> pagesCurrent = new ArrayList<>();

    public XtremePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void set(List<Page> pages) {
        pagesAll.clear();
        pagesAll.addAll(pages);
        // Registering lets each page's later setIsVisible refresh this adapter.
        for (Page p : pagesAll)
            p.setPagerAdapter(this);
        notifyDataSetChanged();
    }

    public void addPage(Page page) {
        pagesAll.add(page);
        page.setPagerAdapter(this);
        notifyDataSetChanged();
    }

    public boolean setCurrentItem(Page destination, boolean smoothScroll) {
        // Searched among visible pages only, so a hidden page gives -1.
        int index = pagesCurrent.indexOf(destination);
        if (index < 0)
            return false;

        viewPager.setCurrentItem(index, smoothScroll);
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Requires setViewPager first, since the pager's position is read here.
        int currentPosition = viewPager.getCurrentItem();

        // save current page
        Page currentPage = currentPosition < pagesCurrent.size()
                ? pagesCurrent.get(currentPosition)
                : null;

        pagesCurrent.clear();
        for (Page p : pagesAll) {
            if (!p.IsVisible)
                continue;
            pagesCurrent.add(p);
        }

        // update page adapter
        super.notifyDataSetChanged();

        // Example: visible A, B, C with C at 2; hiding B gives A, C, so the pager moves to 1
        // without animation and C stays shown. If the shown page itself was hidden, its index is
        // -1 and the pager is left alone.
        if (currentPage != null) {
            // restore current page
            int index = pagesCurrent.indexOf(currentPage);
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    @Override
    public int getCount() {
        return pagesCurrent.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pagesCurrent.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagesCurrent.get(position).Name;
    }

    @Override
    public long getItemId(int position) {
        // Using the page id keys fragments by page, not by shifting position.
        return pagesCurrent.get(position).getUniqueId();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Each visible page's cached fragment is checked; no match returns POSITION_NONE so
        // ViewPager drops it.
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index).equals(fragment)) {
                return index;
            }
        }
        // fragment is no longer among the visible pages
        return PagerAdapter.POSITION_NONE;
    }
}
