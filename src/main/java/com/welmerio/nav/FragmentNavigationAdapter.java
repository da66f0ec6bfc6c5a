/*
 * Pager adapter that records which fragment is primary and handles back-button and tab-reselect
 * navigation by first asking that fragment when it runs its own pager. setViewPager must come
 * before setTabLayout, because the tabs are wired to the stored pager. Back handling lets the
 * child go back first, then steps this pager back one page.
 */
package com.welmerio.nav;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

public abstract class FragmentNavigationAdapter extends FragmentPagerAdapter implements IBackButtonAdapter {
    protected Fragment currentFragment;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    public FragmentNavigationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this when the shown page settles, so currentFragment follows the
        // selection; it stays null until the first call.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.setAdapter(this);
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // nop
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // nop
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // False skips this pager's own reset, so only the current child's pager returns to
                // its first page.
                FragmentNavigationAdapter.this.resetFirstChildToFirstPage(false);
            }
        });
    }

    public boolean scrollAllExcludingCurrent() {
        // With false, only a child fragment may go back; this pager's page never changes.
        return scrollToPreviousPage(false);
    }

    @Override
    public boolean scrollAll() {
        return scrollToPreviousPage(true);
    }

    private boolean scrollToPreviousPage(boolean scrollCurrent) {
        // allow sub-fragments to scroll first
        if ((currentFragment instanceof IPagerNavigationHandler)
                && ((IPagerNavigationHandler) currentFragment).getBackButtonAdapter().scrollAll())
            return true;

        // Example: on page 2 with no child handling it, the pager goes to page 1 and returns true;
        // on page 0 it returns false, so the caller can handle back itself.
        if (scrollCurrent && viewPager != null && viewPager.getCurrentItem() > 0) {
            // scroll to previous page
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            return true;
        }

        return false;
    }

    @Override
    public boolean resetFirstChildToFirstPage(boolean scrollChildren) {
        // With true, this pager jumps to page 0 when not already there; otherwise the child is
        // reset with true, so one call moves one level down.
        if (scrollChildren && viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0, true);
            return true;
        }

        // otherwise let the sub-fragment reset its own pages
        if ((currentFragment instanceof IPagerNavigationHandler))
            return ((IPagerNavigationHandler) currentFragment).getBackButtonAdapter()
                    .resetFirstChildToFirstPage(true);

        return false;
    }
}
