/*
 * Shows one month as a card: its month number, a three-letter English month name, and how many
 * diary entries exist against the month's day count, as text and a progress bar. The date comes
 * from the fragment arguments, and the figures are recomputed from the database on each onStart.
 * Clicking the card opens DiaryListFragment for that month.
 */
package com.example.unique.carddiary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.unique.carddiary.R;
import com.example.unique.carddiary.adapter.CardAdapter;
import com.example.unique.carddiary.database.DbHelper;
import com.example.unique.carddiary.utils.Constants;

import java.util.Calendar;

public class CardMonthFragment extends Fragment implements View.OnClickListener {
    String date;
    private CardView mCardView;
    private View rootView;
    private TextView monthText,monthenText,finishText;
    private ProgressBar progressBar;
    private Calendar calendar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments date stays null and onStart would fail when parsing or slicing it.
        if(getArguments()!=null){
            date=getArguments().getString(Constants.Date);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_month_card, container, false);
        mCardView=rootView.findViewById(R.id.cardView);
        // Lets the card's elevation grow to MAX_ELEVATION_FACTOR times its current value without
        // clipping the shadow.
        mCardView.setMaxCardElevation(mCardView.getCardElevation()*CardAdapter.MAX_ELEVATION_FACTOR);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        calendar=Calendar.getInstance();
        // Recomputed on every start, so counts change after entries are added elsewhere.
        calendar.setTime(Constants.time2Date(date));
        monthText.setText(""+(calendar.get(Calendar.MONTH)+1));
        monthenText.setText(Constants.time2StringEn(calendar.getTime()).substring(0,3));
        // Days in the card's month, for example 29 for February in a leap year.
        final int finish=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The first seven characters of date are the LIKE fragment matched against ctime.
        final int total= DbHelper.getDiaryCount(getContext(),date.substring(0,7));
        // setProgress runs later, from the progress bar's message queue.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Integer percentage with truncation: 12 entries in a 31-day month give 1200/31 =
                // 38.
                progressBar.setProgress(total*100/finish);
            }
        });

        finishText.setText(total+"/"+finish);
    }

    private void initView() {
        rootView.setOnClickListener(this);
        monthText=rootView.findViewById(R.id.month_num);
        monthenText=rootView.findViewById(R.id.month_en);
        finishText=rootView.findViewById(R.id.finish_tv);
        progressBar=rootView.findViewById(R.id.finish_progress);
    }
    public CardView getCardView() {
        return mCardView;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the cardView id opens the list. TYPE_MONTH tells DiaryListFragment to
        // load this card's month.
        switch (v.getId()){
            case R.id.cardView:
                Bundle data=new Bundle();
                data.putString(Constants.Date,date);
                data.putInt(Constants.TYPE,Constants.TYPE_MONTH);
                DiaryListFragment fragment=new DiaryListFragment();
                fragment.setArguments(data);
                // Uses the activity's fragment manager, so the list is placed in the activity's
                // content_fl container rather than inside this card.
                FragManagerUitl.showFragment(getActivity().getSupportFragmentManager(),fragment,R.id.content_fl);
                break;
        }
    }
}
