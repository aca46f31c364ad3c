package com.example.unique.carddiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.fragment.DiaryListFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared steps of the app's tests: a fresh database per test, and the taps a user makes. */
public abstract class AppTest {

    @Before
    public void freshDatabase() throws Exception {
        // DbHelper keeps the first Context it is given; each test has a new application.
        Field helper = DbHelper.class.getDeclaredField("mDbhelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Diary addDiary(String title, String content, String date, int weather, boolean like) {
        Diary diary = new Diary();
        diary.setTitle(title);
        diary.setContent(content);
        diary.setCreateDate(date);
        diary.setWeather(weather);
        diary.setIsFavorite(like);
        DbHelper.addDiary(context(), diary);
        return diary;
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The activity that the given one started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The fragment of this type that MainActivity shows now, or null when none is shown. */
    static Fragment shown(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    static boolean visible(MainActivity activity, Class<?> type) {
        return shown(activity, type) != null;
    }

    /** The diary list that MainActivity shows now, or null when none is shown. */
    static View shownList(MainActivity activity) {
        Fragment list = shown(activity, DiaryListFragment.class);
        return list == null ? null : list.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String title(View list) {
        return text(list, R.id.toolbar_title);
    }

    /** Row i of a shown list's RecyclerView. */
    static View row(View list, int i) {
        RecyclerView recycler = list.findViewById(R.id.recycle_view);
        return recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    static int rows(View list) {
        return ((RecyclerView) list.findViewById(R.id.recycle_view)).getAdapter().getItemCount();
    }
}
