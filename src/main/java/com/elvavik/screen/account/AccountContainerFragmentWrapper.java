/*
 * Sets up one navigation container whose root screen is the account profile fragment. The base
 * navigation class gets the fragment manager, the container view id and the show listener. This
 * subclass supplies the first fragment, the tag "fifth_fragment" and container index 4.
 */
package com.elvavik.screen.account;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.profile.account.AccountProfileFragment;

import unnamed.ChildFragmentNavigation;

public class AccountContainerFragmentWrapper extends ChildFragmentNavigation {

    public AccountContainerFragmentWrapper(Context context, FragmentManager supportFragmentManager, int fragmentContainerId, ChildFragmentNavigation.WillShowFragmentListener willShowFragmentListener) {
        super(supportFragmentManager, fragmentContainerId, willShowFragmentListener);
    }

    @Override
    public BaseChildFragment createFirstFragment() {
        return AccountProfileFragment.newInstance();
    }

    @Override
    public String getContainerTag() {
        return "fifth_fragment";
    }

    @Override
    public int getContainerIndex() {
        return 4;
    }

}
