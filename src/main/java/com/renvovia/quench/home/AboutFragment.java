package com.renvovia.quench.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.x;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.home.about.AboutMenuFragment;
import com.renvovia.quench.home.about.FundingFragment;
import com.renvovia.quench.home.about.TermsFragment;

/**
 * Hosts the about section's tabs. A menu fragment tagged "about_main" is added on attach, and
 * selectTab swaps in one tab at a time.
 */
public class AboutFragment extends Fragment
{
    /**
     * -1 means no tab. selectTab sets 0 to 2 and clearBackStack sets -1 again.
     */
    public int selectedTab = -1;
    /**
     * Kept from the latest selectTab so that g() can keep working on it.
     */
    x transaction;
    LauncherActivity activity;
    LayoutInflater inflater;
    View rootView;

    public void clearBackStack()
    {
        try {
            this.m().c();
        } catch (Exception e) {
        }
        this.selectedTab = -1;
    }

    @Override
    public void a(Activity activity)
    {
        this.activity = (LauncherActivity) activity;
        super.a(activity);
        AboutMenuFragment fragment = new AboutMenuFragment();
        x transaction = this.m().a();
        transaction.b(fragment, "about_main");
        transaction.d();
    }

    /**
     * Tab 0 is the FAQ, 1 is funding and 2 is terms of use. Each tag must match the one g() looks
     * up for the same index.
     */
    public void selectTab(int tab)
    {
        this.selectedTab = tab;
        Fragment fragment = null;
        transaction = this.m().a();
        transaction.a();
        String tag = null;
        switch (selectedTab) {
        case 0:
            tag = "about_faq";
            fragment = new com.renvovia.quench.home.about.AboutFragment();
            break;
        case 1:
            tag = "about_funding";
            fragment = new FundingFragment();
            break;
        case 2:
            tag = "about_terms_of_use";
            fragment = new TermsFragment();
            break;
        }
        transaction.b(fragment, tag);
        transaction.b();
        transaction.c();
    }

    @Override
    public void c(Bundle savedInstanceState)
    {
        super.c(savedInstanceState);
    }

    @Override
    public void g()
    {
        super.g();
        // Any exception in this block is caught and ignored, so none ever leaves g().
        try {
            Fragment fragment = null;
            if (selectedTab == 0) {
                fragment = this.m().a("about_faq");
            } else if (selectedTab == 1) {
                fragment = this.m().a("about_funding");
            } else if (selectedTab == 2) {
                fragment = this.m().a("about_terms_of_use");
            }
            transaction.a(fragment);
            transaction.c();
        } catch (Exception e) {
        }
    }

    @Override
    public void x()
    {
        // Resets selectedTab to -1 before the superclass call, so a later g() matches no tab.
        this.clearBackStack();
        super.x();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // With no container the layout is inflated without a parent. Otherwise it is inflated
        // against the container without attaching, and q() follows.
        if (container == null) {
            this.inflater = inflater;

            rootView = inflater.inflate(R.layout.about_tabs, null, true);

            return rootView;
        } else {
            this.inflater = inflater;

            rootView = inflater
                    .inflate(R.layout.about_tabs, container, false);

            this.q();

            return rootView;
        }
    }
}
