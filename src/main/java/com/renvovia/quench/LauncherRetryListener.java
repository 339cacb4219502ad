package com.renvovia.quench;

import com.renvovia.quench.home.AddLocationFragment;
import com.renvovia.quench.support.DialogActionListener;
import com.renvovia.quench.support.PagerFragmentAdapter;

final class LauncherRetryListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherRetryListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    try {
      // Shows the new point's detail, then resets the form at page 0. Any failure, including a
      // wrong page type, is only printed.
      activity.showDetail( activity.waterPoint );
      activity.selectMainPage( 1 );
      ( (AddLocationFragment) ( (PagerFragmentAdapter) ( activity.mainViewPager.getAdapter() ) ).getItem( 0 ) ).resetForm();
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onNegative() {
    
  }
}
