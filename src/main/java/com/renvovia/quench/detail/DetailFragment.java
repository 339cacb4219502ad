/*
 * Shows one water point's details and lets the user rate and comment on it, or report a problem
 * with it. The detail, review and report screens sit in one ViewFlipper, and pageState records
 * which is open (0 detail, 1 review, 2 report). The calls must come in order: onAttach stores the
 * host activity, onCreateView inflates the root view v, onActivityCreated sets up the image loader
 * and binds every view, and showLocation must then load a WaterPoint before any click, because
 * onClick reads location. The single onClick switch fills a Feedback or Contact object as the user
 * taps, then hands the finished object or its fields to LauncherActivity.
 */
package com.renvovia.quench.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.data.QuenchPaths;
import com.renvovia.quench.data.model.Contact;
import com.renvovia.quench.data.model.Feedback;
import com.renvovia.quench.data.model.WaterPoint;
import com.renvovia.quench.support.ActionEditText;
import com.renvovia.quench.support.LocationTypeAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment is the click listener for most controls and the item-selected listener for the
 * report reason spinner, so both callbacks share the review and locationReport state.
 */
public class DetailFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Passed to the activity's startActivityForResult and takePhoto, so the picked or captured
	 * image comes back to the activity, not to this fragment.
	 */
	private static int gallery_request_code = 1;
	private static int camera_request_code = 2;
	TextView header_title;
	TextView review_header_title;
	TextView address_text;
	TextView temperature_rating_text;
	TextView cleanliness_rating_text;
	TextView location_type_text;
	TextView establishment_type_text;
	ImageView photo;
	ImageView review_image;
	ImageButton back;
	ImageButton reviewCancel;
	ImageButton reportCancel;
	ImageView cleanlinessStar1;
	ImageView cleanlinessStar2;
	ImageView cleanlinessStar3;
	ImageView temperatureStar1;
	ImageView temperatureStar2;
	ImageView temperatureStar3;
	Button addComment;
	Button reportLocation;
	Button submitReport;
	ActionEditText commentText;
	/**
	 * Built by showLocation from the location's text fields and shown again as the address on the
	 * review page; it stays empty until showLocation first runs.
	 */
	String commentSummary = "";
	ActionEditText reportLocationText;
	LauncherActivity activity;
	WaterPoint location;
	TextView review_name;
	TextView review_address;
	/**
	 * A new Feedback is made each time the review page opens; rating and amount stay 0 until an
	 * option is tapped, which addcomment treats as no rating.
	 */
	Feedback review;
	/**
	 * Made when the report page opens; street holds the location's source, zip the free text, and
	 * phone the reason code picked in the spinner.
	 */
	Contact locationReport;
	Spinner reason_spinner;
	/**
	 * Parallel to reason_labels: the spinner shows labels[i], and onItemSelected stores codes[i].
	 */
	ArrayList reason_codes;
	ArrayList reason_labels;
	LinearLayout officialLayout;
	LinearLayout review_layout;
	LinearLayout fromGalleryLayout;
	LinearLayout takepictureLayout;
	LinearLayout getDirectionsLayout;
	LinearLayout detailPage;
	LinearLayout reviewPage;
	LinearLayout reportPage;
	LinearLayout warmLayout;
	LinearLayout coolLayout;
	LinearLayout coldLayout;
	LinearLayout dirtyLayout;
	LinearLayout somewhatcleanLayout;
	LinearLayout vcleanLayout;
	LinearLayout commentFields;
	LinearLayout commentList;
	ScrollView detailScroll;
	ScrollView reviewScroll;
	ScrollView reportScroll;
	/**
	 * Set to 0 on detail, 1 on review and 2 on report by the methods that switch pages.
	 */
	public int pageState = 0;
	ViewFlipper detailFlipper;
	WebView mapWV;
	LayoutInflater inflater;
	/**
	 * Root view from onCreateView; every findViewById in this class searches it, so nothing can be
	 * bound before onCreateView.
	 */
	View v;

	/**
	 * Chooses the action by the clicked view's id; the review and report branches flip forward one
	 * flipper child, and the cancel methods flip back one.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			activity.showFirstPage();
			pageState = 0;
		} else if (v.getId() == R.id.review) {
			WaterPoint wp = location;
			commentText.setText("");
			review_address.setText(commentSummary);
			review_name.setText(wp.getPhone());

			// Cleared first so a location with no photo URL does not keep showing the last
			// location's image.
			review_image.setImageBitmap(null);
			if (wp.getPostcode() != null && wp.getPostcode().length() > 0) {
				imageLoader.displayImage(wp.getPostcode(), review_image, options);
			}

			// A fresh Feedback starts with no ratings, so all six option backgrounds and star rows
			// are reset to match it.
			vcleanLayout.setBackgroundResource(R.drawable.add_location_option);
			dirtyLayout.setBackgroundResource(R.drawable.add_location_option);
			somewhatcleanLayout
					.setBackgroundResource(R.drawable.add_location_option);
			warmLayout.setBackgroundResource(R.drawable.add_location_option);
			coolLayout.setBackgroundResource(R.drawable.add_location_option);
			coldLayout.setBackgroundResource(R.drawable.add_location_option);

			setVeryCleanStars(false);
			setDirtyStars(false);
			setSomewhatCleanStars(false);
			setWarmStars(false);
			setCoolStars(false);
			setColdStars(false);

			reviewPage.setVisibility(View.VISIBLE);
			review = new Feedback();
			// The summary carries the location's source so the submitted feedback can be tied to
			// it.
			review.setSummary(wp.getSource());
			reviewScroll.smoothScrollTo(0, 0);
			detailFlipper.showNext();
			pageState = 1;
		} else if (v.getId() == R.id.review_cancel) {
			cancelReview();
		} else if (v.getId() == R.id.warm) {
			// The three temperature and three cleanliness options pass an index 0 to 2, which the
			// setters store as 1 to 3.
			setTemperatureRating(0);
		} else if (v.getId() == R.id.cool) {
			setTemperatureRating(1);
		} else if (v.getId() == R.id.cold) {
			setTemperatureRating(2);
		} else if (v.getId() == R.id.dirty) {
			setCleanlinessRating(0);
		} else if (v.getId() == R.id.somewhatclean) {
			setCleanlinessRating(1);
		} else if (v.getId() == R.id.veryclean) {
			setCleanlinessRating(2);
		} else if (v.getId() == R.id.addcomment) {
			// review is null until the review page has opened once, so a tap before that does
			// nothing.
			if (review != null) {
				review.setTitle(commentText.getText().toString());
				// Text is required only when both ratings are unset; for example rating 2, amount
				// 0 and an empty comment still submits.
				if (review.getRating() == 0 && review.getAmount() == 0) {
					if (review.getTitle() != null) {
						if (review.getTitle().length() > 0) {
							activity.submitComment(review);
						} else {
							Toast.makeText(activity, "Comment can not be empty!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "Comment can not be empty!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					activity.submitComment(review);
				}
			}
		} else if (v.getId() == R.id.reportLocation) {
			// Index 0 is a placeholder with an empty code, so leaving the spinner on "Select
			// Reason..." gives an empty reason that submit rejects.
			reason_codes = new ArrayList();
			reason_codes.add("");
			reason_codes.add("bad-coordinates");
			reason_codes.add("business-permanently-closed");
			reason_codes.add("refused-to-give-free-water");
			reason_codes.add("broken-fountain");
			reason_codes.add("request-change-to-info");
			reason_codes.add("other");
			reason_labels = new ArrayList();
			reason_labels.add("Select Reason...");
			reason_labels.add("Bad coordinates/nothing here");
			reason_labels.add("Business permanently closed");
			reason_labels.add("Refused to give free water");
			reason_labels.add("Broken fountain");
			reason_labels.add("Request change to info/photo");
			reason_labels.add("Other");
			locationReport = new Contact();
			locationReport.setStreet(location.getSource());

			// Adapter and listener are set on each open, and the lists are rebuilt each time, so
			// the spinner always matches reason_codes.
			reason_spinner.setAdapter(new LocationTypeAdapter(activity,
					reason_labels));
			reason_spinner.setOnItemSelectedListener(this);

			reportLocationText.setText("");
			// Only the report page is made visible before flipping, so the review page is hidden.
			reviewPage.setVisibility(View.GONE);
			reportPage.setVisibility(View.VISIBLE);
			reportScroll.smoothScrollTo(0, 0);
			detailFlipper.showNext();
			pageState = 2;
		} else if (v.getId() == R.id.getDirections) {
			// Passes the same elevation and depth pair that showLocation uses as the map center,
			// plus the activity's current latitude and longitude.
			activity.showDirectionPicker(location.getElevation(),
					location.getDepth(), activity.latitude,
					activity.longitude);
		} else if (v.getId() == R.id.report_location_cancel) {
			cancelReportLocation();
		} else if (v.getId() == R.id.submitReportLocation) {
			// The free text is read only at submit; the reason code is already in phone, set by
			// onItemSelected, and a null or empty reason shows a toast instead of submitting.
			if (locationReport != null) {
				locationReport.setZip(reportLocationText.getText().toString());
				if (locationReport.getPhone() != null) {
					if (locationReport.getPhone().length() > 0) {
						activity.submitReport(locationReport.getStreet(),
								locationReport.getZip(),
								locationReport.getPhone());
					} else {
						Toast.makeText(activity, "Reason can not be empty!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "Reason can not be empty!",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == R.id.fromGallery) {
			// ACTION_PICK on external image content opens an image picker; the result goes to the
			// activity under gallery_request_code.
			Intent it = new Intent(
					android.content.Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(it, gallery_request_code);
		} else if (v.getId() == R.id.takePicture) {
			activity.takePhoto(camera_request_code);
		}
	}

	/**
	 * Maps n (0 dirty, 1 somewhat clean, 2 very clean) to rating n+1, and tapping the selected
	 * option again clears it. For example, with rating 2, tapping n=1 finds 2 == 1+1 and resets
	 * everything to 0, while tapping n=2 sets rating 3 and highlights only very clean. An n
	 * outside 0 to 2 changes nothing unless it matches the current rating.
	 */
	private void setCleanlinessRating(int n) {
		if (review.getRating() == (n + 1)) {
			review.setRating(0);

			dirtyLayout.setBackgroundResource(R.drawable.add_location_option);
			setDirtyStars(false);
			somewhatcleanLayout
					.setBackgroundResource(R.drawable.add_location_option);
			setSomewhatCleanStars(false);
			vcleanLayout.setBackgroundResource(R.drawable.add_location_option);
			setVeryCleanStars(false);
		} else {
			if (n == 0) {
				dirtyLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setDirtyStars(true);
				somewhatcleanLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setSomewhatCleanStars(false);
				vcleanLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setVeryCleanStars(false);
				review.setRating(1);
			} else if (n == 1) {
				somewhatcleanLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setSomewhatCleanStars(true);
				dirtyLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setDirtyStars(false);
				vcleanLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setVeryCleanStars(false);
				review.setRating(2);
			} else if (n == 2) {
				vcleanLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setVeryCleanStars(true);
				dirtyLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setDirtyStars(false);
				somewhatcleanLayout
						.setBackgroundResource(R.drawable.add_location_option);
				setSomewhatCleanStars(false);
				review.setRating(3);
			}
		}
	}

	/**
	 * Same toggle as setCleanlinessRating, but on the feedback's amount: warm 1, cool 2, cold 3,
	 * with 0 meaning unset after a second tap on the same option.
	 */
	private void setTemperatureRating(int n) {
		if (review.getAmount() == (n + 1)) {
			review.setAmount(0);

			warmLayout.setBackgroundResource(R.drawable.add_location_option);
			setWarmStars(false);
			coolLayout.setBackgroundResource(R.drawable.add_location_option);
			setCoolStars(false);
			coldLayout.setBackgroundResource(R.drawable.add_location_option);
			setColdStars(false);
		} else {
			if (n == 0) {
				review.setAmount(1);
				warmLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setWarmStars(true);
				coolLayout.setBackgroundResource(R.drawable.add_location_option);
				setCoolStars(false);
				coldLayout.setBackgroundResource(R.drawable.add_location_option);
				setColdStars(false);
			} else if (n == 1) {
				review.setAmount(2);
				coolLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setCoolStars(true);
				warmLayout.setBackgroundResource(R.drawable.add_location_option);
				setWarmStars(false);
				coldLayout.setBackgroundResource(R.drawable.add_location_option);
				setColdStars(false);
			} else if (n == 2) {
				review.setAmount(3);
				coldLayout
						.setBackgroundResource(R.drawable.add_location_option_selected);
				setColdStars(true);
				coolLayout.setBackgroundResource(R.drawable.add_location_option);
				setCoolStars(false);
				warmLayout.setBackgroundResource(R.drawable.add_location_option);
				setWarmStars(false);
			}
		}
	}

	/**
	 * Each option's star row has as many stars as its level (dirty one, somewhat clean two, very
	 * clean three), looked up through v on each call.
	 */
	private void setDirtyStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.dirty_star1);
		if (selected) {
			star1.setImageResource(R.drawable.icon_rate_star_full);
		} else {
			star1.setImageResource(R.drawable.icon_rate_star_empty);
		}
	}

	private void setSomewhatCleanStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.somewhatclean_star1);
		ImageView star2 = (ImageView) v.findViewById(R.id.somewhatclean_star2);
		if (selected) {
			star1.setImageResource(R.drawable.icon_rate_star_full);
			star2.setImageResource(R.drawable.icon_rate_star_full);
		} else {
			star1.setImageResource(R.drawable.icon_rate_star_empty);
			star2.setImageResource(R.drawable.icon_rate_star_empty);
		}
	}

	private void setVeryCleanStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.veryclean_star1);
		ImageView star2 = (ImageView) v.findViewById(R.id.veryclean_star2);
		ImageView star3 = (ImageView) v.findViewById(R.id.veryclean_star3);
		if (selected) {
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
	 * The temperature star rows follow the same pattern: warm one star, cool two, cold three.
	 */
	private void setWarmStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.warm_star1);
		if (selected) {
			star1.setImageResource(R.drawable.icon_rate_star_full);
		} else {
			star1.setImageResource(R.drawable.icon_rate_star_empty);
		}
	}

	private void setCoolStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.cool_star1);
		ImageView star2 = (ImageView) v.findViewById(R.id.cool_star2);
		if (selected) {
			star1.setImageResource(R.drawable.icon_rate_star_full);
			star2.setImageResource(R.drawable.icon_rate_star_full);
		} else {
			star1.setImageResource(R.drawable.icon_rate_star_empty);
			star2.setImageResource(R.drawable.icon_rate_star_empty);
		}
	}

	private void setColdStars(boolean selected) {
		ImageView star1 = (ImageView) v.findViewById(R.id.cold_star1);
		ImageView star2 = (ImageView) v.findViewById(R.id.cold_star2);
		ImageView star3 = (ImageView) v.findViewById(R.id.cold_star3);
		if (selected) {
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
	 * Both paths inflate main_detail and keep the result in v. With no container there is no
	 * parent to supply layout params, so the layout's root params are not applied.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		this.inflater = inflater;
		if (container == null) {
			rootView = inflater.inflate(R.layout.main_detail, null, true);
			v = rootView;
			return rootView;
		}
		rootView = inflater.inflate(R.layout.main_detail, container, false);
		v = rootView;
		return rootView;
	}

	/**
	 * Hides both secondary pages, scrolls the detail view to the top and steps the flipper back to
	 * the detail screen.
	 */
	public void cancelReview() {
		reviewPage.setVisibility(View.GONE);
		reportPage.setVisibility(View.GONE);
		detailScroll.smoothScrollTo(0, 0);
		detailFlipper.showPrevious();
		pageState = 0;
	}

	/**
	 * The cast requires the host to be a LauncherActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (LauncherActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * Relies on the views, imageLoader and options that onActivityCreated sets, so it must not be
	 * called before that.
	 */
	public void showLocation(WaterPoint wp) {
		location = wp;

		// Drops the rows of the last location shown before adding this one's comments.
		commentList.removeAllViews();

		// Clears the review page's stars so they do not carry over from the last location.
		setWarmStars(false);
		setCoolStars(false);
		setColdStars(false);
		setVeryCleanStars(false);
		setSomewhatCleanStars(false);
		setDirtyStars(false);

		// The map size is activity.mapHeight wide by 160 high, with the marker at the same
		// coordinates as the center.
		String map_url = "http://maps.google.com/maps/api/staticmap?center="
				+ wp.getElevation() + "," + wp.getDepth() + "&zoom=15&markers="
				+ wp.getElevation() + "," + wp.getDepth() + "&size="
				+ activity.mapHeight + "x160&sensor=false";

		mapWV.loadUrl(map_url);

		// The section is shown whenever reviews exist, even if every title is empty and the loop
		// below adds no rows.
		if (location.getReviews().size() > 0) {
			commentFields.setVisibility(View.VISIBLE);
		} else {
			commentFields.setVisibility(View.GONE);
		}

		// One comment row is inflated for each review with a non-empty title; reviews with empty
		// titles are skipped.
		for (int i = 0; i < location.getReviews().size(); i++) {
			View item = inflater.inflate(R.layout.comment_listitem, null);
			TextView comment_item_text = (TextView) item
					.findViewById(R.id.CommentItemText);

			if (((Feedback) location.getReviews().get(i)).getTitle().length() > 0) {
				comment_item_text.setText(((Feedback) location.getReviews()
						.get(i)).getTitle());

				commentList.addView(item);
			}
		}

		if (location.isActive()) {
			officialLayout.setVisibility(View.VISIBLE);
		} else {
			officialLayout.setVisibility(View.GONE);
		}

		// Separators are dropped when the part they follow is missing
		String postcode = "";
		String email = "";

		// The website separator follows the website text, which is held in the local named
		// postcode. It must be cleared when there is no website, or the result would start with a
		// stray space.
		String websiteSeparator = " ";
		String emailSeparator = " ";
		// Follows addressLine; cleared below when there is no addressLine, so the text does not
		// start with a blank line.
		String br = "\n";
		// Goes between the website/city line and the email; it is cleared only when both city and
		// website are empty.
		String lineBreak = "\n";
		String addressLine = "";
		String city = "";
		String description = "";

		if (location.getName() != null) {
			if (location.getName().length() > 0) {
				addressLine = location.getName();
			}
		}

		if (location.getAddress() != null) {
			if (location.getAddress().length() > 0) {
				city = location.getAddress();
			}
		}

		if (location.getDescription() != null) {
			if (location.getDescription().length() > 0) {
				description = location.getDescription();
			}
		}

		if (location.getWebsite() != null) {
			if (location.getWebsite().length() > 0) {
				postcode = location.getWebsite();
			} else {
				websiteSeparator = "";
			}
		} else {
			websiteSeparator = "";
		}

		if (city.length() == 0 && postcode.length() == 0) {
			lineBreak = "";
		}

		if (addressLine.length() == 0) {
			br = "";
		}

		if (location.getEmail() != null) {
			if (location.getEmail().length() > 0) {
				email = location.getEmail();
			} else {
				emailSeparator = "";
			}
		} else {
			emailSeparator = "";
		}

		// Worked example: name "A", website "W", address "C", no email, description "D" gives
		// "A\nW C\nD". With only a description "D", every separator is empty and the result is
		// "D".
		commentSummary = addressLine + br + postcode + websiteSeparator + city
				+ lineBreak + email + emailSeparator + description;

		address_text.setText(commentSummary);

		// A null or empty region shows "Other".
		if (location.getRegion() != null) {
			if (location.getRegion().length() > 0) {
				establishment_type_text.setText(location.getRegion());
			} else {
				establishment_type_text.setText("Other");
			}
		} else {
			establishment_type_text.setText("Other");
		}

		// The concatenation with "" makes a null value show as the text "null" rather than
		// throwing.
		header_title.setText("" + location.getPhone());

		imageLoader.displayImage(location.getPostcode(), photo, options);

		// The distance value sets the three cleanliness stars: above 2.5 three stars, above 1.5
		// two, above 0.5 one, otherwise none. For example, 2.0 gives two, and exactly 2.5 also
		// gives two.
		if (location.getDistance() > 2.5) {
			cleanlinessStar1
					.setImageResource(R.drawable.icon_detail_star_full);
			cleanlinessStar2
					.setImageResource(R.drawable.icon_detail_star_full);
			cleanlinessStar3
					.setImageResource(R.drawable.icon_detail_star_full);
		} else {
			if (location.getDistance() > 1.5) {
				cleanlinessStar1
						.setImageResource(R.drawable.icon_detail_star_full);
				cleanlinessStar2
						.setImageResource(R.drawable.icon_detail_star_full);
				cleanlinessStar3
						.setImageResource(R.drawable.icon_detail_star_empty);
			} else {
				if (location.getDistance() > 0.5) {
					cleanlinessStar1
							.setImageResource(R.drawable.icon_detail_star_full);
					cleanlinessStar2
							.setImageResource(R.drawable.icon_detail_star_empty);
					cleanlinessStar3
							.setImageResource(R.drawable.icon_detail_star_empty);
				} else {
					cleanlinessStar1
							.setImageResource(R.drawable.icon_detail_star_empty);
					cleanlinessStar2
							.setImageResource(R.drawable.icon_detail_star_empty);
					cleanlinessStar3
							.setImageResource(R.drawable.icon_detail_star_empty);
				}
			}
		}

		// The score sets the temperature stars with the same thresholds, so 0.6 shows one star and
		// 0.5 shows none.
		if (location.getScore() > 2.5) {
			temperatureStar1
					.setImageResource(R.drawable.icon_detail_star_full);
			temperatureStar2
					.setImageResource(R.drawable.icon_detail_star_full);
			temperatureStar3
					.setImageResource(R.drawable.icon_detail_star_full);
		} else {
			if (location.getScore() > 1.5) {
				temperatureStar1
						.setImageResource(R.drawable.icon_detail_star_full);
				temperatureStar2
						.setImageResource(R.drawable.icon_detail_star_full);
				temperatureStar3
						.setImageResource(R.drawable.icon_detail_star_empty);
			} else {
				if (location.getScore() > 0.5) {
					temperatureStar1
							.setImageResource(R.drawable.icon_detail_star_full);
					temperatureStar2
							.setImageResource(R.drawable.icon_detail_star_empty);
					temperatureStar3
							.setImageResource(R.drawable.icon_detail_star_empty);
				} else {
					temperatureStar1
							.setImageResource(R.drawable.icon_detail_star_empty);
					temperatureStar2
							.setImageResource(R.drawable.icon_detail_star_empty);
					temperatureStar3
							.setImageResource(R.drawable.icon_detail_star_empty);
				}
			}
		}

		// Status "r" in either case marks a refill location; every other status is shown as a
		// water fountain.
		if (location.getStatus().compareToIgnoreCase("r") == 0) {
			location_type_text
					.setBackgroundResource(R.drawable.detail_refill_location);
			location_type_text.setText(activity
					.getString(R.string.refill_location));
		} else {
			location_type_text
					.setBackgroundResource(R.drawable.detail_fountain_location);
			location_type_text.setText(activity
					.getString(R.string.water_fountain));
		}

		// Picks the singular or plural label: 1 gives "(1 Rating)", 3 gives "(3 Ratings)", and 0
		// or less gives "(No Ratings)".
		if (location.getCount() > 0) {
			if (location.getCount() == 1) {
				cleanliness_rating_text.setText("(" + location.getCount()
						+ " Rating)");
			} else {
				cleanliness_rating_text.setText("(" + location.getCount()
						+ " Ratings)");
			}
		} else {
			cleanliness_rating_text.setText("(No Ratings)");
		}

		// Same wording rule for the temperature count, taken from capacity.
		if (location.getCapacity() > 0) {
			if (location.getCapacity() == 1) {
				temperature_rating_text.setText("(" + location.getCapacity()
						+ " Rating)");
			} else {
				temperature_rating_text.setText("(" + location.getCapacity()
						+ " Ratings)");
			}
		} else {
			temperature_rating_text.setText("(No Ratings)");
		}

		// Resets the scroll and pageState, but does not move the flipper.
		detailScroll.smoothScrollTo(0, 0);
		pageState = 0;
	}

	/**
	 * Same as cancelReview except the detail view's scroll position is kept.
	 */
	public void cancelReportLocation() {
		reviewPage.setVisibility(View.GONE);
		reportPage.setVisibility(View.GONE);
		detailFlipper.showPrevious();
		pageState = 0;
	}

	/**
	 * Set in onActivityCreated and used by both showLocation and the review branch of onClick.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

		// Keeps one cached size per image in memory, caches files without limit under
		// QuenchPaths.DATA_DIR with hash-code names, and uses a 10 s connect and 45 s read
		// timeout. LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
				.denyCacheImageMultipleSizesInMemory()
				.writeDebugLogs()
				.diskCache(new UnlimitedDiskCache(new File(QuenchPaths.DATA_DIR)))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(activity, 10000, 45000)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		imageLoader.init(config);

		// Each display clears the view before loading, caches in memory and on disk, follows EXIF
		// orientation, subsamples by an integer factor, decodes as RGB_565, and fades in over 300
		// ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Binding happens here because onCreateView has already set v by the time this callback
		// runs.
		mapWV = ((WebView) v.findViewById(R.id.detailMapWebView));
		detailFlipper = ((ViewFlipper) v.findViewById(R.id.detailFlipper));
		commentList = ((LinearLayout) v.findViewById(R.id.commentList));
		commentFields = ((LinearLayout) v.findViewById(R.id.commentField));
		detailPage = ((LinearLayout) v.findViewById(R.id.mainDetailDetailPage));
		detailScroll = ((ScrollView) v.findViewById(R.id.detailScrollView));
		reviewScroll = ((ScrollView) v.findViewById(R.id.reviewScrollView));
		reportScroll = ((ScrollView) v
				.findViewById(R.id.reportLocationScrollView));
		reviewPage = ((LinearLayout) v.findViewById(R.id.reviewPage));
		reportPage = ((LinearLayout) v.findViewById(R.id.reportLocationPage));
		back = ((ImageButton) v.findViewById(R.id.back));
		back.setOnClickListener(this);
		getDirectionsLayout = ((LinearLayout) v
				.findViewById(R.id.getDirections));
		getDirectionsLayout.setOnClickListener(this);

		header_title = ((TextView) v.findViewById(R.id.header_title));
		review_header_title = ((TextView) v
				.findViewById(R.id.review_header_title));
		photo = ((ImageView) v.findViewById(R.id.photo));
		review_image = ((ImageView) v.findViewById(R.id.reviewImage));
		address_text = ((TextView) v.findViewById(R.id.address));
		review_address = ((TextView) v.findViewById(R.id.reviewAddress));
		review_name = ((TextView) v.findViewById(R.id.reviewName));
		(review_layout = (LinearLayout) v.findViewById(R.id.review))
				.setOnClickListener(this);
		(officialLayout = (LinearLayout) v.findViewById(R.id.official))
				.setOnClickListener(new OfficialClickListener(this));
		fromGalleryLayout = ((LinearLayout) v.findViewById(R.id.fromGallery));
		takepictureLayout = ((LinearLayout) v.findViewById(R.id.takePicture));

		location_type_text = ((TextView) v.findViewById(R.id.locationTypeText));
		cleanlinessStar1 = ((ImageView) v.findViewById(R.id.cleanliness_star1));
		cleanlinessStar2 = ((ImageView) v.findViewById(R.id.cleanliness_star2));
		cleanlinessStar3 = ((ImageView) v.findViewById(R.id.cleanliness_star3));
		temperatureStar1 = ((ImageView) v
				.findViewById(R.id.temperature_star1));
		temperatureStar2 = ((ImageView) v
				.findViewById(R.id.temperature_star2));
		temperatureStar3 = ((ImageView) v
				.findViewById(R.id.temperature_star3));

		reviewCancel = ((ImageButton) v.findViewById(R.id.review_cancel));
		reviewCancel.setOnClickListener(this);

		reportCancel = ((ImageButton) v
				.findViewById(R.id.report_location_cancel));
		reportCancel.setOnClickListener(this);

		// The spinner's adapter and listener are attached only when the report page opens.
		reason_spinner = ((Spinner) v
				.findViewById(R.id.report_location_type_spinner));

		// The comment and report fields each get their own editor action and click listener
		// objects, built with this fragment.
		commentText = ((ActionEditText) v.findViewById(R.id.commentText));
		commentText.setOnEditorActionListener(new CommentEditorActionListener(
				this));
		commentText.setOnClickListener(new CommentClickListener(this));
		reportLocationText = ((ActionEditText) v
				.findViewById(R.id.reportLocationText));
		reportLocationText.setOnEditorActionListener(new ReportEditorActionListener(
				this));
		reportLocationText.setOnClickListener(new ReportClickListener(this));
		(addComment = (Button) v.findViewById(R.id.addcomment))
				.setOnClickListener(this);
		(reportLocation = (Button) v.findViewById(R.id.reportLocation))
				.setOnClickListener(this);
		(submitReport = (Button) v.findViewById(R.id.submitReportLocation))
				.setOnClickListener(this);

		(warmLayout = (LinearLayout) v.findViewById(R.id.warm))
				.setOnClickListener(this);
		(coolLayout = (LinearLayout) v.findViewById(R.id.cool))
				.setOnClickListener(this);
		(coldLayout = (LinearLayout) v.findViewById(R.id.cold))
				.setOnClickListener(this);

		(dirtyLayout = (LinearLayout) v.findViewById(R.id.dirty))
				.setOnClickListener(this);
		(somewhatcleanLayout = (LinearLayout) v
				.findViewById(R.id.somewhatclean))
				.setOnClickListener(this);
		(vcleanLayout = (LinearLayout) v.findViewById(R.id.veryclean))
				.setOnClickListener(this);

		temperature_rating_text = ((TextView) v
				.findViewById(R.id.temperature_rating_text));
		cleanliness_rating_text = ((TextView) v
				.findViewById(R.id.cleanliness_rating_text));
		establishment_type_text = ((TextView) v
				.findViewById(R.id.establishmentTypeTextContent));
	}

	/**
	 * Leaves the reason already stored in locationReport unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView av) {
	}

	/**
	 * The position indexes reason_codes, so position 0 stores "", and any real reason stores its
	 * code, such as "broken-fountain" at position 4.
	 */
	@Override
	public void onItemSelected(AdapterView av, View v, int position, long id) {
		locationReport.setPhone((String) reason_codes.get(position));
	}
}
