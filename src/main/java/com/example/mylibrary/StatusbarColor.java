/*
 * Switches the status bar text between dark and light, choosing a mechanism by Build.MANUFACTURER.
 * setStatusTextColor compares the manufacturer case-insensitively against two vendor strings and
 * routes to a vendor-specific method. Every other device falls back to the standard
 * light-status-bar flag. The methods keep no state; each acts directly on the given activity's
 * window.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusbarColor {
    /**
     * 设置手机状态栏文字的字体颜色为黑色/白色
     */
    public static void setStatusTextColor(Activity activity, boolean isStatusTextColorBlack) {
        // Only the two exact manufacturer strings, in any letter case, take a vendor branch;
        // everything else uses setCommonUI.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            setMiuiUI(activity, isStatusTextColorBlack);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("flyme")) {  // 魅族
            setFlymeUI(activity, isStatusTextColorBlack);
        } else {  //其他
            setCommonUI(activity, isStatusTextColorBlack);
        }
    }

    /**
     * 设置原生状态栏字体颜色
     */
    public static boolean setCommonUI(Activity activity, boolean isStatusTextColorBlack) {
        // The light-status-bar flag exists only from API 23, so older versions fall through and
        // the method returns false; true means the flag was applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Reads the current flags and toggles only the light-status-bar bit so other
                // visibility flags are kept, and writes back only if the value actually changed.
                int vis = decorView.getSystemUiVisibility();
                if (isStatusTextColorBlack) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (decorView.getSystemUiVisibility() != vis) {
                    decorView.setSystemUiVisibility(vis);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 魅族 透明状态栏字体颜色变为黑色
     **/
    public static void setFlymeUI(Activity activity, boolean isStatusTextColorBlack) {
        StatusbarColorUtils.setStatusBarDarkIcon(activity, isStatusTextColorBlack);
    }


    /**
     * 设置小米状态栏透明色及字体颜色
     **/
    public static void setMiuiUI(Activity activity, boolean isStatusTextColorBlack) {
        // From API 23 the standard flags are used. The dark-text branch draws the system bar
        // background, drops translucency and sets the visibility to the light-status-bar flag
        // alone, replacing any other flags; the other branch clears just that bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            if (isStatusTextColorBlack) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                View decor = window.getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(ui);
            }
        } else {    // 23 以下通过 MIUI 反射设置
            Window localWindow = activity.getWindow();
            Class localClass = localWindow.getClass();
            try {
                // Any reflection failure, such as the class or method not existing on this device,
                // is caught below and only printed, leaving the status bar unchanged.
                Class localClass2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the argument to getInt is ignored. setExtraFlags takes a
                // value and a mask, so passing the flag as both sets it, and passing 0 with the
                // flag as mask clears it.
                int EXTRA_FLAG_STATUS_BAR_DARK_MODE = localClass2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(localClass2);
                Method method = localClass.getMethod("setExtraFlags", int.class, int.class);
                if (isStatusTextColorBlack) {
                    method.invoke(activity.getWindow(), EXTRA_FLAG_STATUS_BAR_DARK_MODE, EXTRA_FLAG_STATUS_BAR_DARK_MODE);//状态栏透明且黑色字体
                } else {
                    method.invoke(activity.getWindow(), 0, EXTRA_FLAG_STATUS_BAR_DARK_MODE);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
