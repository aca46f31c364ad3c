/*
 * A "mine" screen that draws a bar chart of diary counts per weather kind, shows the totals of all
 * and liked diaries, and opens diary lists, a search, About, Feedback and a clear-data dialog.
 * onCreateView inflates the layout and calls initview, which binds every field that notifyData
 * later writes to, so that order matters. notifyData reads its counts from DbHelper on each
 * onStart and again after the data is cleared. The list rows and the search box open a new
 * DiaryListFragment in content_fl through FragManagerUitl, with a Bundle whose Constants.TYPE code
 * picks the kind of list.
 */
package com.example.unique.carddiary.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.AboutActivity;
import com.example.mylibrary.FeedbackActivity;
import com.example.unique.carddiary.R;
import com.example.unique.carddiary.bao.ToastUtil;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;
import com.example.unique.carddiary.utils.WeatherType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的
 */

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in initview; it is collapsed after a submit and whenever the fragment is hidden or
     * shown.
     */
    private SearchView searchView;

    /**
     * The seven chart bars, one per WeatherType; notifyData sets their heights in pixels.
     */
    private View view_qing;
    private View view_duoyun;
    private View view_yintian;
    private View view_xiaoyu;
    private View view_leidian;
    private View view_dayu;
    private View view_xue;
    /**
     * Count labels under the bars, in the same order as the bar views above.
     */
    private TextView num_qing;
    private TextView num_duoyun;
    private TextView num_yintian;
    private TextView num_xiaoyu;
    private TextView num_leidian;
    private TextView num_dayu;
    private TextView num_xue;

    /**
     * Totals read from DbHelper at the end of notifyData.
     */
    private TextView allDiaryText;
    private TextView likeDiaryText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        // Must run before onStart, because notifyData writes to the fields that initview sets.
        initview(view);
        // All five rows share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.about_tv).setOnClickListener(this);
        view.findViewById(R.id.feedback_tv).setOnClickListener(this);
        view.findViewById(R.id.clean_tv).setOnClickListener(this);
        view.findViewById(R.id.all_diary_ll).setOnClickListener(this);
        view.findViewById(R.id.like_diary_ll).setOnClickListener(this);
        return view;
    }

    private void initview(View view) {
        allDiaryText = view.findViewById(R.id.all_diary);
        likeDiaryText = view.findViewById(R.id.like_diary);

        view_qing = view.findViewById(R.id.view_qing);
        view_duoyun = view.findViewById(R.id.view_duoyun);
        view_yintian = view.findViewById(R.id.view_yintian);
        view_xiaoyu = view.findViewById(R.id.view_xiaoyu);
        view_leidian = view.findViewById(R.id.view_leidian);
        view_dayu = view.findViewById(R.id.view_dayu);
        view_xue = view.findViewById(R.id.view_xue);

        num_qing = view.findViewById(R.id.num_qing);
        num_duoyun = view.findViewById(R.id.num_duoyun);
        num_yintian = view.findViewById(R.id.num_yintian);
        num_xiaoyu = view.findViewById(R.id.num_xiaoyu);
        num_leidian = view.findViewById(R.id.num_leidian);
        num_dayu = view.findViewById(R.id.num_dayu);
        num_xue = view.findViewById(R.id.num_xue);

        searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text field when the collapsed search view is tapped.
                searchView.onActionViewExpanded();

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Bundle bundle = new Bundle();
                // The query text goes under the Constants.Date key, marked TYPE_SEARCH, so a
                // search list reuses the same argument key that other list types use for a date.
                bundle.putString(Constants.Date, s);
                bundle.putInt(Constants.TYPE, Constants.TYPE_SEARCH);
                Fragment fragment = new DiaryListFragment();
                fragment.setArguments(bundle);
                FragManagerUitl.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.content_fl);
                searchView.onActionViewCollapsed();
                // Returning true marks the query as handled, so SearchView skips its own default
                // submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // False keeps SearchView's default handling; typing alone does not filter
                // anything.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_tv:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.feedback_tv:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.clean_tv:
                showDailog();
                break;
            case R.id.all_diary_ll:
                // A fresh list fragment is built on each tap; only the TYPE code differs from the
                // liked-diary case below.
                Fragment allFragment = new DiaryListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.TYPE, Constants.TYPE_ALL);
                allFragment.setArguments(bundle);
                FragManagerUitl.showFragment(getActivity().getSupportFragmentManager(), allFragment, R.id.content_fl);
                break;
            case R.id.like_diary_ll:
                Fragment likeFragment = new DiaryListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(Constants.TYPE, Constants.TYPE_LIKE);
                likeFragment.setArguments(bundle2);
                FragManagerUitl.showFragment(getActivity().getSupportFragmentManager(), likeFragment, R.id.content_fl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on each start picks up diaries added, changed or deleted while this fragment
        // was stopped.
        notifyData();
    }


    /**
     * Builds a map from weather id to diary count, finds the largest count and scales every bar to
     * that count, then writes each bar height and label.
     */
    private void notifyData() {
        List<Integer> weatherList = DbHelper.getWeathers(getContext());
        Map<Integer, Integer> mapType = new HashMap<Integer, Integer>();
        int max = 0;
        WeatherType[] types = WeatherType.values();
        // Every type starts at 0, so a weather kind with no diaries still has its bar set to zero
        // height and its label to "0", for example right after clearing.
        for (WeatherType type : types) {
            mapType.put(type.getTypeId(), 0);
        }
        for (int i = 0; i < weatherList.size(); i++) {
            // Id 0 is skipped; WeatherType ids run from 1 to 7, so 0 matches no bar.
            if (weatherList.get(i) != 0) {
                int count = DbHelper.getWeatherCount(getContext(), weatherList.get(i));
                if (count > max) {
                    max = count;
                }
                mapType.put(weatherList.get(i), count);
            }
        }
        float rate;
        // With no counts at all, rate 0 avoids dividing by zero and every bar gets height 0.
        if (max == 0) {
            rate = 0;
        } else {
            // Scales the tallest bar to 80dp, also when a count is above 80. For example, max 3
            // gives rate 26.67, so a count of 2 draws 53.3dp.
            rate = 80f / max;
        }

        Set<Map.Entry<Integer, Integer>> entries = mapType.entrySet();
        for (Map.Entry<Integer, Integer> entry : entries) {
            // The map is keyed by type id, so each key is turned back into its enum constant to
            // pick the bar.
            WeatherType type = WeatherType.findByid(entry.getKey());
            switch (type) {
                case qing:
                    // count times rate gives a height in dp, which dip2px turns into pixels; for
                    // example 53.3dp on a density-3 screen becomes 160 px.
                    view_qing.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_qing.setText(entry.getValue() + "");
                    // Changing the height in the existing LayoutParams does not redraw by itself;
                    // requestLayout makes the new height take effect.
                    view_qing.requestLayout();
                    break;
                case duoyun:
                    view_duoyun.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_duoyun.setText(entry.getValue() + "");
                    view_duoyun.requestLayout();
                    break;
                case yintian:
                    view_yintian.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_yintian.setText(entry.getValue() + "");
                    view_yintian.requestLayout();
                    break;
                case xiaoyu:
                    view_xiaoyu.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_xiaoyu.setText(entry.getValue() + "");
                    view_xiaoyu.requestLayout();
                    break;
                case leidian:
                    view_leidian.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_leidian.setText(entry.getValue() + "");
                    view_leidian.requestLayout();
                    break;
                case xue:
                    view_xue.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_xue.setText(entry.getValue() + "");
                    view_xue.requestLayout();
                    break;
                case dayu:
                    view_dayu.getLayoutParams().height = Constants.dip2px(getContext(), entry.getValue() * rate);
                    num_dayu.setText(entry.getValue() + "");
                    view_dayu.requestLayout();
                    break;
            }
        }
        // Appending "" turns the int count into text for setText.
        allDiaryText.setText(DbHelper.getAllDiaryCount(getContext()) + "");
        likeDiaryText.setText(DbHelper.getlikeDiaryCount(getContext()) + "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // searchView is null until initview has run, so this guards a call that arrives before the
        // view exists.
        if (searchView != null) {
            searchView.onActionViewCollapsed();
        }
    }

    /**
     * Asks for confirmation with a single positive button; dismissing the dialog leaves the data
     * untouched.
     */
    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认清除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DbHelper.delete(getContext());
                ToastUtil.showToast(getActivity(), "已清除");
                // Reloads the counts so the chart and totals show the state after DbHelper.delete.
                notifyData();
            }
        }).create().show();
    }
}
