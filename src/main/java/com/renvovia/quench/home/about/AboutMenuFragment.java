/*
 * Shows the about menu and routes its four buttons. Share opens a ShareHelper built from fixed
 * share texts. The FAQ, funding and terms buttons ask the host activity, through
 * AboutMenuCallbacks, to show page 0, 1 or 2. onAttach stores the host both as a LauncherActivity
 * and as the callback, and onCreateView inflates rootView. onActivityCreated builds the share
 * helper and binds all four buttons to this fragment's onClick, so listener and shareHelper are
 * set before any click arrives.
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
import android.widget.Button;

import com.renvovia.quench.LauncherActivity;
import com.renvovia.quench.R;
import com.renvovia.quench.util.ShareHelper;

public final class AboutMenuFragment extends Fragment implements OnClickListener {

    Button shareButton;
    ShareHelper shareHelper;
    Button faqButton;
    Button fundingButton;
    Button termsButton;
    
    LayoutInflater inflater;
    View rootView;
    LauncherActivity activity;
    
    Animation animation;
    /**
     * The host activity seen as the callback; set in onAttach and used only by openAboutPage.
     */
    AboutMenuCallbacks listener;
    
    /**
     * Both branches inflate the same layout; with a container, the container only supplies layout
     * parameters and the view is not attached to it.
     */
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){ 
        View view;
        if(container == null) {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_main,null,true);
            view = this.rootView;
        }
        else {
            this.inflater = inflater;
            this.rootView = inflater.inflate(R.layout.about_main,container,false);
            view = this.rootView;
        }
        
        return view;
    }
    
    
    public final void onAttach(final Activity activity) {
        // This cast sits outside the try, so a host that is not a LauncherActivity fails with the
        // plain ClassCastException.
        this.activity = (LauncherActivity) activity;
        try {
            this.listener = (AboutMenuCallbacks)activity;
         }
        catch (ClassCastException e) {
            // A host that is not an AboutMenuCallbacks fails here with a message that includes the
            // activity's toString.
            throw new ClassCastException(String.valueOf(activity.toString()) + " must implement OnAboutChildSelectedListener");
        }
        
        super.onAttach(activity);
    }
    
    
    public final void onActivityCreated(final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
       
        // The share texts are fixed strings rather than resources, and thumb is left empty.
        String subject = "Share Quench App";
        String text = "Quench App";
        String thumb = "";
        String smstext = "Quench connects you to the closest spot to refill your water bottle in the GTA. For Android, iOS & BB https://play.google.com/store/apps/details?id=com.renvovia.quench #Quench";
        String longtext = 
            "Quench is a Free Mobile App brought to you by Bluefin Media that instantly connects you to the nearest water bottle Refill Location or water fountain in the Greater Toronto Area. " +
                "Available on iOS, Android, and Blackberry\n\n" +
                "Android: https://play.google.com/store/apps/details?id=com.renvovia.quench \n\n" +
                "iOS: https://itunes.apple.com/ca/app/quench/id509341523?mt=8 \n\n" +
                "BB: http://appworld.blackberry.com/webstore/content/102687/";
            
            // The same longtext is passed in two argument positions.
            this.shareHelper = new ShareHelper(this.activity, subject, text, longtext, thumb, smstext, longtext);
        
            
            // Views come from rootView, so onCreateView(...) must have inflated it first.
            this.animation = AnimationUtils.loadAnimation(this.activity, R.anim.magnify);
            this.shareButton = (Button) this.rootView.findViewById(R.id.share);
            this.shareButton.setOnClickListener(this);        
            
            this.faqButton = (Button) this.rootView.findViewById(R.id.faq);
            this.faqButton.setOnClickListener(this);
            
            this.fundingButton = (Button) this.rootView.findViewById(R.id.funding);
            this.fundingButton.setOnClickListener(this);
            
            this.termsButton = (Button) this.rootView.findViewById(R.id.terms_of_use);
            this.termsButton.setOnClickListener(this);
    }

  
   /**
    * Dispatches by view id, and ids other than the four buttons are ignored. Example: a tap on
    * funding calls openAboutPage(1), which calls selectPage(1), and then returns.
    */
   public final void onClick(final View view) {
       int viewid = view.getId();
       if (viewid == R.id.share) {
           this.shareHelper.share();
       } else if (viewid == R.id.faq) {
           openAboutPage(0);
       } else {
           if (viewid == R.id.funding) {
               openAboutPage(1);
               return;
           }
           if (viewid == R.id.terms_of_use) {   
               openAboutPage(2);
           }
       }
   }
   
   /**
    * listener is the host activity cast in onAttach, so the host's selectPage decides what index
    * 0, 1 or 2 shows.
    */
   private void openAboutPage(final int index) {
       this.listener.selectPage(index);
       }
}
