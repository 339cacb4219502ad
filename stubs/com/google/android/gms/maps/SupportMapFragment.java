// Stand-in for Google Maps' SupportMapFragment: a fragment that owns one map (getMap()), there from
// the fragment's creation, and whose view is a plain placeholder in the map's background colour
// that takes whatever size it is given. The map's visible region follows that view's size.
// Public and with a no-arg constructor, so a layout's fragment tag can name it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xFFE5E3DF;

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    public final GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(MAP_BACKGROUND);
        map.view = placeholder;
        return placeholder;
    }
}
