/*
 * onCreateView builds the view and onActivityCreated wires it. onActivityCreated relies on
 * rootView from onCreateView and on the activity cast in onAttach, so both must have run first.
 * Each user action goes to LauncherActivity: the my-location button, the load-more footer, the
 * search field, taps on a listed point and the map's attachment. The activity pushes results back
 * through showPoints.
 */
package com.renvovia.quench.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.data.model.WaterPoint;
import com.renvovia.quench.map.MapFragment;
import com.renvovia.quench.map.MapFragmentListener;
import com.renvovia.quench.support.ActionEditText;
import com.renvovia.quench.support.LocationListAdapter;

import java.util.ArrayList;

/**
 * Page 0 of the home pager: the main map, with its search field and my-location button, and the
 * list of nearby points. shownView is 0 while the map shows and 1 while the list shows.
 */
public class ListPageFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, MapFragmentListener {
    LauncherActivity activity;
    View rootView;
    ListView listView;
    Button switchButton;
    ActionEditText searchField;
    LocationListAdapter adapter;
    public View loadingView;
    public View zoomWarningView;
    public boolean loaded = false;
    public int shownView = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.list_page, container, false);
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast ties the fragment to LauncherActivity. Any other host fails with a
        // ClassCastException when the fragment attaches.
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loadingView = this.rootView.findViewById(R.id.loadingView);
        this.zoomWarningView = this.rootView.findViewById(R.id.zoomWarning);
        this.listView = (ListView) this.rootView.findViewById(R.id.locationList);
        // The footer goes on before any adapter is set, as older Android releases require. From
        // then on the ListView wraps each adapter in a HeaderViewListAdapter whose count includes
        // this row.
        this.listView.addFooterView(this.activity.getLayoutInflater().inflate(R.layout.list_footer, null));
        // loadMore sits inside the footer layout, so it can only be found after the footer is
        // added.
        this.listView.findViewById(R.id.loadMore).setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.switchButton = (Button) this.rootView.findViewById(R.id.listSwitch);
        this.switchButton.setOnClickListener(this);
        ((ImageButton) this.rootView.findViewById(R.id.myLocation)).setOnClickListener(this);
        this.searchField = (ActionEditText) this.rootView.findViewById(R.id.searchAddress);
        this.searchField.setOnEditorActionListener(this);
    }

    @Override
    public void onMapFragmentAttached(MapFragment mapFragment) {
        this.activity.onMapReady(mapFragment);
    }

    /**
     * Shows the points that LauncherActivity has gathered so far, nearest first within each page.
     */
    public void showPoints(ArrayList points) {
        // This is set even for an empty list, so loaded only says that a result has come in.
        this.loaded = true;
        // A new adapter is made only for a different list object. When the activity adds a page to
        // the same ArrayList, the reference matches and notifyDataSetChanged redraws the rows the
        // list now holds.
        if (this.adapter == null || this.adapter.items != points) {
            this.adapter = new LocationListAdapter(this.activity, points);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves the list and shows the map again.
     */
    public void showMap() {
        this.listView.setVisibility(View.GONE);
        this.switchButton.setText(R.string.show_list);
        // Callable from outside. The label goes back to show_list, so the next switch tap opens
        // the list again.
        this.shownView = 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.listSwitch) {
            // Each tap of the switch moves shownView to the other of 0 and 1 and labels the button
            // for the opposite view.
            if (this.shownView == 1) {
                showMap();
            } else {
                this.listView.setVisibility(View.VISIBLE);
                this.switchButton.setText(R.string.show_map);
                this.shownView = 1;
            }
        } else if (view.getId() == R.id.myLocation) {
            this.activity.moveToSavedLocation();
        } else if (view.getId() == R.id.loadMore) {
            this.activity.fetchNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The footer row has no point behind it; its button loads the next page.
        if (position < this.adapter.getCount()) {
            this.activity.showDetail((WaterPoint) this.adapter.items.get(position));
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String address = view.getText().toString();
        // An empty field sends nothing and leaves the keyboard up.
        if (address.length() > 0) {
            this.activity.searchAddress(address);
            this.activity.hideKeyboard();
        }
        // Returning true consumes every editor action from this field, even an empty one, so the
        // default handling does not run.
        return true;
    }
}
