/*
 * Shows the funding page of the about section, with four logo buttons that each open a web link
 * and a back button. onAttach keeps the host activity, and onCreateView inflates rootView.
 * onActivityCreated finds the buttons in rootView and registers this fragment as their click
 * listener. onClick picks the link by view id, reads the address from a string resource and starts
 * a VIEW intent for it; the back button sends the activity's back press.
 */
package com.renvovia.quench.home.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;

public final class FundingFragment extends Fragment implements OnClickListener {
    LauncherActivity activity;
    LayoutInflater inflater;
    View rootView;
    
    TextView titleView;
    ImageButton bellFundButton;
    ImageButton wbButton;
    ImageButton cmfButton;    
    ImageButton backButton;
    
    ImageButton tvoButton;
    Animation animation;

    
    /**
     * Both branches inflate the same layout; with a container, the container only supplies layout
     * parameters and the view is not attached to it.
     */
    public final View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState){ 
        View view;
        if(container == null) {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_funding,null,true);
            view = this.rootView;
        }
        else {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_funding,container,false);
            view = this.rootView;            
        }
        
        return view;
    }
    
    public final void onAttach(final Activity activity) {
        // The cast throws ClassCastException if the host is not a LauncherActivity.
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
    }
    
    /**
     * Uses rootView from onCreateView(...), so it must run after the view is inflated.
     */
    public final void onActivityCreated(final Bundle savedInstanceState){
        // The lookups below read rootView, so onCreateView must have run first, or they throw.
        super.onActivityCreated(savedInstanceState);

        this.animation = AnimationUtils.loadAnimation(this.activity, R.anim.magnify);
        
        this.titleView = (TextView) this.rootView.findViewById(R.id.header_title);
        this.bellFundButton = (ImageButton) this.rootView.findViewById(R.id.funding_bell_fund);
        this.wbButton = (ImageButton) this.rootView.findViewById(R.id.funding_wb);
        this.cmfButton = (ImageButton) this.rootView.findViewById(R.id.funding_cmf_fmc);
        this.tvoButton = (ImageButton) this.rootView.findViewById(R.id.funding_tvo);
        
        
        // All four logo buttons share this fragment as their listener, so onClick must tell them
        // apart by view id.
        this.bellFundButton.setOnClickListener(this);
        this.wbButton.setOnClickListener(this);
        this.cmfButton.setOnClickListener(this);
        this.tvoButton.setOnClickListener(this);
        
        this.backButton= (ImageButton) this.rootView.findViewById(R.id.back);
        // The back button is handled by the same onClick as the logos.
        this.backButton.setOnClickListener(this);        
    }
    
    
  /**
   * Each logo id maps to one string resource, and any other id falls through with no effect.
   * Example: a tap on the funding_tvo button parses R.string.tvo into a Uri and starts an
   * ACTION_VIEW intent, which the system sends to an app that can open that link.
   */
  public final void onClick(final View view) {
      int viewId = view.getId();
      if (viewId == R.id.back) {
          this.activity.onBackPressed();
      } else if (viewId == R.id.funding_bell_fund) {
          Intent viewIntent =
              new Intent("android.intent.action.VIEW",Uri.parse(this.activity.getString(R.string.bellfund)));
          // startActivity throws ActivityNotFoundException when no app can handle the link, and
          // nothing here catches it.
          this.activity.startActivity(viewIntent);
      } else if(viewId == R.id.funding_wb) {
          Intent viewIntent =
	    new Intent("android.intent.action.VIEW",Uri.parse(this.activity.getString(R.string.thewaterbrothers)));
	    this.activity.startActivity(viewIntent);
	} else if(viewId == R.id.funding_cmf_fmc) {
	    Intent viewIntent =
	  	      new Intent("android.intent.action.VIEW",Uri.parse(this.activity.getString(R.string.cmf)));
	    this.activity.startActivity(viewIntent);
	} else if (viewId == R.id.funding_tvo) {
	    Intent viewIntent =
		      new Intent("android.intent.action.VIEW",Uri.parse(this.activity.getString(R.string.tvo)));
	    this.activity.startActivity(viewIntent);
	}
    }
}
