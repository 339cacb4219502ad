package com.renvovia.quench.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
     * Kept from the latest selectTab so that onResume() can keep working on it.
     */
    FragmentTransaction transaction;
    LauncherActivity activity;
    LayoutInflater inflater;
    View rootView;

    public void clearBackStack()
    {
        try {
            this.getChildFragmentManager().popBackStack();
        } catch (Exception e) {
        }
        this.selectedTab = -1;
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
        AboutMenuFragment fragment = new AboutMenuFragment();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.aboutContainer, fragment, "about_main");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tab 0 is the FAQ, 1 is funding and 2 is terms of use. Each tag must match the one onResume() looks
     * up for the same index.
     */
    public void selectTab(int tab)
    {
        this.selectedTab = tab;
        Fragment fragment = null;
        transaction = this.getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
        transaction.replace(R.id.aboutContainer, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception in this block is caught and ignored, so none ever leaves onResume().
        try {
            Fragment fragment = null;
            if (selectedTab == 0) {
                fragment = this.getChildFragmentManager().findFragmentByTag("about_faq");
            } else if (selectedTab == 1) {
                fragment = this.getChildFragmentManager().findFragmentByTag("about_funding");
            } else if (selectedTab == 2) {
                fragment = this.getChildFragmentManager().findFragmentByTag("about_terms_of_use");
            }
            transaction.show(fragment);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy()
    {
        // Resets selectedTab to -1 before the superclass call, so a later onResume() matches no tab.
        this.clearBackStack();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // With no container the layout is inflated without a parent. Otherwise it is inflated
        // against the container without attaching, and getView() follows.
        if (container == null) {
            this.inflater = inflater;

            rootView = inflater.inflate(R.layout.about_tabs, null, true);

            return rootView;
        } else {
            this.inflater = inflater;

            rootView = inflater
                    .inflate(R.layout.about_tabs, container, false);

            this.getView();

            return rootView;
        }
    }
}
