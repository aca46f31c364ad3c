/*
 * Lists diary entries in a RecyclerView for one of four modes chosen by the TYPE argument: a
 * single month, all entries, a search keyword, or favourites. The mode sets both the toolbar title
 * and which DbHelper query fills the list. The list is loaded when the view is created and again
 * on every onResume, and tapping an entry opens DiaryDetailActivity with that Diary.
 */
package com.example.unique.carddiary.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.unique.carddiary.DiaryDetailActivity;
import com.example.unique.carddiary.R;
import com.example.unique.carddiary.adapter.ItemClickLintener;
import com.example.unique.carddiary.adapter.MonthDiaryAdapter;
import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DiaryListFragment  extends Fragment {
    /**
     * Holds the month date string in month mode, the search keyword in search mode, and a fixed
     * label in the other two.
     */
    String date;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, so loadData must change this list in place rather than replace it.
     */
    private List<Diary> dataList;
    private MonthDiaryAdapter adapter;
    private Calendar calendarNow;
    private ProgressBar bar;
    private boolean isloaded;
    private TextView titleTv;
    private int type;
    private View rootView;
    private TextView timeText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // -1 marks a missing TYPE; the fragment then asks to be popped off the back stack.
            type=getArguments().getInt(Constants.TYPE,-1);
            if(type==-1)
                getFragmentManager().popBackStack();
            switch (type){
                case Constants.TYPE_MONTH:
                    date=getArguments().getString(Constants.Date);
                    break;
                case Constants.TYPE_ALL:
                    date="全部日记";
                    break;
                case Constants.TYPE_SEARCH:  //搜索
                    date=getArguments().getString(Constants.Date);
                    break;
                case Constants.TYPE_LIKE:
                    date="喜欢日记";
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.activity_month,container,false);
        initActionBar();
        initView();
        initData();
        return rootView;
    }

    private void initActionBar() {
        Toolbar toolbar=rootView. findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        titleTv = toolbar.findViewById(R.id.toolbar_title);
        StatusBarUtil.setColor(getActivity(), Color.WHITE,0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);   //取消默认标题
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true); //返回键
        this.setHasOptionsMenu(true);
    }


    private void initView() {
        initActionBar();
        recyclerView=rootView.findViewById(R.id.recycle_view);
    }

    private void initData() {
        dataList = new ArrayList<>();
        // The adapter is given dataList itself, which is why later reloads can just clear and
        // refill it.
        adapter=new MonthDiaryAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setItemClickLintener(new ItemClickLintener() {
            @Override
            public void onItemClicked(Object item, int position) {
                Intent intent=new Intent(getContext(), DiaryDetailActivity.class);
                // The item is cast to Diary, so every item the adapter reports must be a Diary.
                intent.putExtra(Constants.DIARY,(Diary)item);
                startActivity(intent);
            }
        });
        switch (type){
            case Constants.TYPE_MONTH:
                // An English month-and-year title, for example "Mar 2019" for a date in March
                // 2019.
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                titleTv.setText(mSimpleDateFormat.format(Constants.time2Date(date)));
                break;
            case Constants.TYPE_ALL:
                titleTv.setText("全部日记");
                break;
            case Constants.TYPE_SEARCH:
                titleTv.setText(date);
                break;
            case Constants.TYPE_LIKE:
                titleTv.setText("喜欢日记");
                break;
        }
        loadData();
    }

    /**
     * Re-queries for the current mode, then swaps the results into dataList and tells the adapter
     * to redraw all rows.
     */
    private void loadData() {
        List<Diary> list=new ArrayList<>();
        switch (type){
            case Constants.TYPE_MONTH:
                // Matches entries whose ctime contains the first seven characters of date.
                list= DbHelper.getDiarys(getContext(),date.substring(0,7));
                break;
            case Constants.TYPE_ALL:
                list=DbHelper.getAllDiary(getContext());
                break;
            case Constants.TYPE_SEARCH:
                list=DbHelper.searchDiarys(getContext(),date);
                break;
            case Constants.TYPE_LIKE:
                list=DbHelper.getLikeDiary(getContext());
                break;
        }
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so the list reflects changes made while another screen was in front; on first
        // display this follows the load in initData.
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items other fragments or the activity added, so this screen's toolbar has no menu
        // entries.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
                default:
                    return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
