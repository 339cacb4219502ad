/*
 * Dialog callbacks for LauncherActivity. The positive choice walks from mainViewPager to the
 * DetailFragment and calls cancelReportLocation there.
 */
package com.renvovia.quench;

import com.renvovia.quench.home.HomePagerFragment;
import com.renvovia.quench.detail.DetailFragment;
import com.renvovia.quench.support.DialogActionListener;
import com.renvovia.quench.support.PagerFragmentAdapter;

final class LauncherReportAddedListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherReportAddedListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    // Same path as LauncherCommentAddedListener: page 1 of the inner pager under page 1. A failed
    // cast is only printed.
    try{
      ( (DetailFragment) ( (PagerFragmentAdapter) ( (HomePagerFragment) ( (PagerFragmentAdapter) ( activity.mainViewPager.getAdapter() ) ).getItem( 1 ) ).pager.getAdapter() ).getItem( 1 ) ).cancelReportLocation();
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * The negative choice leaves the DetailFragment as it is.
   */
  @Override
  public final void onNegative() {
    
  }
}
