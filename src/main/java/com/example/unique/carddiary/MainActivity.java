/*
 * Runs the main screen: initView wires the bottom navigation and creates the main and mine
 * fragments, and on a fresh start initData puts the main fragment in the content container and on
 * the back stack. Navigation taps pass the chosen fragment and container to
 * FragManagerUitl.showFragment, or open EditActivity for a result. Back stack entries are named by
 * fragment class name. onBackPressed relies on these names to decide whether to close the activity
 * or show the screen below before popping.
 */
package com.example.unique.carddiary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.unique.carddiary.fragment.DiaryListFragment;
import com.example.unique.carddiary.fragment.FragManagerUitl;
import com.example.unique.carddiary.fragment.MainFragment;
import com.example.unique.carddiary.fragment.MineFragment;
import com.example.unique.carddiary.utils.Constants;
import com.jaeger.library.StatusBarUtil;

import me.majiajie.pagerbottomtabstrip.NavigationController;

public class MainActivity extends AppCompatActivity {
    private Context mContext = this;
    private NavigationController build;
    private BottomNavigationView bottomView;
    private Fragment fragmentMain;
    private Fragment fragmentMine;
    private FrameLayout container;
    private int current;
    String title = "";
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int i = item.getItemId();
            if (i == R.id.nav_main) {
                // The boolean from showFragment becomes the selection result, so it decides
                // whether the tab is shown as selected.
                return FragManagerUitl.showFragment(fragmentManager, fragmentMain, R.id.content_fl);
            } else if (i == R.id.nav_mine) {
                return FragManagerUitl.showFragment(fragmentManager, fragmentMine, R.id.content_fl);
            } else if (i == R.id.nav_add) {
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                // Request code REQ_EDIT is what any result handler must match.
                startActivityForResult(intent, Constants.REQ_EDIT);
                // False keeps the add item from becoming the selected tab, so the current tab
                // stays highlighted while the editor is open.
                return false;
            } else {
                return false;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucentForCoordinatorLayout(this,0);
        //取消导航栏透明
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // initView must run first, because the restore branch below overwrites the fragmentMain it
        // creates.
        initView();
        // After a restore the manager already holds the screens and the back stack.
        if (savedInstanceState == null) {
            initData();
        } else {
            // Swaps the new instance for the restored one, found by the same class-name tag that
            // initData used.
            fragmentMain = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        }

    }


    private void initData() {
        // The tag and the back stack name are both the class name; onBackPressed compares entry
        // names with fragment class names, so the two must stay equal.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragmentMain, fragmentMain.getClass().getName())
                .addToBackStack(fragmentMain.getClass().getName()).commit();
    }

    private void initView() {
        bottomView = findViewById(R.id.navigation);
        container = findViewById(R.id.content_fl);
        bottomView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        fragmentMain = new MainFragment();
        fragmentMine = new MineFragment();

    }


    private void initActionBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();

        int size= manager.getBackStackEntryCount();

        // With only the first entry left, popping would leave the container empty, so the activity
        // closes instead.
        if(size<=1){
            finish();
            return;
        }else if(manager.getBackStackEntryCount()==2){
            // With two entries, the activity still closes unless a DiaryListFragment is among the
            // current fragments; only then does it fall through to the normal pop.
            boolean isMainFragment = true;
            for (Fragment fragment:manager.getFragments()) {
                if(fragment.getClass().getName().equals(DiaryListFragment.class.getName())){
                   isMainFragment = false;
                   break;
                }
            }
            if(isMainFragment){
                finish();
                return;
            }

        }

        // The entry at count-2 is the one just below the top. For example, with a stack of main,
        // DiaryListFragment and one more screen, index 1 names DiaryListFragment. That fragment is
        // shown before super.onBackPressed pops the top.
        FragmentManager.BackStackEntry tab = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2);
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(tab.getName())) {
                manager.beginTransaction().show(fragment).commit();

            }
        }
        super.onBackPressed();

    }

}
