/*
 * Robolectric tests of a pager adapter from the navigation library and of a generic RecyclerView
 * adapter. Every test shares one set-up activity, one ViewPager and one XtremePagerAdapter on the
 * activity's fragment manager. page() keeps the fragments list in step with the pages added, so
 * fragments.get(i) is the fragment of the i-th page added even after a page is hidden. The tests
 * cover three cases: hiding an earlier page re-indexes the rest, back goes to the current child
 * pager before the outer pager, and the generic adapter either inflates its row or passes the
 * parent on.
 */
package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerio.aetherbot.playground.GenericAdapter;
import com.welmerio.nav.IBackButtonAdapter;
import com.welmerio.nav.IPagerNavigationHandler;
import com.welmerio.nav.Page;
import com.welmerio.nav.XtremePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavTest {
    /**
     * Field initialisers run in order, so the activity is built and set up first; the pager and
     * the adapter both need it, the adapter through its support fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final ViewPager pager = new ViewPager(activity);
    private final XtremePagerAdapter adapter = new XtremePagerAdapter(activity.getSupportFragmentManager());
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * The Page gets an empty title and a supplier that always returns this same instance, which is
     * why assertSame against adapter.getItem can hold.
     */
    private Page page(Fragment fragment) {
        fragments.add(fragment);
        Page page = new Page("", () -> fragment);
        adapter.addPage(page);
        return page;
    }

    /** A child pager that takes back once. */
    public static class ChildPager extends Fragment implements IPagerNavigationHandler, IBackButtonAdapter {
        /**
         * The post-decrement makes the first scrollAll return true (1 > 0, then 0). Every later
         * call returns false (0 > 0, then -1).
         */
        int backs = 1;

        @Override
        public IBackButtonAdapter getBackButtonAdapter() {
            // Returns itself so the outer adapter's back handling reaches this fragment's
            // scrollAll.
            return this;
        }

        @Override
        public boolean scrollAll() {
            return backs-- > 0;
        }

        @Override
        public boolean resetFirstChildToFirstPage(boolean scrollChildren) {
            return false;
        }
    }

    @Test
    public void hidingAnEarlierPageKeepsTheShownPage() {
        adapter.setViewPager(pager);
        Page first = page(new Fragment());
        page(new Fragment());
        Page third = page(new Fragment());
        // The third page, at index 2, is the one shown before any page is hidden.
        pager.setCurrentItem(2, false);
        // Hiding the first page moves the third page down to index 1, and the pager's current item
        // is expected to follow it there.
        first.setIsVisible(false);
        assertEquals(1, pager.getCurrentItem());
        assertSame(fragments.get(2), adapter.getItem(1));
        // POSITION_NONE for the hidden fragment, while the shown fragment reports its new index 1.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(fragments.get(0)));
        assertEquals(1, adapter.getItemPosition(fragments.get(2)));
        // Focusing a hidden page fails; focusing a visible one succeeds.
        assertFalse(first.setFocus(false));
        assertTrue(third.setFocus(false));
    }

    @Test
    public void backAsksTheChildPagerFirstThenStepsBackOnePage() {
        adapter.setViewPager(pager);
        page(new Fragment());
        page(new ChildPager());
        pager.setCurrentItem(1, false);
        // The adapter is told directly that the ChildPager is primary, so scrollAll consults it
        // first.
        adapter.setPrimaryItem(pager, 1, fragments.get(1));
        // First back: the child still has its one back (1 to 0), so it absorbs it and the pager
        // stays on page 1.
        assertTrue(adapter.scrollAll());
        assertEquals(1, pager.getCurrentItem());
        // Second back: the child now returns false, so the adapter steps the pager back from 1 to
        // 0 and still reports true.
        assertTrue(adapter.scrollAll());
        assertEquals(0, pager.getCurrentItem());
        adapter.setPrimaryItem(pager, 0, fragments.get(0));
        // On page 0 with a plain fragment there is nothing left to go back to.
        assertFalse(adapter.scrollAll());
    }

    /**
     * bindView writes "position: model" into tvMessage, so binding index 1 of ["a", "b"] gives "1:
     * b".
     */
    static class Holder extends RecyclerView.ViewHolder implements GenericAdapter.IViewHolder<String> {
        Holder(View view) {
            super(view);
        }

        @Override
        public void bindView(String model, int position) {
            ((TextView) itemView.findViewById(R.id.tvMessage)).setText(position + ": " + model);
        }
    }

    @Test
    public void genericAdapterInflatesItsRowOrHandsOverTheParent() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<ViewGroup> given = new ArrayList<>();
        // The factory records the parent it is handed. With a layout id, the test expects that
        // parent to be the inflated row_news root, and the Holder is built around it.
        GenericAdapter<String, Holder> rows = new GenericAdapter<>(Arrays.asList("a", "b"), R.layout.row_news, (parent, type) -> {
            given.add(parent);
            return new Holder(parent);
        });
        Holder holder = rows.onCreateViewHolder(list, 0);
        assertEquals(R.id.rowNews, given.get(0).getId());
        rows.onBindViewHolder(holder, 1);
        assertEquals("1: b", ((TextView) holder.itemView.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(2, rows.getItemCount());

        // With layout id 0 nothing is inflated, and the factory receives the RecyclerView itself,
        // as checked at given.get(1).
        GenericAdapter<String, Holder> bare = new GenericAdapter<>(Arrays.asList("a"), 0, (parent, type) -> {
            given.add(parent);
            return new Holder(new TextView(activity));
        });
        bare.onCreateViewHolder(list, 0);
        assertSame(list, given.get(1));
    }
}
