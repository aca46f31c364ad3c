/*
 * Creates a new diary or edits an existing one passed as a serializable extra. initData fills the
 * fields from the given diary, or starts a fresh one whose id -1 marks it as unsaved. The date
 * picker, favorite toggle and weather popup then change the shared calendar and diary in place.
 * save() copies title, date and content into that diary and either inserts it, or updates it and
 * returns it as RESULT_OK data. initView must bind the views before initData and addListener run.
 */
package com.example.unique.carddiary;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.unique.carddiary.bao.ToastUtil;
import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;
import com.example.unique.carddiary.utils.WeatherType;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The diary being edited; its id is -1 for a new entry, and favorite and weather choices are
     * written into it immediately, before save.
     */
    private Diary diary;
    private View cancelView;
    private TextView topDateText;
    private TextView titleText;
    private TextView contentText;
    private ImageView weatherPic;
    private ImageView likePic;
    private View saveView;
    /**
     * The selected date; created in both branches of initData and changed by the date picker, then
     * formatted into the diary's createDate by getInput.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private PopupWindow popupWindow;
    private View contentView;
    SimpleDateFormat sdf = new SimpleDateFormat("MM dd /yyyy E", Locale.ENGLISH);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        cancelView = findViewById(R.id.top_cancel);
        saveView = findViewById(R.id.top_save);
        topDateText = findViewById(R.id.date_top_tv);
        titleText = findViewById(R.id.title_et);
        contentText = findViewById(R.id.content_et);
        weatherPic = findViewById(R.id.weather_iv);
        likePic = findViewById(R.id.like_iv);
    }

    private void initData() {
        if (getIntent().getSerializableExtra(Constants.DIARY) != null) {
            diary = (Diary) getIntent().getSerializableExtra(Constants.DIARY);
            titleText.setText(diary.getTitle());
            contentText.setText(diary.getContent());
            // The stored createDate string is parsed back to a Date so the calendar, and thus the
            // date picker, starts at the diary's own date.
            calendar = Calendar.getInstance();
            calendar.setTime(Constants.time2Date(diary.getCreateDate()));
            topDateText.setText(Constants.time2String(calendar.getTimeInMillis()));
            // The favorite state is shown by tint alone: the same icon in skyblue when set and
            // gainsboro when not.
            if (diary.isIsFavorite())
                setSrc(R.color.skyblue, likePic, R.mipmap.like);
            else
                setSrc(R.color.gainsboro, likePic, R.mipmap.like);


            // Weather id 0, or an id WeatherType.findByid does not know, shows the gray sunny icon
            // as an unset placeholder; a known id shows that type's own icon.
            if (diary.getWeather() == 0) {
                setSrc(R.color.gainsboro, weatherPic, R.mipmap.qing);
            } else {
                WeatherType weatherType = WeatherType.findByid(diary.getWeather());
                if (weatherType != null) {
                    weatherPic.setVisibility(View.VISIBLE);
                    WeatherType.setSrc(this, weatherPic, weatherType);
                } else {
                    setSrc(R.color.gainsboro, weatherPic, R.mipmap.qing);
                }
            }
        } else {
            diary = new Diary();
            // -1 marks the diary as not yet stored; save() checks it to choose between addDiary
            // and updateDiary.
            diary.setId(-1);
            calendar = Calendar.getInstance();
            setSrc(R.color.gainsboro, likePic, R.mipmap.like);
            setSrc(R.color.gainsboro, weatherPic, R.mipmap.qing);
            contentText.setText("");
            topDateText.setText(Constants.time2String(calendar.getTimeInMillis()));
        }

    }

    /**
     * Takes a color resource and an image resource. From Lollipop the tint is set on the
     * ImageView; older versions lack view tint lists, so they wrap the drawable with
     * DrawableCompat and tint the drawable itself.
     */
    private void setSrc(int color, ImageView view, int src) {
        int i = getResources().getColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageResource(src);
            view.setImageTintList(ColorStateList.valueOf(i));
        } else {
            Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(this, src));
            DrawableCompat.setTint(d, ContextCompat.getColor(this, color));
            view.setImageDrawable(d);
        }

    }

    private void addListener() {
        saveView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        topDateText.setOnClickListener(this);
        likePic.setOnClickListener(this);
        weatherPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_save:
                save();
                break;
            case R.id.top_cancel:
                finish();
                break;
            case R.id.date_top_tv:
                generateDatePicker(calendar, null);
                break;
            case R.id.weather_iv:
                // The weather popup is built lazily on the first tap and reused afterwards.
                if (popupWindow == null)
                    initPopwindow();
                openPopWindow(view);
                break;
            case R.id.like_iv:
                // The tint is chosen from the state before the flip, so it matches the new value:
                // a non-favorite turns skyblue and becomes favorite, and the next tap reverses
                // both.
                if (diary.isIsFavorite())
                    setSrc(R.color.gainsboro, likePic, R.mipmap.like);
                else setSrc(R.color.skyblue, likePic, R.mipmap.like);
                diary.setIsFavorite(!diary.isIsFavorite());
                break;

        }
    }

    private void save() {
        // A title of only spaces trims to length 0 and is rejected with a toast, leaving the
        // screen open.
        if (titleText.getText().toString().trim().length() < 1) {
            ToastUtil.showToast(this, "请输入title...");
            return;
        } else {
            // A new diary is inserted without setting a result; an existing one is updated and
            // also returned, so DiaryDetailActivity can redraw it from the result intent.
            if (diary.getId() == -1) {
                getInput(diary);
                DbHelper.addDiary(this, diary);
            } else {
                getInput(diary);
                DbHelper.updateDiary(this, diary);
                Intent i = new Intent();
                i.putExtra(Constants.DIARY,diary);
                setResult(RESULT_OK,i);
            }
            finish();
        }

    }

    private void getInput(Diary diary) {
        diary.setTitle(titleText.getText().toString().trim());
        // The title is trimmed but the content is kept as typed; the date comes from the calendar,
        // so a date picked earlier is what gets saved.
        diary.setCreateDate(Constants.time2StringDate(calendar.getTimeInMillis()));
        diary.setContent(contentText.getText().toString());
    }

    /**
     * The picker opens on the calendar's current year, month and day. With no listener, as in its
     * only call, the default listener writes the chosen date back into that same calendar and
     * refreshes the header text.
     */
    private void generateDatePicker(final Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (listener != null) {
            dialog = new DatePickerDialog(this, listener, year, month, day);
        } else {
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, final int month, final int dayOfMonth) {
                    // DatePicker months are 0-based just like Calendar.MONTH, so month is passed
                    // through without adjustment.
                    calendar.set(year, month, dayOfMonth);
                    // Posting the header update queues it on the view's UI thread to run after the
                    // current callback returns.
                    topDateText.post(new Runnable() {
                        @Override
                        public void run() {
                            topDateText.setText(Constants.time2String(calendar.getTimeInMillis()));
                        }
                    });

                }
            }, year, month, day);
        }
        dialog.show();
    }


    /**
     * Registers one shared listener on the cancel button and all seven weather buttons; the popup
     * settings match the detail screen's option popup.
     */
    private void initPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.weather_pop, null);
        contentView.findViewById(R.id.button_cancel).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_qing).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_dayu).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_duoyun).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_yintian).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_leidian).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_xiaoyu).setOnClickListener(weatherclick);
        contentView.findViewById(R.id.weather_xue).setOnClickListener(weatherclick);

        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //点击空白处back键消失
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部可消失
        popupWindow.setOutsideTouchable(true);
        //可点击
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Every view registered in initPopwindow has a case: cancel returns before any change, and
     * each of the seven weather ids sets a type, so type is never null when setWeather runs.
     */
    View.OnClickListener weatherclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            WeatherType type = null;
            switch (view.getId()) {
                case R.id.button_cancel:
                    popupWindow.dismiss();
                    return;
                case R.id.weather_qing:
                    type = WeatherType.qing;
                    break;
                case R.id.weather_duoyun:
                    type = WeatherType.duoyun;
                    break;
                case R.id.weather_xiaoyu:
                    type = WeatherType.xiaoyu;
                    break;
                case R.id.weather_dayu:
                    type = WeatherType.dayu;
                    break;
                case R.id.weather_leidian:
                    type = WeatherType.leidian;
                    break;
                case R.id.weather_xue:
                    type = WeatherType.xue;
                    break;
                case R.id.weather_yintian:
                    type = WeatherType.yintian;
                    break;

            }
            // Stores the type's numeric id in the diary, which both screens later resolve back
            // with WeatherType.findByid, and updates the icon at once.
            diary.setWeather(type.getTypeId());
            WeatherType.setSrc(EditActivity.this, weatherPic, type);
            popupWindow.dismiss();

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open weather popup first and consumes the key; otherwise the screen
        // finishes without saving and returning false lets the system handle the key too.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
            finish();
        }

        return false;
    }

    public void openPopWindow(View v) {
        //在底部显示弹窗
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

}
