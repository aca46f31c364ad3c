package com.example.unique.carddiary.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragManagerUitl {
    /**
     * Back-stack entries are named after the fragment's class. If the fragment is already added
     * and an entry for its class exists, the stack is popped back to it, keeping that entry,
     * instead of adding another. A new fragment is always added.
     * Always returns true.
     */
    public static boolean showFragment(FragmentManager fragmentManager, Fragment fragment, int id) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {  //判断是否存入到回退栈中
            if (fragment.isAdded() && fragmentManager.getBackStackEntryAt(i).getName().equals(fragment.getClass().getName())) {
                fragmentManager.popBackStack(fragment.getClass().getName(), 0);//回退到该栈
                for (Fragment f : fragmentManager.getFragments()) {
                    if (!f.isHidden()) {
                        fragmentManager.beginTransaction().hide(f).commit();
                    }
                }
                fragmentManager.beginTransaction().show(fragment).commit();
                return true;
            }
        }
        fragmentManager.beginTransaction().add(id, fragment).addToBackStack(fragment.getClass().getName()).commit();
        // Hides every visible fragment and then shows the target. Each hide is committed in its
        // own transaction.
        for (Fragment f : fragmentManager.getFragments()) {
            if (!f.isHidden()) {
                fragmentManager.beginTransaction().hide(f).commit();
            }
        }
        fragmentManager.beginTransaction().show(fragment).commit();
        return true;
    }


}
