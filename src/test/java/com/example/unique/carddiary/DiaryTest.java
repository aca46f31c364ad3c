/*
 * Drives the diary screens under Robolectric, starting from MainActivity or EditActivity. The
 * AppTest helpers tap views and idle the main looper so that posted work runs, and the tests then
 * check both the views and the rows DbHelper reads back. The weather chooser and the detail
 * screen's options both open a popup window, so each tap inside one goes through popup().
 * openFirstOfThisMonth reaches a saved diary through the current month's card.
 */
package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Write, read, edit and delete a diary, from MainActivity on. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends AppTest {

    /**
     * Taps nav_add in the bottom navigation, then builds the EditActivity from the intent that
     * MainActivity started.
     */
    static EditActivity openEditor() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.navigation), R.id.nav_add);
        return next(main, EditActivity.class);
    }

    /**
     * Fails at once if the latest popup is not showing, rather than letting a later click land on
     * views that are hidden.
     */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void writesADiaryWithDateWeatherAndLike() {
        EditActivity edit = openEditor();
        ((EditText) edit.findViewById(R.id.title_et)).setText(" Picnic ");
        ((EditText) edit.findViewById(R.id.content_et)).setText("Sandwiches by the lake");
        click(edit.getWindow().getDecorView(), R.id.date_top_tv);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so Calendar.MAY gives 3 May 2026, which is a Sunday.
        picker.updateDate(2026, Calendar.MAY, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-05-03 Sun", text(edit, R.id.date_top_tv));
        click(edit.getWindow().getDecorView(), R.id.weather_iv);
        click(popup(), R.id.weather_xiaoyu);
        click(edit.getWindow().getDecorView(), R.id.like_iv);
        click(edit.getWindow().getDecorView(), R.id.top_save);

        assertTrue(edit.isFinishing());
        List<Diary> all = DbHelper.getAllDiary(context());
        assertEquals(1, all.size());
        Diary saved = all.get(0);
        assertEquals("Picnic", saved.getTitle());
        assertEquals("Sandwiches by the lake", saved.getContent());
        assertEquals("2026-05-03  Sun", saved.getCreateDate());
        // weather_xiaoyu is the fourth weather button and stores 4.
        assertEquals(4, saved.getWeather());
        assertTrue(saved.isIsFavorite());
    }

    @Test
    public void eachWeatherButtonStoresItsWeather() {
        int[] buttons = {R.id.weather_qing, R.id.weather_duoyun, R.id.weather_leidian, R.id.weather_xiaoyu,
                R.id.weather_xue, R.id.weather_yintian, R.id.weather_dayu};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh EditActivity is built for each button without going through MainActivity, so
            // every save makes a new row.
            EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
            ((EditText) edit.findViewById(R.id.title_et)).setText("weather " + (i + 1));
            click(edit.getWindow().getDecorView(), R.id.weather_iv);
            click(popup(), buttons[i]);
            click(edit.getWindow().getDecorView(), R.id.top_save);
        }
        List<Diary> all = DbHelper.getAllDiary(context());
        // Seven saves must give seven rows, none of them overwriting another.
        assertEquals(7, all.size());
        for (Diary diary : all) {
            assertEquals(diary.getTitle(), "weather " + diary.getWeather());
        }
    }

    @Test
    public void blankTitleOnlyToastsAndCancelOrBackStoreNothing() {
        EditActivity edit = openEditor();
        ((EditText) edit.findViewById(R.id.title_et)).setText("   ");
        // "   " trims to an empty title, so saving only shows the toast and leaves the editor
        // open.
        click(edit.getWindow().getDecorView(), R.id.top_save);
        assertEquals("请输入title...", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.title_et)).setText("Kept?");
        click(edit.getWindow().getDecorView(), R.id.top_cancel);
        assertTrue(edit.isFinishing());

        EditActivity again = openEditor();
        ((EditText) again.findViewById(R.id.title_et)).setText("Kept?");
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(0, DbHelper.getAllDiaryCount(context()));
    }

    /** Opens the current month's list from Home and taps its first row. */
    static DiaryDetailActivity openFirstOfThisMonth() {
        // Calendar.MONTH is zero-based, the same as the card index, and today() falls in this
        // month, so this card lists the diary just added.
        MainActivity main = startMain();
        ListsTest.card(main, Calendar.getInstance().get(Calendar.MONTH)).performClick();
        idle();
        row(shownList(main), 0).performClick();
        return next(main, DiaryDetailActivity.class);
    }

    static String today() {
        // Uses the same formatter as the stored createDate, so the row lands in this month's list
        // and date_tv can be compared with it directly.
        return Constants.time2StringDate(System.currentTimeMillis());
    }

    @Test
    public void readsADiaryFromTheMonthList() {
        addDiary("Rain walk", "Wet shoes", today(), 0, false);
        DiaryDetailActivity detail = openFirstOfThisMonth();
        assertEquals("Rain walk", text(detail, R.id.title_tv));
        assertEquals("Wet shoes", text(detail, R.id.content_tv));
        assertEquals(today(), text(detail, R.id.date_tv));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.weather_iv).getVisibility());
        click(detail.getWindow().getDecorView(), R.id.bottom_close);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editsTheSameRowAndTheDetailShowsIt() {
        addDiary("Old title", "Old text", today(), 1, true);
        DiaryDetailActivity detail = openFirstOfThisMonth();
        click(detail.getWindow().getDecorView(), R.id.bottom_option);
        click(popup(), R.id.button_edit);
        Intent request = shadowOf(detail).peekNextStartedActivity();
        EditActivity edit = next(detail, EditActivity.class);
        EditText title = edit.findViewById(R.id.title_et);
        assertEquals("Old title", title.getText().toString());
        assertEquals("Old text", ((EditText) edit.findViewById(R.id.content_et)).getText().toString());
        title.setText("New title");
        click(edit.getWindow().getDecorView(), R.id.weather_iv);
        click(popup(), R.id.weather_xue);
        click(edit.getWindow().getDecorView(), R.id.top_save);

        // The test passes the editor's result code and intent to the detail screen itself, so the
        // detail refreshes from them.
        shadowOf(detail).receiveResult(request,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("New title", text(detail, R.id.title_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.weather_iv).getVisibility());
        List<Diary> all = DbHelper.getAllDiary(context());
        // Editing updates the same row: there is still one row, weather_xue stores 5, and the like
        // set by addDiary is kept.
        assertEquals(1, all.size());
        assertEquals("New title", all.get(0).getTitle());
        assertEquals(5, all.get(0).getWeather());
        assertTrue(all.get(0).isIsFavorite());
    }

    @Test
    public void deletesAfterConfirmAndCancelKeepsIt() {
        addDiary("Doomed", "Bye", today(), 2, false);
        DiaryDetailActivity detail = openFirstOfThisMonth();
        click(detail.getWindow().getDecorView(), R.id.bottom_option);
        // button_cancel closes the popup and the row stays.
        click(popup(), R.id.button_cancel);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1, DbHelper.getAllDiaryCount(context()));

        click(detail.getWindow().getDecorView(), R.id.bottom_option);
        click(popup(), R.id.button_delete);
        // Delete first asks for confirmation. The positive button removes the row and finishes the
        // detail screen.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DbHelper.getAllDiaryCount(context()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void monthQueryMatchesTheYearMonthKeyOnly() {
        // The three dates are the last day of May, the first day of June, and the same May a year
        // earlier. "2026-05" must match only the first, which shows the query uses both year and
        // month.
        addDiary("May", "a", "2026-05-31  Sun", 0, false);
        addDiary("June", "b", "2026-06-01  Mon", 0, false);
        addDiary("Last May", "c", "2025-05-31  Sat", 0, false);
        List<Diary> may = DbHelper.getDiarys(context(), "2026-05");
        assertEquals(1, may.size());
        assertEquals("May", may.get(0).getTitle());

        // Every query closes its cursor.
        DbHelper.getAllDiary(context());
        DbHelper.getLikeDiary(context());
        DbHelper.getDiaryCount(context(), "2026-05");
        DbHelper.searchDiarys(context(), "a");
        DbHelper.getWeathers(context());
        DbHelper.getWeatherCount(context(), 0);
        DbHelper.getAllDiaryCount(context());
        DbHelper.getlikeDiaryCount(context());
        // The count must still be zero after the eight queries above.
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }
}
