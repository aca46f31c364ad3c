/*
 * Tests the Home month cards, the lists they open, search from Home and Mine, the all and liked
 * lists under Mine, and back and up navigation. date() builds this year's dates in the stored
 * form, so they land in the pager's cards. card() scrolls the pager to a month and idles before
 * reading that month's card view from the adapter. search() submits a query to the SearchView of
 * the shown tab.
 */
package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;

import com.example.unique.carddiary.adapter.CardFragmentPagerAdapter;
import com.example.unique.carddiary.fragment.MainFragment;
import com.example.unique.carddiary.fragment.MineFragment;
import com.example.unique.carddiary.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Month cards, month lists, search, the all and liked lists, and back navigation. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTest {
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** This year's date in the stored form, month 0 to 11. */
    static String date(int month, int day) {
        // Calendar.set changes only year, month and day, so the time of day stays as now. The
        // result reads like "yyyy-05-03  E".
        Calendar calendar = Calendar.getInstance();
        calendar.set(YEAR, month, day);
        return Constants.time2StringDate(calendar.getTimeInMillis());
    }

    static View card(MainActivity main, int month) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(month, false);
        idle();
        return ((CardFragmentPagerAdapter) pager.getAdapter()).getCardViewAt(month);
    }

    static void search(MainActivity main, Class<?> tab, String query) {
        ((SearchView) shown(main, tab).getView().findViewById(R.id.search_view)).setQuery(query, true);
        idle();
    }

    @Test
    public void eachCardShowsItsMonthAndTheDaysWritten() {
        addDiary("a", "x", date(Calendar.MAY, 3), 1, false);
        addDiary("b", "y", date(Calendar.MAY, 3), 2, false);
        addDiary("c", "z", date(Calendar.MAY, 20), 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        for (int month = 0; month < 12; month++) {
            View card = card(main, month);
            // month_num is one-based: card 0 shows "1".
            assertEquals("" + (month + 1), text(card, R.id.month_num));
            assertEquals(MONTHS[month], text(card, R.id.month_en));
        }
        View may = card(main, Calendar.MAY);
        // May has diaries on two distinct days, the 3rd (twice) and the 20th. 2 of 31 gives the
        // text "2/31", and 2 * 100 / 31 = 6.45 gives progress 6.
        assertEquals("2/31", text(may, R.id.finish_tv));
        assertEquals(6, ((ProgressBar) may.findViewById(R.id.finish_progress)).getProgress());

        addDiary("d", "w", date(Calendar.MAY, 21), 0, false);
        // Restarting the activity rereads the data, so the diary added on the 21st raises the
        // count to 3/31.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("3/31", text(card(main, Calendar.MAY), R.id.finish_tv));

        // Built on the 31st, no month rolls over into the next one.
        Calendar lastDay = Calendar.getInstance();
        // Today becomes 31 January. The cards must still give each month its own yyyy-MM, because
        // setting February on the 31st would roll the date into March.
        lastDay.set(YEAR, Calendar.JANUARY, 31);
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // Every getInstance call gets its own clone, so a change made by the adapter does not
            // reach later calls.
            clock.when(Calendar::getInstance).thenAnswer(call -> lastDay.clone());
            CardFragmentPagerAdapter cards = new CardFragmentPagerAdapter(main.getSupportFragmentManager(), 1);
            for (int month = 0; month < 12; month++) {
                // substring(0, 7) keeps "yyyy-MM" from the 1st of each month and from the page's
                // Date argument.
                assertEquals(date(month, 1).substring(0, 7), cards.getItem(month).getArguments().getString(Constants.Date).substring(0, 7));
            }
        }
    }

    @Test
    public void aCardOpensItsMonthsDiaries() {
        addDiary("Spring", "Blossoms", date(Calendar.MAY, 3), 6, false);
        addDiary("Summer", "Heat", date(Calendar.JUNE, 3), 1, false);
        MainActivity main = startMain();
        card(main, Calendar.MAY).performClick();
        idle();
        View list = shownList(main);
        // A month list is titled with the English month and the year, for example "May 2026".
        assertEquals("May " + YEAR, title(list));
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals("03", text(row, R.id.day_num));
        // In "yyyy-MM-dd  E" the weekday starts at index 12, after the date's ten characters and
        // two spaces. The row shows it in upper case.
        assertEquals(date(Calendar.MAY, 3).substring(12).toUpperCase(), text(row, R.id.day_week));
        assertEquals("Spring", text(row, R.id.title_tv));
        assertEquals("Blossoms", text(row, R.id.content_tv));
        // Weather 6 is non-zero, so the row's weather icon is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.weather).getVisibility());
    }

    @Test
    public void searchFromHomeAndMineMatchesTitleOrContent() {
        addDiary("Lake day", "Swim", date(Calendar.MAY, 3), 0, false);
        addDiary("Work", "Lunch by the lake", date(Calendar.JUNE, 3), 0, false);
        addDiary("Work", "Meetings", date(Calendar.JUNE, 4), 0, false);
        MainActivity main = startMain();
        // "ake" matches the title "Lake day" and the content "Lunch by the lake" but neither part
        // of "Work"/"Meetings", which gives 2 rows. The list is titled with the query.
        search(main, MainFragment.class, "ake");
        assertEquals("ake", title(shownList(main)));
        assertEquals(2, rows(shownList(main)));

        click(main.findViewById(R.id.navigation), R.id.nav_mine);
        // The Mine tab has its own search view, and a query with no match shows an empty list.
        search(main, MineFragment.class, "nothing like it");
        assertEquals("nothing like it", title(shownList(main)));
        assertEquals(0, rows(shownList(main)));
    }

    @Test
    public void mineOpensTheAllAndLikedLists() {
        addDiary("One", "x", date(Calendar.MAY, 3), 0, true);
        addDiary("Two", "y", date(Calendar.JUNE, 3), 0, false);
        MainActivity main = startMain();
        click(main.findViewById(R.id.navigation), R.id.nav_mine);
        click(main.findViewById(R.id.content_fl), R.id.all_diary_ll);
        assertEquals("全部日记", title(shownList(main)));
        assertEquals(2, rows(shownList(main)));
        // Back from the all list returns to Mine, so the liked-list entry can be tapped next.
        main.onBackPressed();
        idle();
        click(main.findViewById(R.id.content_fl), R.id.like_diary_ll);
        assertEquals("喜欢日记", title(shownList(main)));
        assertEquals(1, rows(shownList(main)));
        assertEquals("One", text(row(shownList(main), 0), R.id.title_tv));
    }

    @Test
    public void backAndUpReturnToWhereTheListCameFrom() {
        MainActivity main = startMain();
        card(main, Calendar.MAY).performClick();
        idle();
        // The up arrow closes the month list and shows Home again.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        assertNull(shownList(main));
        assertTrue(visible(main, MainFragment.class));

        // A month list stays open under Mine while Mine opens the liked list.
        card(main, Calendar.MAY).performClick();
        idle();
        click(main.findViewById(R.id.navigation), R.id.nav_mine);
        click(main.findViewById(R.id.content_fl), R.id.like_diary_ll);
        assertEquals("喜欢日记", title(shownList(main)));
        main.onBackPressed();
        idle();
        // Back from the liked list returns to Mine and shows no list, not even the May list opened
        // earlier.
        assertTrue(visible(main, MineFragment.class));
        assertNull(shownList(main));

        click(main.findViewById(R.id.navigation), R.id.nav_main);
        assertTrue(visible(main, MainFragment.class));
        // Back on Home with no list open finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
