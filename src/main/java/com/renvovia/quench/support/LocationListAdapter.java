/*
 * Fills a list with one row per WaterPoint. getView reuses or inflates a listitem row and loads
 * the item's image through Universal Image Loader. It then writes three text fields and sets two
 * rows of three star icons from the item's getDistance and getScore values. The constructor
 * configures the ImageLoader singleton with a disk cache under QuenchPaths.DATA_DIR and builds the
 * display options that every row uses. The items list is held by reference, so a caller that
 * changes it must notify the adapter itself.
 */
package com.renvovia.quench.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.renvovia.quench.R;
import com.renvovia.quench.data.QuenchPaths;
import com.renvovia.quench.data.model.WaterPoint;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class LocationListAdapter extends BaseAdapter 
	implements Filterable {

    private Activity activity;
    public ArrayList items;
    /**
     * Static, so all adapter instances share it, and each constructor replaces it with the
     * inflater of its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * ImageLoader.getInstance returns one process-wide object, so the configuration given here
     * affects every user of the loader.
     */
    public ImageLoader imageLoader;
    Typeface boldTypeface;
    Typeface regularTypeface;
    
    DisplayImageOptions displayOptions;
    
    public LocationListAdapter(Activity a, ArrayList items) {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        
        ImageLoaderConfiguration imageLoaderConfig = ImageLoaderConfiguration.createDefault(a);
		imageLoader.init(imageLoaderConfig);

		// Timeouts are in milliseconds: 10 s to connect and 45 s to read. LIFO starts the newest
		// request first, so rows that have just scrolled into view load before older queued ones.
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(a)
				.denyCacheImageMultipleSizesInMemory()
				.writeDebugLogs()
				.diskCache(new UnlimitedDiskCache(new File(QuenchPaths.DATA_DIR)))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(a, 10000, 45000))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader.init(imageLoaderConfig);
        
		// The activity's assets must contain both Roboto font files; createFromAsset throws if one
		// is missing.
		boldTypeface = Typeface.createFromAsset(a.getAssets(), "fonts/roboto/roboto_bold.ttf");
        regularTypeface = Typeface.createFromAsset(a.getAssets(), "fonts/roboto/roboto_regular.ttf");
        
        // Per-row options: the view is cleared before each load, and images are cached in memory
        // and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses. Loaded
        // images fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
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
        // A recycled row still shows the last item's values, so every field below is set again on
        // each call.
        View vi = convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.listitem, null);
        
        // Each element of items must be a WaterPoint, or this cast throws ClassCastException.
        WaterPoint item = (WaterPoint)items.get(position);
        
        TextView name = (TextView)vi.findViewById(R.id.name);
        TextView address = (TextView)vi.findViewById(R.id.address);
        TextView distance = (TextView)vi.findViewById(R.id.distance);
        ImageView image = (ImageView)vi.findViewById(R.id.image);
        
        // With a null or empty URL the loader cancels any load still running for the row and
        // clears the image, so a recycled row doesn't keep the earlier item's photo.
        String url = ((WaterPoint)items.get(position)).getPostcode();
        imageLoader.displayImage(url, image, displayOptions);
        
        name.setTypeface(regularTypeface);
        address.setTypeface(regularTypeface);
        distance.setTypeface(regularTypeface);
        
        name.setText(item.getPhone());
        address.setText(item.getName());
        // Formats with at most two decimals and no trailing zeros: 3.456 gives "3.46 KM" and 2.0
        // gives "2 KM".
        distance.setText(new DecimalFormat("#.##").format(item.getAltitude()) + " KM");
        
        ImageView beaker1 = (ImageView)vi.findViewById(R.id.beaker_star1);
        ImageView beaker2 = (ImageView)vi.findViewById(R.id.beaker_star2);
        ImageView beaker3 = (ImageView)vi.findViewById(R.id.beaker_star3);
        
        ImageView thermometer1 = (ImageView)vi.findViewById(R.id.thermometer_star1);
        ImageView thermometer2 = (ImageView)vi.findViewById(R.id.thermometer_star2);
        ImageView thermometer3 = (ImageView)vi.findViewById(R.id.thermometer_star3);
        
        // Full stars from getDistance: above 2.5 gives three, above 1.5 gives two, above 0.5 gives
        // one, anything else gives none. The bounds are exclusive, so exactly 2.5 shows two stars
        // and exactly 0.5 shows none.
        if(item.getDistance() > 2.5) {
        	beaker1.setImageResource(R.drawable.icon_star_full);
        	beaker2.setImageResource(R.drawable.icon_star_full);
        	beaker3.setImageResource(R.drawable.icon_star_full);
        } else if(item.getDistance() > 1.5) {
        	beaker1.setImageResource(R.drawable.icon_star_full);
        	beaker2.setImageResource(R.drawable.icon_star_full);
        	beaker3.setImageResource(R.drawable.icon_star_empty);
        } else if(item.getDistance() > .5) {
        	beaker1.setImageResource(R.drawable.icon_star_full);
        	beaker2.setImageResource(R.drawable.icon_star_empty);
        	beaker3.setImageResource(R.drawable.icon_star_empty);
        } else {
        	beaker1.setImageResource(R.drawable.icon_star_empty);
        	beaker2.setImageResource(R.drawable.icon_star_empty);
        	beaker3.setImageResource(R.drawable.icon_star_empty);
        }
        
        // Same thresholds for getScore: 1.0 is not above 1.5 but is above 0.5, so it gives one
        // full and two empty stars.
        if(item.getScore() > 2.5) {
        	thermometer1.setImageResource(R.drawable.icon_star_full);
        	thermometer2.setImageResource(R.drawable.icon_star_full);
        	thermometer3.setImageResource(R.drawable.icon_star_full);
        } else if(item.getScore() > 1.5){
        	thermometer1.setImageResource(R.drawable.icon_star_full);
        	thermometer2.setImageResource(R.drawable.icon_star_full);
        	thermometer3.setImageResource(R.drawable.icon_star_empty);
        } else if(item.getScore() > 0.5) {
        	thermometer1.setImageResource(R.drawable.icon_star_full);
        	thermometer2.setImageResource(R.drawable.icon_star_empty);
        	thermometer3.setImageResource(R.drawable.icon_star_empty);
        } else {
        	thermometer1.setImageResource(R.drawable.icon_star_empty);
        	thermometer2.setImageResource(R.drawable.icon_star_empty);
        	thermometer3.setImageResource(R.drawable.icon_star_empty);
        }
        
        return vi;
	}

}
