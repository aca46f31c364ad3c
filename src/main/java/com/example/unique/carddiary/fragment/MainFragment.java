/*
 * Home screen holding a ViewPager of month cards, the current year and a SearchView. The pager's
 * adapter uses the child fragment manager, so the cards live inside this fragment, and a shadow
 * transformer animates them while paging. Submitting a search opens DiaryListFragment in search
 * mode in the activity's content_fl container and collapses the search box.
 */
package com.example.unique.carddiary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.unique.carddiary.R;
import com.example.unique.carddiary.adapter.CardFragmentPagerAdapter;
import com.example.unique.carddiary.adapter.ShadowTransformer;
import com.example.unique.carddiary.utils.Constants;

import java.util.Calendar;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener{

    private CardFragmentPagerAdapter cardFragmentPagerAdapter;
    private List<String> data;
    private ViewPager viewPager;
    private SearchView searchView;
    private Context mContext;
    private TextView yearText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_main,container,false);
        mContext=getContext();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        searchView= view.findViewById(R.id.search_view);
        viewPager=(ViewPager) view.findViewById(R.id.viewPager);
        yearText=view.findViewById(R.id.year_tv);
        // The 2 dp value is converted to pixels first and passed to the card pager adapter.
        cardFragmentPagerAdapter = new CardFragmentPagerAdapter(getChildFragmentManager(),
                dpToPixels(2, getContext()));
        ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager,cardFragmentPagerAdapter);
        //给viewPage添加adapter
        viewPager.setAdapter(cardFragmentPagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false,fragmentCardShadowTransformer);

        yearText.setText(""+Calendar.getInstance().get(Calendar.YEAR));
    }
    /**
     * Multiplies by the screen density, for example 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    private void initData() {

    }

    private void initEvent() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the collapsed search view expands it for typing.
                searchView.onActionViewExpanded();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle data=new Bundle();
                // The query travels under the Date key, which DiaryListFragment reads as the
                // keyword in search mode.
                data.putString(Constants.Date,query);
                data.putInt(Constants.TYPE,Constants.TYPE_SEARCH);
                DiaryListFragment fragment=new DiaryListFragment();
                fragment.setArguments(data);
                FragManagerUitl.showFragment(getActivity().getSupportFragmentManager(),fragment,R.id.content_fl);
                searchView.onActionViewCollapsed();
                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling.
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view may not exist yet when visibility changes, hence the null check; collapsing
        // clears any open search whenever this fragment is hidden or shown again.
        if(searchView!=null)
            searchView.onActionViewCollapsed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
