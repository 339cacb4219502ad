/*
 * Runs a two-page form for adding a water point: a list page with a search field and a submit
 * button, and a detail page where the user enters the address, name, type, ratings and photo.
 * Submit starts a GeocodeTask on the activity's selected location. fillAddress and showDetailForm
 * then load the address into the detail page, create a fresh WaterPoint holding the coordinates,
 * and flip the ViewFlipper forward; cancel calls resetForm to flip back. The rating options,
 * water-type buttons and type spinner write straight into that shared WaterPoint. Save copies the
 * text fields into it, checks the name and water type, and hands it to the LauncherActivity for
 * submission.
 */
package com.renvovia.quench.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.data.model.Feedback;
import com.renvovia.quench.data.model.WaterPoint;
import com.renvovia.quench.support.ActionEditText;
import com.renvovia.quench.support.LocationTypeAdapter;

import java.util.ArrayList;

/**
 * Serves as the click listener for every button and option bound in onActivityCreated, and as the
 * item-selected listener for the type spinner; onClick dispatches on the view id.
 */
public class AddLocationFragment extends Fragment implements
        android.view.View.OnClickListener, AdapterView.OnItemSelectedListener
{
    LinearLayout listPage;
    LinearLayout detailPage;
    Button submitButton;
    ImageButton cancelButton;
    Button saveButton;
    ImageButton currentLocationButton;
    LayoutInflater inflater;
    ViewFlipper flipper;
    /**
     * Inflated layout; every view lookup goes through it, including each star helper call, so it
     * must be set before any of them run.
     */
    public View rootView;
    public ImageView photoView;
    /**
     * Request code sent with the gallery pick intent; CAMERA_REQUEST is the code passed to the
     * activity's takePhoto.
     */
    private static int GALLERY_REQUEST = 1;
    private static int CAMERA_REQUEST = 2;
    LinearLayout galleryButton;
    LinearLayout cameraButton;
    TextView descriptionView;
    EditText searchField;
    EditText nameField;
    EditText streetField;
    EditText cityField;
    EditText regionField;
    EditText postalField;
    EditText countryField;
    /**
     * Draft record filled while the detail page is open. Form values go into these WaterPoint
     * fields: country holds the water type, distance the cleanliness level 1 to 3, score the
     * temperature level 1 to 3, city the type value, and phone the location name. A new instance
     * is made in onActivityCreated and showDetailForm, but not in resetForm.
     */
    public WaterPoint location;
    LinearLayout warmOption;
    LinearLayout coolOption;
    LinearLayout coldOption;
    LinearLayout veryCleanOption;
    LinearLayout somewhatCleanOption;
    LinearLayout dirtyOption;
    /**
     * 0 while the list page shows; 1 after showDetailForm flips to the detail page; resetForm sets
     * it back to 0.
     */
    public int formState = 0;
    LauncherActivity activity;
    ScrollView scrollView;
    Button refillButton;
    Button fountainButton;
    ActionEditText commentField;
    Spinner typeSpinner;
    /**
     * Labels shown by the spinner and the value stored for each. The two lists are parallel, so
     * index i of typeLabels must match index i of typeValues; index 0 is the prompt, with an empty
     * value.
     */
    ArrayList typeLabels;
    ArrayList typeValues;

    // Fills the detail page with a resolved address and flips to it.
    void showDetailForm(String city, String region, String postalCode,
            String country)
    {
        // Opens the detail page at its top rather than where the last form was left.
        this.scrollView.scrollTo(0, 0);
        this.nameField.setText("");
        this.streetField.setText("");
        this.cityField.setText(city);
        this.regionField.setText(region);
        this.postalField.setText(postalCode);
        this.countryField.setText(country);
        this.commentField.setText("");
        this.location = new WaterPoint();
        this.photoView.setImageBitmap(null);

        // Clears the selected look of all six rating options; the star icons are not touched here,
        // unlike in resetForm.
        warmOption.setBackgroundResource(R.drawable.add_location_option);
        coolOption.setBackgroundResource(R.drawable.add_location_option);
        coldOption.setBackgroundResource(R.drawable.add_location_option);
        veryCleanOption.setBackgroundResource(R.drawable.add_location_option);
        dirtyOption.setBackgroundResource(R.drawable.add_location_option);
        somewhatCleanOption
                .setBackgroundResource(R.drawable.add_location_option);

        // Neither water-type button looks selected, since the new location has no water type until
        // selectWaterType runs.
        this.refillButton
                .setBackgroundResource(R.drawable.button_header_right);
        this.fountainButton
                .setBackgroundResource(R.drawable.button_header_right);

        this.photoView.setImageBitmap(null);

        // Rebuilt with the same entries as in onActivityCreated(). Setting a fresh adapter puts the spinner back
        // on the prompt row.
        typeValues = new ArrayList();
        typeValues.add("");
        typeValues.add("restaurant-bar");
        typeValues.add("retail-store");
        typeValues.add("community-center");
        typeValues.add("outdoor");
        typeValues.add("other");

        typeLabels = new ArrayList();
        typeLabels.add("Select type...");
        typeLabels.add("Restaurant/Bar");
        typeLabels.add("Retail Store");
        typeLabels.add("Community Center");
        typeLabels.add("Outdoor");
        typeLabels.add("Other");

        typeSpinner.setAdapter(new LocationTypeAdapter(this.activity, typeLabels));
        typeSpinner.setOnItemSelectedListener(this);

        // Slides the detail page in from the left (x from -1 to 0 of the parent width) and, below,
        // the list page out to the right (0 to 1), each over 200 ms with an accelerating curve;
        // resetForm uses the mirror image.
        this.flipper.setInAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
        this.flipper.getInAnimation().setDuration(200);
        this.flipper.getInAnimation().setInterpolator(
                new AccelerateInterpolator());

        // configure the animation when a screen goes away
        this.flipper.setOutAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
        this.flipper.getOutAnimation().setDuration(200);
        this.flipper.getOutAnimation().setInterpolator(
                new AccelerateInterpolator());
        this.flipper.setAnimationCacheEnabled(false);
        // Assumes the list page is currently showing, as formState 0 indicates.
        this.flipper.showNext();

        // This WaterPoint is the one save submits. Latitude goes into elevation and longitude into
        // depth, both read from the activity's selectedLocation, which must be non-null here.
        this.location = new WaterPoint();
        this.location.setElevation(this.activity.selectedLocation.getLatitude());
        this.location.setDepth(this.activity.selectedLocation.getLongitude());

        this.formState = 1;
    }
    
    /**
     * Takes the reverse-geocoded parts from GeocodeTask, flips to the detail page and puts the
     * street number and name into the street field.
     */
    static void fillAddress(AddLocationFragment owner, String number, String name,
            String postalCode, String country)
    {
        // City and region are passed as empty strings, so those fields start blank; only the
        // postal code and country come from the arguments.
        owner.showDetailForm("", "", postalCode, country);
        // Joins the parts with a space and trims, so an empty part leaves no stray space: number
        // "" and name "Main St" give "Main St". This must run after showDetailForm, which clears
        // this field.
        owner.streetField.setText((number + " " + name).trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // With no container the layout has no parent. Otherwise it takes the container's layout
        // params but is not attached, because the fragment manager adds the returned view itself.
        if (container == null) {
            this.inflater = inflater;

            rootView = inflater.inflate(R.layout.addlocation, null, true);

            return rootView;
        } else {
            this.inflater = inflater;

            rootView = inflater
                    .inflate(R.layout.addlocation, container, false);

            this.getView();

            return rootView;
        }

    }

    /**
     * Flips back to the list page with the mirror of showDetailForm's slide. Then it clears the
     * water-type buttons, all six rating options with their stars, and the photo. The location's
     * fields, the text fields and the spinner are left as they are; showDetailForm replaces or
     * clears them the next time the detail page opens.
     */
    public void resetForm()
    {
        this.flipper.setInAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
        this.flipper.getInAnimation().setDuration(200);
        this.flipper.getInAnimation().setInterpolator(
                new AccelerateInterpolator());

        // configure the animation when a screen goes away
        this.flipper.setOutAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
        this.flipper.getOutAnimation().setDuration(200);
        this.flipper.getOutAnimation().setInterpolator(
                new AccelerateInterpolator());
        this.flipper.setAnimationCacheEnabled(false);
        // Assumes the detail page is showing; the cancel button is what calls this.
        this.flipper.showPrevious();

        this.refillButton
                .setBackgroundResource(R.drawable.button_header_right);
        this.fountainButton
                .setBackgroundResource(R.drawable.button_header_right);

        // reset temperature rating
        warmOption.setBackgroundResource(R.drawable.add_location_option);
        coolOption.setBackgroundResource(R.drawable.add_location_option);
        coldOption.setBackgroundResource(R.drawable.add_location_option);

        // reset cleanliness rating
        veryCleanOption.setBackgroundResource(R.drawable.add_location_option);
        dirtyOption.setBackgroundResource(R.drawable.add_location_option);
        somewhatCleanOption
                .setBackgroundResource(R.drawable.add_location_option);

        // Empties every star icon, which showDetailForm does not do, so stars lit before a cancel
        // do not carry into the next form.
        this.setColdStars(false);
        this.setCoolStars(false);
        this.setWarmStars(false);

        this.setVeryCleanStars(false);
        this.setSomewhatCleanStars(false);
        this.setDirtyRating(false);

        this.photoView.setImageBitmap(null);

        this.formState = 0;
    }

    @Override
    public void onAttach(Activity activity)
    {
        // The cast requires the host to be a LauncherActivity; any other activity throws
        // ClassCastException here. The reference is used for the map, location, photo and
        // submission calls.
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Needs rootView already set by onCreateView(...), since every view is looked up in it.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The other methods work through the fields bound here, so none of them may run before
        // this method has.
        flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        scrollView = (ScrollView) rootView
                .findViewById(R.id.addLocationScrollView);

        listPage = (LinearLayout) rootView.findViewById(R.id.addlocationPage);
        detailPage = (LinearLayout) rootView
                .findViewById(R.id.addlocationDetailPage);

        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        photoView = (ImageView) rootView.findViewById(R.id.addphoto);
        galleryButton = (LinearLayout) rootView.findViewById(R.id.fromGallery);
        cameraButton = (LinearLayout) rootView.findViewById(R.id.takePicture);

        descriptionView = (TextView) rootView
                .findViewById(R.id.add_location_description);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        cancelButton = (ImageButton) rootView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        saveButton = (Button) rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        currentLocationButton = (ImageButton) rootView
                .findViewById(R.id.addLocationCurrentLocation);
        currentLocationButton.setOnClickListener(this);

        nameField = (EditText) rootView.findViewById(R.id.locationName);
        // Each text field gets its own listener holding this fragment. Those listeners read the
        // fields directly, so the fields must stay package-visible.
        nameField.setOnClickListener(new NameFieldClickListener(this));
        streetField = (EditText) rootView.findViewById(R.id.streetName);
        streetField.setOnClickListener(new StreetCursorListener(this));
        cityField = (EditText) rootView.findViewById(R.id.cityName);
        cityField.setOnClickListener(new CityCursorListener(this));
        regionField = (EditText) rootView.findViewById(R.id.regionName);
        regionField.setOnClickListener(new RegionCursorListener(this));
        postalField = (EditText) rootView.findViewById(R.id.postalCode);
        postalField.setOnClickListener(new PostalCursorListener(this));
        countryField = (EditText) rootView.findViewById(R.id.countryName);
        countryField.setOnClickListener(new CountryCursorListener(this));

        commentField = (ActionEditText) rootView
                .findViewById(R.id.addlocationcomment);
        // The comment field's editor action goes to SearchActionListener; the search field's goes
        // to KeywordSubmitListener below.
        commentField.setOnEditorActionListener(new SearchActionListener(this));
        commentField.setOnClickListener(new CommentCursorListener(this));

        warmOption = (LinearLayout) rootView.findViewById(R.id.warm);
        warmOption.setOnClickListener(this);
        coolOption = (LinearLayout) rootView.findViewById(R.id.cool);
        coolOption.setOnClickListener(this);
        coldOption = (LinearLayout) rootView.findViewById(R.id.cold);
        coldOption.setOnClickListener(this);
        dirtyOption = (LinearLayout) rootView.findViewById(R.id.dirty);
        dirtyOption.setOnClickListener(this);
        fountainButton = (Button) rootView.findViewById(R.id.fountain);
        fountainButton.setOnClickListener(this);
        refillButton = (Button) rootView.findViewById(R.id.refill);
        refillButton.setOnClickListener(this);
        somewhatCleanOption = (LinearLayout) rootView
                .findViewById(R.id.somewhatclean);
        somewhatCleanOption.setOnClickListener(this);
        veryCleanOption = (LinearLayout) rootView.findViewById(R.id.veryclean);
        veryCleanOption.setOnClickListener(this);
        
        typeSpinner = (Spinner) rootView.findViewById(R.id.location_type_spinner);
        
        // Same entries and order as in showDetailForm. onItemSelected maps a spinner position into
        // typeValues, so position 2 stores "retail-store".
        typeValues = new ArrayList();
        typeValues.add("");
        typeValues.add("restaurant-bar");
        typeValues.add("retail-store");
        typeValues.add("community-center");
        typeValues.add("outdoor");
        typeValues.add("other");
        
        typeLabels = new ArrayList();
        typeLabels.add("Select type...");
        typeLabels.add("Restaurant/Bar");
        typeLabels.add("Retail Store");
        typeLabels.add("Community Center");
        typeLabels.add("Outdoor");
        typeLabels.add("Other");
        
        // Gives the rating, water-type and spinner handlers a WaterPoint to write into even before
        // showDetailForm has run.
        location = new WaterPoint();     
        
        typeSpinner.setAdapter(new LocationTypeAdapter(this.activity, typeLabels));
        typeSpinner.setOnItemSelectedListener(this);

        searchField = (EditText) rootView.findViewById(R.id.addLocationSearch);
        // Makes the keyboard show a search action, which KeywordSubmitListener receives.
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setOnEditorActionListener(new KeywordSubmitListener(this));
        searchField.setOnClickListener(new SearchFieldClickListener(this));

        // Runs last, after every view is bound.
        this.activity.initSupportMap();
    }

    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; an id not listed here does nothing.
        int id = v.getId();
        if (id == R.id.submit) {
            // Starts a GeocodeTask for this fragment with the activity's selectedLocation as its
            // single argument; the (byte) 0 is passed through as is.
            GeocodeTask geocodeTask = new GeocodeTask(this, (byte) 0);
            geocodeTask.execute(new android.location.Location[] { this.activity.selectedLocation });

        } else if (id == R.id.save) {
            // Save copies the address fields into the location, then checks, in order, for a
            // non-empty name and then a water type in country. The first failed check shows its
            // toast and nothing is submitted.
            if (this.location != null) {
                Feedback feedback = new Feedback();
                // Street, region, country, city and postal code go into name, email, description,
                // address and website; name is then overwritten with the location's
                // formatAddress() result.
                this.location.setName(streetField.getText().toString());
                this.location.setEmail(regionField.getText().toString());
                this.location.setDescription(countryField.getText().toString());
                this.location.setAddress(cityField.getText().toString());
                this.location.setWebsite(postalField.getText().toString());
                this.location.setName(this.location.formatAddress());
                if (this.nameField.getText().toString().length() > 0) {
                    // The name the user typed is stored through setPhone.
                    this.location.setPhone(this.nameField.getText().toString());
                    // A null country is taken to mean no water type was picked; selectWaterType is
                    // the only writer of country here.
                    if (this.location.getCountry() != null) {
                        // submit comment
                        if ((this.location.getDistance() > 0 || this.location.getScore() > 0)
                                && this.commentField.getText().toString()
                                        .length() > 0) {
                            // Feedback is sent only when a comment is typed and at least one
                            // rating is set. For example, cleanliness 2, temperature 0 and comment
                            // "clean tap" submit with rating 2 and amount 0. The same ratings with
                            // an empty comment call submitWaterPoint alone.
                            feedback.setTitle(this.commentField.getText().toString());
                            feedback.setRating(this.location.getDistance());
                            feedback.setAmount(this.location.getScore());
                            this.activity.submitWaterPointWithComment(
                                    this.location, feedback);
                        } else {
                            this.activity.submitWaterPoint(this.location);
                        }
                    } else {
                        Toast.makeText(activity,
                                "Please select Refill Location or Water Fountain!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            "Location name can not be empty!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.cancel) {
            // Flips back to the list page but keeps the location's ratings and water type; the
            // next showDetailForm replaces the location.
            this.resetForm();
        } else if (id == R.id.fromGallery) {
            Intent galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Started from the activity, so the result goes to the activity's onActivityResult
            // with request code 1, not to this fragment.
            this.activity.startActivityForResult(galleryIntent, GALLERY_REQUEST);
        } else if (id == R.id.takePicture) {
            this.activity.takePhoto(CAMERA_REQUEST);
        } else if (id == R.id.warm) {
            // Temperature and cleanliness levels run 0 to 2 here and are stored as 1 to 3; refill
            // and fountain are water types 0 and 1.
            this.setTemperature(0);
        } else if (id == R.id.cool) {
            this.setTemperature(1);
        } else if (id == R.id.cold) {
            this.setTemperature(2);
        } else if (id == R.id.dirty) {
            this.setCleanliness(0);
        } else if (id == R.id.somewhatclean) {
            this.setCleanliness(1);
        } else if (id == R.id.veryclean) {
            this.setCleanliness(2);
        } else if (id == R.id.refill) {
            this.selectWaterType(0);
        } else if (id == R.id.fountain) {
            this.selectWaterType(1);
        } else if (id == R.id.addLocationCurrentLocation) {
            try {
                // Any exception from restoreSelectedLocation is printed and swallowed, so the
                // click then has no further effect.
                this.activity.restoreSelectedLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores "refill-station" or "water-fountain" in the location's country and highlights only
     * the matching button. A type other than 0 or 1 changes nothing. Tapping the selected button
     * again keeps it selected, unlike the rating options.
     */
    private void selectWaterType(int type)
    {
        if (type == 0) {
            this.location.setCountry("refill-station");
            this.refillButton
                    .setBackgroundResource(R.drawable.button_refill_location);
            this.fountainButton
                    .setBackgroundResource(R.drawable.button_header_right);
        } else if (type == 1) {
            this.location.setCountry("water-fountain");
            this.fountainButton
                    .setBackgroundResource(R.drawable.button_fountain_location);
            this.refillButton
                    .setBackgroundResource(R.drawable.button_header_right);
        }
    }

    /**
     * Toggles one of three cleanliness levels, stored in the location's distance as level + 1.
     * Tapping the level already stored clears it: with distance 2, tapping somewhat clean (level
     * 1) sets distance 0 and empties all three options. Tapping very clean instead sets distance 3
     * and lights only its three stars.
     */
    private void setCleanliness(int level)
    {
        if (this.location.getDistance() == (level + 1)) {
            this.location.setDistance(0);
            dirtyOption.setBackgroundResource(R.drawable.add_location_option);
            this.setDirtyRating(false);
            somewhatCleanOption
                    .setBackgroundResource(R.drawable.add_location_option);
            this.setSomewhatCleanStars(false);
            veryCleanOption.setBackgroundResource(R.drawable.add_location_option);
            this.setVeryCleanStars(false);
        } else {
            if (level == 0) {
                dirtyOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setDirtyRating(true);
                somewhatCleanOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setSomewhatCleanStars(false);
                veryCleanOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setVeryCleanStars(false);
                this.location.setDistance(1);
            } else if (level == 1) {
                somewhatCleanOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setSomewhatCleanStars(true);
                dirtyOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setDirtyRating(false);
                veryCleanOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setVeryCleanStars(false);
                this.location.setDistance(2);
            } else if (level == 2) {
                veryCleanOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setVeryCleanStars(true);
                dirtyOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setDirtyRating(false);
                somewhatCleanOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setSomewhatCleanStars(false);
                this.location.setDistance(3);
            }
        }
    }

    /**
     * Star views are looked up in rootView on each call, so this needs the inflated view. Dirty
     * has one star, somewhat clean two and very clean three.
     */
    private void setDirtyRating(boolean full)
    {
        ImageView star1 = (ImageView) rootView
                .findViewById(R.id.dirty_star1);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }

    /**
     * Same toggle as setCleanliness, using the location's score. Warm, cool and cold are levels 0,
     * 1 and 2, stored as 1, 2 and 3 and shown with one, two and three stars. With score 3, tapping
     * cold clears score to 0, while tapping warm sets score 1.
     */
    private void setTemperature(int level)
    {
        if (this.location.getScore() == (level + 1)) {
            this.location.setScore(0);
            warmOption.setBackgroundResource(R.drawable.add_location_option);
            this.setWarmStars(false);
            coolOption.setBackgroundResource(R.drawable.add_location_option);
            this.setCoolStars(false);
            coldOption.setBackgroundResource(R.drawable.add_location_option);
            this.setColdStars(false);
        } else {
            if (level == 0) {
                this.location.setScore(1);

                warmOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setWarmStars(true);
                coolOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setCoolStars(false);
                coldOption.setBackgroundResource(R.drawable.add_location_option);
                this.setColdStars(false);
            } else if (level == 1) {
                this.location.setScore(2);

                coolOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setCoolStars(true);
                warmOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setWarmStars(false);
                coldOption.setBackgroundResource(R.drawable.add_location_option);
                this.setColdStars(false);
            } else if (level == 2) {
                this.location.setScore(3);

                coldOption
                        .setBackgroundResource(R.drawable.add_location_option_selected);
                this.setColdStars(true);
                coolOption
                        .setBackgroundResource(R.drawable.add_location_option);
                this.setCoolStars(false);
                warmOption.setBackgroundResource(R.drawable.add_location_option);
                this.setWarmStars(false);
            }
        }
    }

    /**
     * Fills or empties both somewhat-clean stars together; no partial state is shown.
     */
    private void setSomewhatCleanStars(boolean full)
    {
        ImageView star1 = (ImageView) rootView
                .findViewById(R.id.somewhatclean_star1);
        ImageView star2 = (ImageView) rootView
                .findViewById(R.id.somewhatclean_star2);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
            star2.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
            star2.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }

    private void setVeryCleanStars(boolean full)
    {
        ImageView star1 = (ImageView) rootView
                .findViewById(R.id.veryclean_star1);
        ImageView star2 = (ImageView) rootView
                .findViewById(R.id.veryclean_star2);
        ImageView star3 = (ImageView) rootView
                .findViewById(R.id.veryclean_star3);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
            star2.setImageResource(R.drawable.icon_rate_star_full);
            star3.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
            star2.setImageResource(R.drawable.icon_rate_star_empty);
            star3.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }

    private void setWarmStars(boolean full)
    {
        ImageView star1 = (ImageView) rootView.findViewById(R.id.warm_star1);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }

    private void setCoolStars(boolean full)
    {
        ImageView star1 = (ImageView) rootView.findViewById(R.id.cool_star1);
        ImageView star2 = (ImageView) rootView.findViewById(R.id.cool_star2);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
            star2.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
            star2.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }

    /**
     * The three cold stars are set as one unit, matching the top temperature level, score 3.
     */
    private void setColdStars(boolean full)
    {
        ImageView star1 = (ImageView) rootView.findViewById(R.id.cold_star1);
        ImageView star2 = (ImageView) rootView.findViewById(R.id.cold_star2);
        ImageView star3 = (ImageView) rootView.findViewById(R.id.cold_star3);

        if (full) {
            star1.setImageResource(R.drawable.icon_rate_star_full);
            star2.setImageResource(R.drawable.icon_rate_star_full);
            star3.setImageResource(R.drawable.icon_rate_star_full);
        } else {
            star1.setImageResource(R.drawable.icon_rate_star_empty);
            star2.setImageResource(R.drawable.icon_rate_star_empty);
            star3.setImageResource(R.drawable.icon_rate_star_empty);
        }
    }
    
    /**
     * Stores the typeValues entry at the chosen position in the location's city; position 0, the
     * prompt, stores an empty string. Needs a non-null location, which onActivityCreated creates
     * before this listener is set.
     */
    public void onItemSelected(AdapterView parentView, View itemView, int position, long id)
    {
        this.location.setCity((String)this.typeValues.get(position));        
    }

    /**
     * Leaves the last stored type unchanged.
     */
    public void onNothingSelected(AdapterView parentView) {}
}
