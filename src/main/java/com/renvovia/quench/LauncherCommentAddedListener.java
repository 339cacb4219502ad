/*
 * Handles the positive answer of a dialog by cancelling the review in the detail page. It reaches
 * that page through two nested pagers: page 1 of the main pager, then page 1 of that page's own
 * pager.
 */
package com.renvovia.quench;

import com.renvovia.quench.home.HomePagerFragment;
import com.renvovia.quench.detail.DetailFragment;
import com.renvovia.quench.support.DialogActionListener;
import com.renvovia.quench.support.PagerFragmentAdapter;

final class LauncherCommentAddedListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherCommentAddedListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    // Any null adapter or wrong page type ends up in the catch, where it is only printed.
    try {
      ( (DetailFragment) ( (PagerFragmentAdapter) ( (HomePagerFragment) ( (PagerFragmentAdapter) ( activity.mainViewPager.getAdapter() ) ).getItem( 1 ) ).pager.getAdapter() ).getItem( 1 ) ).cancelReview();
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * Declining does nothing, so the review stays open.
   */
  @Override
  public final void onNegative() {
    
  }
}
