/*
 * Answers a dialog's positive choice by showing the detail of the activity's current water point,
 * switching to main page 1 and resetting the add-location form on page 0.
 */
package com.renvovia.quench;

import com.renvovia.quench.home.AddLocationFragment;
import com.renvovia.quench.support.DialogActionListener;
import com.renvovia.quench.support.PagerFragmentAdapter;

final class LauncherReloadListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherReloadListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    try {
      // Same steps as LauncherRetryListener: show detail, reset the page-0 form. Failures
      // are only printed.
      activity.showDetail( activity.waterPoint );
      activity.selectMainPage( 1 );
      ( (AddLocationFragment) ( (PagerFragmentAdapter) ( activity.mainViewPager.getAdapter() ) ).getItem( 0 ) ).resetForm();
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * Declining leaves the current page and form untouched.
   */
  @Override
  public final void onNegative() {
    
  }
}
