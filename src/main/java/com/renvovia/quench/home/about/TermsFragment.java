/*
 * Shows the terms of use page with a back button. onAttach keeps the host, and onCreateView
 * inflates rootView. onActivityCreated loads the magnify animation and wires the back button
 * twice: a click sends the activity's back press, and a TermsTouchListener plays the animation on
 * press. onActivityCreated reads rootView, so it depends on onCreateView having run first.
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

public final class TermsFragment extends Fragment implements OnClickListener {
    LayoutInflater inflater;
    View rootView;
    LauncherActivity activity; 
    
    TextView titleView;
    ImageButton backButton;
    Animation animation;
    
    
    /**
     * Both branches inflate the same layout; with a container, the container only supplies layout
     * parameters and the view is not attached to it.
     */
    public final View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState){
        View view;
        if(container == null) {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_terms_of_use,null,true);
            view = this.rootView;
        }
        else {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_terms_of_use,container,false);
            view = this.rootView;
        }
        
        return view;
    }
    
    
    public final void onAttach(final Activity activity){
        // The cast throws ClassCastException if the host is not a LauncherActivity.
        this.activity = (LauncherActivity) activity;
        super.onAttach(activity);
    }
    
    
    public final void onActivityCreated(final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        
        // The animation must be loaded before the touch listener is attached, because
        // TermsTouchListener reads this field on every press.
        this.animation = AnimationUtils.loadAnimation(this.activity, R.anim.magnify);
        
        this.titleView = (TextView) this.rootView.findViewById(R.id.header_title);
        this.backButton= (ImageButton) this.rootView.findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        // The touch listener returns false, so this fragment's onClick still gets the click after
        // the animation starts; the byte argument is ignored.
        this.backButton.setOnTouchListener(new TermsTouchListener(this, (byte)0));
    }
    
    
    public final void onClick(final View target){
        if (target.getId() == R.id.back) {
            this.activity.onBackPressed();
        }
    }
}
