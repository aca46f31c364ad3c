/*
 * A FrameLayout that hands the window insets it receives to each of its children, instead of
 * letting the default dispatch decide which child gets them. When a child is added, it asks for
 * insets to be applied again so the new child gets them too. onApplyWindowInsets passes the same
 * insets object to every child and returns it as it came in.
 */
package com.example.unique.carddiary.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowInsetsFrameLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnHierarchyChangeListener(
                new OnHierarchyChangeListener() {
                    public void onChildViewRemoved(View parent, View child) {
                    }

                    public void onChildViewAdded(View parent, View child) {
                        // Without this, a child added after the first insets pass would not get
                        // any insets until the next pass.
                        requestApplyInsets();
                    }
                });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            child.dispatchApplyWindowInsets(insets);
        }
        return insets;
    }
}
