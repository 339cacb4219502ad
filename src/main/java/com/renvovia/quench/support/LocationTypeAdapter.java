/*
 * Adapter for a spinner-style list. Each row is inflated from location_type_spinner_listitem once,
 * then shows the item's toString in bold Roboto. Items may be of any type, since only toString is
 * used, and the list is held by reference.
 */
package com.renvovia.quench.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvovia.quench.R;

import java.util.ArrayList;

public final class LocationTypeAdapter extends BaseAdapter 
	implements Filterable {

    private Activity activity;
    public ArrayList items;
    /**
     * Static and shared by all instances; each constructor overwrites it with its own activity's
     * inflater.
     */
    private static LayoutInflater inflater = null;
    Typeface boldTypeface;
    Typeface regularTypeface;
    
    public LocationTypeAdapter(Activity a, ArrayList items) {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boldTypeface = Typeface.createFromAsset(a.getAssets(), "fonts/roboto/roboto_bold.ttf");
        regularTypeface = Typeface.createFromAsset(a.getAssets(), "fonts/roboto/roboto_regular.ttf");
    }

    @Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Filter getFilter() {
		return null;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is, and only the name's typeface and text are set again.
        if(convertView==null)
            vi = inflater.inflate(R.layout.location_type_spinner_listitem, null);
        
        TextView name = (TextView)vi.findViewById(R.id.name);

        name.setTypeface(boldTypeface);
        
        // A null element throws NullPointerException here.
        name.setText(items.get(position).toString());
        
        return vi;
	}

}
