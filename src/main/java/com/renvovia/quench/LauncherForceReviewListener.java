package com.renvovia.quench;

import android.content.Intent;
import android.net.Uri;

import com.renvovia.quench.support.DialogActionListener;

final class LauncherForceReviewListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherForceReviewListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    // Rate: opens the app's store page, and the prompt is not shown again.
    stopAsking();
    activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
  }

  @Override
  public final void onNegative() {
    // No thanks: the prompt is not shown again. Later, the neutral button, only closes it.
    stopAsking();
  }

  private void stopAsking() {
    activity.preferencesEditor.putBoolean( "force_review", false );
    activity.preferencesEditor.commit();
  }
}
