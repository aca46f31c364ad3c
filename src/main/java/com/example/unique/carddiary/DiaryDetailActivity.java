/*
 * Displays one diary received as a serializable intent extra and offers closing, editing or
 * deleting it. The bottom option button opens a popup that initView builds once and that is reused
 * afterwards. The popup's edit, delete and cancel buttons share this activity's onClick with the
 * bottom bar. Editing starts EditActivity for a result and, on RESULT_OK, redraws from the diary
 * in the returned intent. Deleting asks for confirmation, removes the diary through DbHelper and
 * closes the screen.
 */
package com.example.unique.carddiary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;
import com.example.unique.carddiary.utils.WeatherType;
import com.jaeger.library.StatusBarUtil;

public class DiaryDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleTv;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView titleText;
    private TextView contentText;
    private ImageView weatherPic;
    private TextView dateText;
    /**
     * The diary currently shown; notifyDiary replaces it after an edit, and it is what the edit
     * intent carries and what delete removes.
     */
    private Diary diary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);
        // Makes the status bar transparent, clears translucent navigation and switches status bar
        // icons to dark for the light layout.
        StatusBarUtil.setTransparent(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        StatusBarUtil.setLightMode(this);
        // Without the diary extra the screen has nothing to show, so it closes before any view is
        // bound; notifyDiary would otherwise dereference a null diary.
        if (getIntent().getSerializableExtra(Constants.DIARY) == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initData() {
        notifyDiary(getIntent());
    }

    private void notifyDiary(Intent data) {
        diary = (Diary) data.getSerializableExtra(Constants.DIARY);
        titleText.setText(diary.getTitle());
        contentText.setText(diary.getContent());
        // Weather id 0 means none was chosen, and an id that WeatherType.findByid cannot resolve
        // is treated the same way; INVISIBLE rather than GONE keeps the icon's space so the layout
        // does not shift.
        if (diary.getWeather() == 0)
            weatherPic.setVisibility(View.INVISIBLE);
        else {
            WeatherType weatherType = WeatherType.findByid(diary.getWeather());
            if (weatherType != null) {
                weatherPic.setVisibility(View.VISIBLE);
                WeatherType.setSrc(this, weatherPic, weatherType);
            } else
                weatherPic.setVisibility(View.INVISIBLE);
        }
        dateText.setText(diary.getCreateDate());
    }


    private void initView() {
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.content_tv);
        dateText = findViewById(R.id.date_tv);
        weatherPic = findViewById(R.id.weather_iv);
        findViewById(R.id.bottom_close).setOnClickListener(this);
        findViewById(R.id.bottom_option).setOnClickListener(this);
        // Only builds and configures the popup here; it is shown later by openPopWindow when the
        // option button is tapped.
        showPopwindow();

    }

    @Override
    public void onClick(View view) {
        // One listener serves both the bottom bar and the popup buttons, since showPopwindow
        // registers this activity on button_edit, button_delete and button_cancel.
        switch (view.getId()) {
            case R.id.bottom_option:
                openPopWindow(view);
                break;
            case R.id.bottom_close:
                finish();
                break;


            case R.id.button_cancel:

                popupWindow.dismiss();
                break;
            case R.id.button_delete:
                // The diary is deleted only when the positive button is pressed; dismissing the
                // dialog leaves the diary and the popup as they were.
                new AlertDialog.Builder(this)
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity closes right after deletion, since the shown diary
                                // no longer exists. The popup is dismissed first so it is not leaked.
                                DbHelper.delete(DiaryDetailActivity.this, diary);
                                popupWindow.dismiss();
                                finish();
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.button_edit:
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra(Constants.DIARY, diary);
                // Request code REQ_EDIT must match the case in onActivityResult. The popup is
                // dismissed so it is not still open when the user returns.
                startActivityForResult(intent, Constants.REQ_EDIT);
                popupWindow.dismiss();
                break;
        }
    }


    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.pop, null);
        contentView.findViewById(R.id.button_edit).setOnClickListener(this);
        contentView.findViewById(R.id.button_delete).setOnClickListener(this);
        contentView.findViewById(R.id.button_cancel).setOnClickListener(this);

        // Width matches the parent and height wraps the popup layout, so the popup appears as a
        // full-width sheet at the bottom of the screen.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open popup and consumes the key; otherwise the activity finishes
        // and returning false lets the system handle the key as well.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, which EditActivity sets when saving an existing diary, with
        // the updated diary in the result intent; cancelling there leaves the current display
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQ_EDIT:
                    notifyDiary(data);

                    break;
            }

        }
    }


}
