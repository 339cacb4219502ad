/*
 * Shows the FAQ screen of the about section. onAttach keeps the host activity, and onCreateView
 * inflates the layout into rootView. onActivityCreated loads a magnify animation and wires the
 * back button and two email links. Each of these three views gets its own BackTouchListener, which
 * plays the shared animation on press. The links open an email chooser through FaqEmailListener3
 * and FaqEmailListener5, and a click on back sends the activity's back press.
 */
package com.renvovia.quench.home.about;

import android.app.Activity;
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

public final class AboutFragment extends Fragment implements OnClickListener {
    LauncherActivity activity;
    LayoutInflater inflater;
    View rootView;
    
    TextView titleView;
    ImageButton backButton;
    Animation animation;
    TextView email3View;
    TextView email5View;
    
    /**
     * Both branches inflate the same layout; with a container, the container only supplies layout
     * parameters and the view is not attached to it.
     */
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view;
        if(container == null) {
        	this.inflater = inflater;
        	this.rootView = inflater.inflate(R.layout.about_faq,null,true);
        	view = this.rootView;
        }
        else {
        	this.inflater = inflater;
        	this.rootView = inflater.inflate(R.layout.about_faq,container,false);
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
    public final void onActivityCreated(final Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        // The animation must be loaded before the touch listeners are set, because
        // BackTouchListener reads this field on every press.
        this.animation = AnimationUtils.loadAnimation(this.activity, R.anim.magnify);
        this.titleView = (TextView) this.rootView.findViewById(R.id.header_title);
        
        this.backButton= (ImageButton) this.rootView.findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        // Each view gets a new BackTouchListener; the byte argument is ignored.
        this.backButton.setOnTouchListener(new BackTouchListener(this, (byte)0));
        
        this.email3View= (TextView) this.rootView.findViewById(R.id.faq_content3Email);
        this.email3View.setOnClickListener(new FaqEmailListener3(this));
        this.email3View.setOnTouchListener(new BackTouchListener(this, (byte)0));      
    
        this.email5View= (TextView) this.rootView.findViewById(R.id.faq_content5Email);
        this.email5View.setOnClickListener(new FaqEmailListener5(this));
        this.email5View.setOnTouchListener(new BackTouchListener(this, (byte)0));    
    }
    
    /**
     * Only the back button is routed here; the email links have their own click listeners.
     */
    public final void onClick(final View view) {
        if (view.getId() == R.id.back) {
            this.activity.onBackPressed();
        }
    }

}
