package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.unique.carddiary.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeWithTwelveMonthCards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView year = activity.findViewById(R.id.year_tv);
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), year.getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(12, pager.getAdapter().getCount());
    }
}
