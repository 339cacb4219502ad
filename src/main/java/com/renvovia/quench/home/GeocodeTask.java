/*
 * Reverse-geocodes a Location into address parts and writes them into the owning fragment's
 * address fields. onPreExecute shows a cancellable progress dialog whose cancel listener cancels
 * this task. doInBackground asks the Geocoder for one address at the first location, off the main
 * thread. onPostExecute dismisses the dialog, splits the address lines into street number, street
 * name and postal code, and passes them with the country to AddLocationFragment.fillAddress.
 */
package com.renvovia.quench.home;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.renvovia.quench.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class GeocodeTask extends AsyncTask {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null until onPreExecute has
     * run.
     */
    ProgressDialog dialog;
    final AddLocationFragment owner;
    
    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    GeocodeTask(com.renvovia.quench.home.AddLocationFragment addLocationFragment,
            byte ignored) {
        this(addLocationFragment);
    }

    private GeocodeTask(final com.renvovia.quench.home.AddLocationFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Only locations[0] is read and at most one address is requested; an IOException is logged and
     * yields null.
     */
    private java.util.List<Address> geocode(final Location[] locations) {
        java.util.List result = null;
        Geocoder geocoder = new Geocoder(this.owner.activity, Locale.getDefault());
        
        try {
            result = geocoder.getFromLocation(locations[0].getLatitude(), locations[0].getLongitude(), 1);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * The params array itself is cast, so callers must pass an actual Location[].
     */
    protected final Object doInBackground(Object[] args) {
        return this.geocode(((Location[])args));
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the main thread with the list from doInBackground, which is null after a failed
     * lookup.
     */
    protected void onPostExecute(Object result) {
        
        List<Address> addresses = (List<Address>)result;
        
        //close the progress dialog box
        try {
            // Any exception from dismissing is only logged, so the address is still filled in.
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A null or empty result clears all four fields by passing empty strings.
        if (addresses == null || addresses.size() == 0) {
            AddLocationFragment.fillAddress(this.owner, "", "", "", "");
            return;
        }
 
        // Only the first address is used; country and postal code start from the Geocoder's own
        // fields.
        Address address = addresses.get(0);
        String country = address.getCountryName();
        String postalcode = address.getPostalCode();
        String streetnumber = "", streetname = ""; 
        
        int lines = address.getMaxAddressLineIndex();
        if (lines>0) {
            for(int i=0; i< lines; i++){
                address.getAddressLine(i);
                if(i==1){
                    String addressLine = address.getAddressLine(i);
                    if(addressLine.contains(" ")){
                        String[] thisAddress = addressLine.split(" ");
        
                        if(thisAddress.length >=3){
                            streetnumber = thisAddress[0];
                            streetname = thisAddress[1];
                            postalcode = thisAddress[2];
                        }else if(thisAddress.length >=2){
                            streetnumber = thisAddress[0];
                            postalcode = thisAddress[1];
                        }
                    }else{
                        streetname = address.getAddressLine(i);
                    }
                } else if (i==2) {
                    streetnumber = address.getAddressLine(i);
                }
            }
        }

        // without a country the postal code is left empty
        postalcode = country == null ? "" : postalcode == null ? "" : postalcode;
        // These guards keep the street parts non-null for fillAddress; country is passed as it is
        // and may be null.
        streetname = streetname == null ? "" : streetname;
        streetnumber = streetnumber == null ? "" : streetnumber;
        AddLocationFragment.fillAddress(this.owner, streetnumber, streetname, postalcode, country);
    }
    
    @Override
    protected void onPreExecute() {
    	// The dialog cancels on back but not on an outside touch; cancelling cancels this task,
    	// and AsyncTask then calls onCancelled instead of onPostExecute, so the fields stay
    	// unchanged.
    	this.dialog = new ProgressDialog(this.owner.activity);
    	this.dialog.setMessage(this.owner.activity.getResources().getString(R.string.loading));    	
    	this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnCancelListener(new ProgressCancelListener(this));
        
        this.dialog.show();
        
        
        super.onPreExecute();
    }
}
