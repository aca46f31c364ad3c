/*
 * Robolectric tests of the Mine tab, opened through the bottom navigation. They cover the
 * seven-bar weather chart with its counts, the total and liked numbers, clear-all behind a
 * confirmation dialog, and the About screen's texts and up button. Diaries added while the
 * activity runs are picked up by cycling it through stop and resume. Each check reads the same
 * content view again, so the tab must update its existing views.
 */
package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.example.mylibrary.AboutActivity;
import com.example.unique.carddiary.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: weather chart and counts, clear all, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
    /**
     * BARS and NUMS are parallel: index i holds the views for weather id i + 1, and assertChart
     * reads seven entries from each.
     */
    static final int[] BARS = {R.id.view_qing, R.id.view_duoyun, R.id.view_leidian, R.id.view_xiaoyu,
            R.id.view_xue, R.id.view_yintian, R.id.view_dayu};
    static final int[] NUMS = {R.id.num_qing, R.id.num_duoyun, R.id.num_leidian, R.id.num_xiaoyu,
            R.id.num_xue, R.id.num_yintian, R.id.num_dayu};

    /**
     * Switches to the Mine tab, then returns the content container so that lookups find that tab's
     * views.
     */
    static View mine(MainActivity main) {
        click(main.findViewById(R.id.navigation), R.id.nav_mine);
        return main.findViewById(R.id.content_fl);
    }

    /** Bar heights in dp-derived pixels and counts, weather ids 1 to 7, then total and liked. */
    static void assertChart(View mine, int[] counts, float barUnit, int total, int liked) {
        for (int i = 0; i < 7; i++) {
            // The expected height converts counts[i] * barUnit dp with the app's own dip2px, so
            // the rounding matches; 3 diaries at a unit of 80/3 give 80 dp.
            assertEquals(Constants.dip2px(context(), counts[i] * barUnit), mine.findViewById(BARS[i]).getLayoutParams().height);
            assertEquals("" + counts[i], text(mine, NUMS[i]));
        }
        assertEquals("" + total, text(mine, R.id.all_diary));
        assertEquals("" + liked, text(mine, R.id.like_diary));
    }

    @Test
    public void chartAndCountsFollowTheDiaries() {
        String today = DiaryTest.today();
        for (int i = 0; i < 3; i++) {
            // Three sunny diaries (weather 1), of which only the first is liked.
            addDiary("sun " + i, "", today, 1, i == 0);
        }
        addDiary("snow", "", today, 5, true);
        // A diary with weather 0 adds to the total but to no bar, since the bars cover ids 1 to 7.
        addDiary("none", "", today, 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View mine = mine(controller.get());
        // The tallest bar, 3 diaries, is 80 dp high.
        assertChart(mine, new int[]{3, 0, 0, 0, 1, 0, 0}, 80f / 3, 5, 2);

        addDiary("rain", "", today, 7, false);
        // The stop and restart cycle makes the tab count again and take in the new rain diary (id
        // 7).
        controller.pause().stop().restart().start().resume();
        idle();
        assertChart(mine, new int[]{3, 0, 0, 0, 1, 0, 1}, 80f / 3, 6, 2);

        // More than 80 diaries of one weather still draw every bar.
        for (int i = 3; i < 81; i++) {
            // This brings sunny to 81, so the unit becomes 80/81 dp: 81 diaries give 80 dp, a
            // single diary 80/81 dp, and the total is 81 + 1 + 1 + 1 = 84.
            addDiary("sun " + i, "", today, 1, false);
        }
        controller.pause().stop().restart().start().resume();
        idle();
        assertChart(mine, new int[]{81, 0, 0, 0, 1, 0, 1}, 80f / 81, 84, 2);
    }

    @Test
    public void clearAllAfterConfirmOnly() {
        addDiary("sun", "", DiaryTest.today(), 1, true);
        MainActivity main = startMain();
        View mine = mine(main);
        click(mine, R.id.clean_tv);
        // Dismissing without confirming keeps the data; the lone diary is the tallest bar, so the
        // unit is 80.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertChart(mine, new int[]{1, 0, 0, 0, 0, 0, 0}, 80, 1, 1);

        click(mine, R.id.clean_tv);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除吗?", shadowOf(confirm).getMessage().toString());
        // Only the positive button clears; idle() lets the posted work run before the toast is
        // read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        // new int[7] is all zeros, and a unit of 0 expects every bar at dip2px(0).
        assertChart(mine, new int[7], 0, 0, 0);
    }

    @Test
    public void aboutShowsNameAndVersionAndUpCloses() {
        MainActivity main = startMain();
        click(mine(main), R.id.about_tv);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("关于", text(about, R.id.toolbar_title));
        assertEquals("卡片日记\n版本 1.0", text(about, R.id.about_info));
        // android.R.id.home is the toolbar's up item, and clicking it must finish About.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
