/*
 * Map fragment that clears the background of every SurfaceView in its view tree when the view is
 * created. It keeps the host, cast to LauncherActivity, on attach. Once the activity is created,
 * it tells a parent fragment that implements MapFragmentListener that it is ready; with no such
 * parent, nothing is notified.
 */
package com.renvovia.quench.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.renvovia.quench.LauncherActivity;

public final class MapFragment extends SupportMapFragment {
    LauncherActivity activity;

    /**
     * Walks the tree depth first; nested groups are searched through recursion, and color 0 is
     * fully transparent in ARGB.
     */
    private void makeSurfacesTransparent(ViewGroup viewgroup) {
        int i = 0;
        for(int j = viewgroup.getChildCount(); i<j; i++) {
            View view = viewgroup.getChildAt(i);
            if(view instanceof ViewGroup)
                makeSurfacesTransparent((ViewGroup)view);
            else
            if(view instanceof SurfaceView)
                view.setBackgroundColor(0);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Assumes the map's root view is a ViewGroup; anything else fails this cast.
        makeSurfacesTransparent((ViewGroup)view);
        return view;
    }

    @Override
    public final void onAttach(Activity hostActivity) {
        // The host must be a LauncherActivity, or this cast throws before attaching finishes.
        activity = (LauncherActivity) hostActivity;
        super.onAttach(hostActivity);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Fragment fragment = getParentFragment();
        if(fragment instanceof MapFragmentListener) {
            ((MapFragmentListener)fragment).onMapFragmentAttached(this);
        }
    }
}
