/*
 * Hosts the main screen's list page and detail page in a custom view pager. onAttach keeps the
 * activity, and onCreateView inflates the main layout into rootView. onActivityCreated builds both
 * child fragments, wraps them in a PagerFragmentAdapter on the child fragment manager and sets it
 * on the pager found in rootView. onDestroy empties the adapter's fragment list before the
 * fragment itself is destroyed.
 */
package com.renvovia.quench.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.detail.DetailFragment;
import com.renvovia.quench.detail.ListPageFragment;
import com.renvovia.quench.support.CustomMainViewPager;
import com.renvovia.quench.support.PagerFragmentAdapter;

import java.util.List;
import java.util.Vector;

public class HomePagerFragment extends Fragment {
    LauncherActivity activity;
    LayoutInflater inflater;
    View rootView;
    
    public CustomMainViewPager pager;
    PagerFragmentAdapter pagerAdapter;
    
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both branches inflate the same layout. getView() runs only when a container is given.
        if (container == null) {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.main, null, true);
            
        }else{
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.main, container, false);        
            getView();          
        }
        
        return this.rootView;
    }
    
    
    @Override
    public final void onAttach(final Activity activity) {
        // The cast throws ClassCastException if the hosting activity is not a LauncherActivity.
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
    }
    
    
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
         
        //Main Layer Pager 
        //create and setup the pager adaptor
        List<Fragment> fragments = new Vector<Fragment>();
        // The list holds the list page at index 0 and the detail page at index 1; onDestroy
        // removes entries by index.
        fragments.add(Fragment.instantiate(this.activity, ListPageFragment.class.getName(), null));
        fragments.add(Fragment.instantiate(this.activity, DetailFragment.class.getName(), null));
        // The child fragment manager ties both pages to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments);
        
        // rootView must already be set by onCreateView(...) before this method runs, or the lookup fails.
        pager = (CustomMainViewPager)rootView.findViewById(R.id.mainPagePager);
        pager.setAdapter(this.pagerAdapter);
        // With saving disabled, the pager does not restore its own state, such as the current
        // page, after recreation.
        pager.setSaveEnabled(false);
        
        // Keeps one page on each side of the current page alive, so with two pages both stay
        // created.
        pager.setOffscreenPageLimit(1);        
    }
    
    
    @Override 
    public final void onDestroy() {
        // Each remove(0) shifts the list, so the second call removes what was index 1; any
        // exception, such as an adapter that was never set, is swallowed.
        try {
            //release both fragments held by the adapter
            this.pagerAdapter.fragments.remove(0);                    
            this.pagerAdapter.fragments.remove(0);                    
        } catch (Exception e) {
        }        
        // System.gc() only requests a collection, and the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }
}
