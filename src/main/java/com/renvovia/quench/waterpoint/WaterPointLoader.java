/*
 * Turns a JSON response string into model objects according to a numeric request code. It stores
 * them in public fields and records the outcome in a ServiceResult. The constructor captures the
 * response, the code and the saved latitude and longitude. execute() must then be called to run
 * the matching parser. Each parser sets result.statusCode to 1000 on success or 9001 on failure,
 * with the exception text in message. When result.handler points back to this loader, a reader can
 * take waterPoint, waterPoints, pageMeta, submittedComment or report from it. Those fields stay
 * null until the matching parser runs.
 */
package com.renvovia.quench.waterpoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.renvovia.quench.R;
import com.renvovia.quench.data.model.Contact;
import com.renvovia.quench.data.model.Feedback;
import com.renvovia.quench.data.model.Report;
import com.renvovia.quench.data.model.WaterPoint;
import com.renvovia.quench.util.GeoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Interprets a response from the REST service according to the request code received.
 * The response is parsed into objects to make it easier to read.
 */
public final class WaterPointLoader
{
    // ---------------------------------------------------------------------------
    // Instance variables
    
    /** The preferences object */
    SharedPreferences preferences;
    
    /** The parent calling Activity (or Service). */
    Context context;
    
    /** The latitude */
    double latitude;
    
    /** The longitude */
    double longitude;
    
    /** The response received from the server */
    public String response;
    
    /** The result that we are returning as an object */
    ServiceResult result;
    
    /** The request code (set this so we can interpret the results from the server) */
    int requestCode;
    
    /** The water point found. */
    public WaterPoint waterPoint;
    
    /** The water points list found. */
    public ArrayList waterPoints;
    
    /** A report about the returned results (is a page of the whole results.) */
    public Report pageMeta;

    /** A submitted comment. */
    public Feedback submittedComment;
    
    /** A report location. */
    public Contact report;
    
    // ---------------------------------------------------------------------------
    // Constructor
    public WaterPointLoader(String response, int requestCode, Context context)
    {
        this.response = response;
        this.requestCode = requestCode;
        this.context = context;
        
        // Default our latitude and longitude to the settings we use
        this.preferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // Coordinates are saved as strings. A missing key gives "0" and therefore 0.0. A
        // non-numeric stored value throws NumberFormatException out of the constructor, because
        // nothing here catches it.
        this.latitude = Double.parseDouble(this.preferences.getString("latitude", "0"));
        this.longitude = Double.parseDouble(this.preferences.getString("longitude", "0"));
        
        // statusCode starts at 0 and handler at null. They stay that way for any request code that
        // execute() does not handle.
        this.result = new ServiceResult();
        return;
    }
    
    /**
     * Parse water point.
     *
     * @param response the response
     */
    private void parseWaterPoint(String response)
    {
        try
        {
            Log.v("AddWaterPoint: ", response);
            
            // A malformed body makes the JSONObject constructor throw, which ends in the 9001
            // branch. Missing keys do not throw here: optString gives "" and optDouble gives NaN.
            JSONObject oWReport = new JSONObject(response.toString());
            
            this.waterPoint = new WaterPoint();
            // Fields are filled by key, not by setter name. For example, "address" goes to setName
            // and "city" goes to setAddress. This same mapping is repeated in parseWaterPointList
            // and in case 103 of execute(), so any change must be made in all three places to keep
            // readers of WaterPoint consistent.
            this.waterPoint.setName(oWReport.optString("address"));
            this.waterPoint.setAddress(oWReport.optString("city"));
            this.waterPoint.setDistance(oWReport.optDouble("cleanliness_average"));
            
            // Now list the reviews, but they aren't returned here so just add an empty list
            ArrayList listFeedback = new ArrayList();
            // An empty list is set so that readers get a list rather than null.
            this.waterPoint.setReviews(listFeedback);
            
            this.waterPoint.setDescription(oWReport.optString("country"));
            this.waterPoint.setState(oWReport.optString("date_created"));
            this.waterPoint.setDistrict(oWReport.optString("description"));
            
            this.waterPoint.setCity(oWReport.optString("establishment_type"));
            this.waterPoint.setRegion(oWReport.optString("establishment_type_display"));
            this.waterPoint.setPostcode(oWReport.optString("image"));
            this.waterPoint.setElevation(oWReport.optDouble("latitude"));
            this.waterPoint.setCountry(oWReport.optString("location_type"));
            this.waterPoint.setHours(oWReport.optString("location_type_display"));
            this.waterPoint.setStatus(oWReport.optString("location_type_icon"));
            this.waterPoint.setDepth(oWReport.optDouble("longitude"));
            this.waterPoint.setPhone(oWReport.optString("name"));
            this.waterPoint.setWebsite(oWReport.optString("postcode"));
            this.waterPoint.setEmail(oWReport.optString("region"));
            this.waterPoint.setSource(oWReport.optString("resource_uri"));
            this.waterPoint.setLabel(oWReport.optString("small_image"));
            
            this.waterPoint.setScore(oWReport.optDouble("temperature_average"));

            
            // The map position is built from the values stored under elevation and depth, which
            // hold the "latitude" and "longitude" keys. If either key is missing, that coordinate
            // is NaN.
            this.waterPoint.setLocation(new LatLng(this.waterPoint.getElevation(), this.waterPoint.getDepth()));
            
            // handler is set only on success here. After a failure it stays null, so a reader must
            // check statusCode first.
            this.result.statusCode = 1000;
            this.result.handler = this;
            return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.result.statusCode = 9001;
            this.result.message = e.toString();
        }
        return;
    }

    /**
     * Parse water point list.
     *
     * @param response the response
     */
    private void parseWaterPointList(String response)
    {
        try
        {
            Log.v("ListWaterPoints: ", response);
            
            JSONObject oJSON = new JSONObject(response.toString());
            // If "meta" is absent, optJSONObject returns null and the next line throws. The same
            // happens on the loop bound if "objects" is absent. Either way the whole parse ends
            // with 9001.
            JSONObject oWReport = oJSON.optJSONObject("meta");
                       
            // Page fields by key: limit to level, next to label, offset to count, previous to
            // comment, total_count to rating. For example, meta
            // {"limit":20,"offset":40,"total_count":55} gives level 20, count 40 and rating 55.
            this.pageMeta = new Report();
            this.pageMeta.setLevel(oWReport.optInt("limit"));
            this.pageMeta.setLabel(oWReport.optString("next"));
            this.pageMeta.setCount(oWReport.optInt("offset"));
            this.pageMeta.setComment(oWReport.optString("previous"));
            this.pageMeta.setRating(oWReport.optInt("total_count"));
            
            JSONArray oWReports = oJSON.optJSONArray("objects");
            this.waterPoints = new ArrayList();
            // An element that is not an object comes back null from optJSONObject, and the
            // following calls throw. The list then ends with 9001, and waterPoints keeps only the
            // points added before that element.
            for(int i=0;i<oWReports.length();i++)
            {
                oWReport = oWReports.optJSONObject(i);
                
                WaterPoint wPoint = new WaterPoint();
                wPoint.setName(oWReport.optString("address"));
                wPoint.setAddress(oWReport.optString("city"));
                wPoint.setDistance(oWReport.optDouble("cleanliness_average"));
                wPoint.setCount(oWReport.optInt("cleanliness_count"));
                
                // Now list the reviews which are nested
                JSONArray oWReviews = oWReport.optJSONArray("comments");
                ArrayList listFeedback = new ArrayList();
                // A point with no "comments" array gets an empty review list instead of failing.
                if(oWReviews != null)
                {
                    for(int j=0;j<oWReviews.length();j++)
                    {
                        JSONObject oWReview = oWReviews.optJSONObject(j);
                        
                        Feedback xReview = new Feedback();
                        xReview.setTitle(oWReview.optString("comment"));
                        xReview.setNotes(oWReview.optString("date_created"));
                        xReview.setDate(oWReview.optString("resource_uri"));
                        xReview.setSummary(oWReview.optString("water_point"));
                        
                        boolean hasException = false;
                        try
                        {
                            // getInt throws when the key is missing or the value cannot be read as
                            // a number. Numeric strings such as "4" still convert to 4. When it
                            // throws, the flag makes the rating fall back to 0.0, so a stored 0
                            // can mean either a real zero or no value.
                            xReview.setRating(oWReview.getInt("cleanliness"));
                        }
                        catch(Exception e)
                        {
                            hasException = true;
                        }
                        if(hasException)
                        {
                            // Default to zero
                            xReview.setRating(0.0);
                        }
                        
                        hasException = false;
                        try
                        {
                            // Temperature follows the same rule as cleanliness. A missing or
                            // non-numeric value becomes 0.0 instead of failing the whole list.
                            xReview.setAmount(oWReview.getInt("temperature"));
                        }
                        catch(Exception e)
                        {
                            hasException = true;
                        }
                        if(hasException)
                        {
                            // Default to zero
                            xReview.setAmount(0.0);
                        }
                        
                        // And add our object to the list of reviews
                        listFeedback.add(xReview);
                    }
                }
                wPoint.setReviews(listFeedback);
                
                wPoint.setDescription(oWReport.optString("country"));
                wPoint.setState(oWReport.optString("date_created"));
                wPoint.setCity(oWReport.optString("establishment_type"));
                wPoint.setRegion(oWReport.optString("establishment_type_display"));
                wPoint.setPostcode(oWReport.optString("image"));
                wPoint.setElevation(oWReport.optDouble("latitude"));
                wPoint.setCountry(oWReport.optString("location_type"));
                wPoint.setHours(oWReport.optString("location_type_display"));
                wPoint.setStatus(oWReport.optString("location_type_icon"));
                wPoint.setDepth(oWReport.optDouble("longitude"));
                wPoint.setActive(oWReport.optBoolean("is_official"));
                wPoint.setPhone(oWReport.optString("name"));
                wPoint.setWebsite(oWReport.optString("postcode"));
                wPoint.setEmail(oWReport.optString("region"));
                wPoint.setSource(oWReport.optString("resource_uri"));
                wPoint.setLabel(oWReport.optString("small_image"));
 
                wPoint.setScore(oWReport.optDouble("temperature_average"));
                wPoint.setCapacity(oWReport.optInt("temperature_count"));
                wPoint.setLocation(new LatLng(wPoint.getElevation(), wPoint.getDepth()));
                
                // Distance from the saved location to the water point
                try
                {
                    // The distance is measured from the coordinates read in the constructor, which
                    // are 0,0 when nothing is saved. If the calculation throws, the error is only
                    // logged, altitude is left unset, and the point is still added.
                    wPoint.setAltitude(GeoUtils.distanceBetween(this.latitude, this.longitude, wPoint.getElevation(), wPoint.getDepth()));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                this.waterPoints.add(wPoint);
            }

            // This line is reached only after every element has been parsed, so 1000 means the
            // whole page converted.
            this.result.statusCode = 1000;
            this.result.handler = this;
            return;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.result.statusCode = 9001;
            this.result.message = e.toString();
        }
        return;
    }

    /**
     * Parse comments.
     *
     * @param response the response
     */
    private void parseCommentSubmit(String response)
    {
        try
        {
            Log.v("CommentSubmit: ", response);
            // Unlike the list parser, this uses getString for the text fields. Any missing key
            // fails the whole submit parse with 9001, and only the two numeric fields fall back to
            // 0.0.
            JSONObject oFeedbackResponse = new JSONObject(response.toString());
            
            this.submittedComment = new Feedback();
            this.submittedComment.setTitle(oFeedbackResponse.getString("comment"));
            this.submittedComment.setNotes(oFeedbackResponse.getString("date_created"));
            this.submittedComment.setDate(oFeedbackResponse.getString("resource_uri"));
            this.submittedComment.setSummary(oFeedbackResponse.getString("water_point"));
                        
            boolean hasException = false;
            try
            {
                this.submittedComment.setRating(oFeedbackResponse.getInt("cleanliness"));
            }
            catch(Exception e)
            {
                hasException = true;
            }
            if(hasException)
            {
                // Default to zero
                this.submittedComment.setRating(0.0);
            }
            
            hasException = false;
            try
            {
                this.submittedComment.setAmount(oFeedbackResponse.getInt("temperature"));
            }
            catch(Exception e)
            {
                hasException = true;
            }
            if(hasException)
            {
                // Default to zero
                this.submittedComment.setAmount(0.0);
            }
            
            
            this.result.statusCode = 1000;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.result.statusCode = 9001;
            this.result.message = e.toString();
        }
        
        // Set after the try, so handler points to this loader on both success and failure. This
        // differs from parseWaterPoint and parseWaterPointList, which set it only on success.
        this.result.handler = this;
        return;
    }
    
    /**
     * Parse location report.
     *
     * @param response the response.
     */
    private void parseReportLocation(String response)
    {
        try
        {
            Log.v("ReportLocation: ", response);
            JSONObject oLocationResponse = new JSONObject(response.toString());
            
            this.report = new Contact();
            // Keys map by position, not by name: resource_uri to name, water_point to street,
            // comment to zip, reason to phone. getString makes any missing key fail the parse with
            // 9001.
            this.report.setName(oLocationResponse.getString("resource_uri"));
            this.report.setStreet(oLocationResponse.getString("water_point"));
            this.report.setZip(oLocationResponse.getString("comment"));
            this.report.setPhone(oLocationResponse.getString("reason"));
            
            
            this.result.statusCode = 1000;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.result.statusCode = 9001;
            this.result.message = e.toString();
        }
        
        this.result.handler = this;
        return;
    }

    public final void execute()
    {
        // Request codes: 101 and 102 parse a paged list, 103 parses one point with its comments
        // inline, 104 and 105 use parseWaterPoint, 106 and 107 use parseCommentSubmit, and 108
        // uses parseReportLocation. Any other code leaves the result with status 0.
        switch(this.requestCode)
        {
            case 101:
                this.parseWaterPointList(this.response);
                break;
            case 102:
                this.parseWaterPointList(this.response);
                break;
            case 103:
            {
                // This local copy shadows the field. This branch differs from parseWaterPoint in
                // two ways: it reads the nested comments and it sets active from "is_official".
                // Each comment here uses strict getString, so one incomplete comment fails the
                // whole point with 9001.
                String response = this.response;
                try
                {
                    Log.v("SpecificWaterPoint: ", response);
                     
                    JSONObject oWReport  = new JSONObject(response.toString());
                    
                    this.waterPoint = new WaterPoint();
                    this.waterPoint.setName(oWReport.optString("address"));
                    this.waterPoint.setAddress(oWReport.optString("city"));
                    this.waterPoint.setDistance(oWReport.optDouble("cleanliness_average"));
                    
                    // Now list the reviews which are nested
                    ArrayList listFeedback = new ArrayList();
                    JSONArray oWReviews = oWReport.optJSONArray("comments");
                    if(oWReviews != null)
                    {
                        for(int j=0;j<oWReviews.length();j++)
                        {
                            JSONObject oWReview = oWReviews.optJSONObject(j);
                            
                            Feedback xReview = new Feedback();
                            xReview.setTitle(oWReview.getString("comment"));
                            xReview.setNotes(oWReview.getString("date_created"));
                            xReview.setDate(oWReview.getString("resource_uri"));
                            xReview.setSummary(oWReview.getString("water_point"));
                                        
                            boolean hasException = false;
                            try
                            {
                                xReview.setRating(oWReview.getInt("cleanliness"));
                            }
                            catch(Exception e)
                            {
                                hasException = true;
                            }
                            if(hasException)
                            {
                                // Default to zero
                                xReview.setRating(0.0);
                            }
                            
                            hasException = false;
                            try
                            {
                                xReview.setAmount(oWReview.getInt("temperature"));
                            }
                            catch(Exception e)
                            {
                                hasException = true;
                            }
                            if(hasException)
                            {
                                // Default to zero
                                xReview.setAmount(0.0);
                            }
                            
                            // And add our object to the list of reviews
                            listFeedback.add(xReview);
                        }
                    }
                    this.waterPoint.setReviews(listFeedback);
                                
                    this.waterPoint.setDescription(oWReport.optString("country"));
                    this.waterPoint.setState(oWReport.optString("date_created"));
                    this.waterPoint.setDistrict(oWReport.optString("description"));

                    this.waterPoint.setCity(oWReport.optString("establishment_type"));
                    this.waterPoint.setRegion(oWReport.optString("establishment_type_display"));
                    this.waterPoint.setPostcode(oWReport.optString("image"));
                    this.waterPoint.setElevation(oWReport.optDouble("latitude"));
                    this.waterPoint.setCountry(oWReport.optString("location_type"));
                    this.waterPoint.setHours(oWReport.optString("location_type_display"));
                    this.waterPoint.setStatus(oWReport.optString("location_type_icon"));
                    this.waterPoint.setDepth(oWReport.optDouble("longitude"));
                    this.waterPoint.setActive(oWReport.optBoolean("is_official"));
                    this.waterPoint.setPhone(oWReport.optString("name"));
                    this.waterPoint.setWebsite(oWReport.optString("postcode"));
                    this.waterPoint.setEmail(oWReport.optString("region"));
                    this.waterPoint.setSource(oWReport.optString("resource_uri"));
                    this.waterPoint.setLabel(oWReport.optString("small_image"));
                    
                    this.waterPoint.setScore(oWReport.optDouble("temperature_average"));

                    
                    this.waterPoint.setLocation(new LatLng(this.waterPoint.getElevation(), this.waterPoint.getDepth()));
                    
                    // As in parseWaterPoint, the handler is attached only when the whole point and
                    // all its comments parsed.
                    this.result.statusCode = 1000;
                    this.result.handler = this;
                    
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    this.result.statusCode = 9001;
                    this.result.message = e.toString();
                }

            }
                break;
            case 104:
                this.parseWaterPoint(this.response);
            case 105:
                this.parseWaterPoint(this.response);
                break;
            case 106:
                this.parseCommentSubmit(this.response);
                break;
            case 107:
                this.parseCommentSubmit(this.response);
                break;
            case 108:
                this.parseReportLocation(this.response);
                break;
        }
        return;
    }
 
}
