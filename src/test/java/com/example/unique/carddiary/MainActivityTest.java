/*
 * Robolectric tests of MainActivity. The first checks the opening screen: the year, a pager of
 * month cards with the current card raised, and the Home fragment. It then clicks the bottom tabs,
 * where Mine swaps the fragment and "+" launches EditActivity. The second recreates the activity
 * while Mine is showing, then checks that the tab survives, that only one fragment remains and
 * that back finishes the activity.
 */
package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.example.unique.carddiary.adapter.CardAdapter;
import com.example.unique.carddiary.adapter.CardFragmentPagerAdapter;
import com.example.unique.carddiary.fragment.MainFragment;
import com.example.unique.carddiary.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The start: Home with the year and twelve month cards, the Mine tab and the "+" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeWithTabsForMineAndWriting() {
        MainActivity main = startMain();
        // The expected text is the current year from Calendar in the default time zone, turned
        // into a String by concatenating it with an empty string.
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), text(main, R.id.year_tv));
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The cast assumes this adapter type, so a different adapter fails with a
        // ClassCastException, not an assertion.
        CardFragmentPagerAdapter cards = (CardFragmentPagerAdapter) pager.getAdapter();
        assertEquals(12, cards.getCount());
        // The current card is lifted to MAX_ELEVATION_FACTOR times the others' elevation.
        assertEquals(cards.getBaseElevation() * CardAdapter.MAX_ELEVATION_FACTOR, cards.getCardViewAt(0).getCardElevation(), 0.01);
        // Card 1 is not current, so it keeps the base elevation; the 0.01 delta absorbs float
        // rounding.
        assertEquals(cards.getBaseElevation(), cards.getCardViewAt(1).getCardElevation(), 0.01);
        assertTrue(visible(main, MainFragment.class));

        click(main.findViewById(R.id.navigation), R.id.nav_mine);
        assertTrue(visible(main, MineFragment.class));
        // Mine must replace Home on screen, not sit over it.
        assertTrue(!visible(main, MainFragment.class));

        click(main.findViewById(R.id.navigation), R.id.nav_add);
        // The "+" tab changes no fragment; the check reads the component of the next started
        // intent from the shadow.
        assertEquals(EditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatingKeepsTheScreenAndTheBackStack() {
        // setup() drives the activity through creation up to a resumed, visible state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(controller.get().findViewById(R.id.navigation), R.id.nav_mine);
        controller.recreate();
        idle();
        // recreate() swaps in a new instance, so the activity must be fetched again after it.
        MainActivity main = controller.get();
        // The Mine tab has to come back from the saved state after recreation.
        assertTrue(visible(main, MineFragment.class));
        click(main.findViewById(R.id.navigation), R.id.nav_main);
        assertTrue(visible(main, MainFragment.class));
        // Exactly one fragment after returning Home means recreation left no duplicate behind.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        main.onBackPressed();
        // Back from Home finishes the activity, so tab switches are not on the back stack.
        assertTrue(main.isFinishing());
    }
}
