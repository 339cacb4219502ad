/*
 * Sorts water points by ascending altitude. Equal altitudes compare as 0, so a stable sort keeps
 * their order.
 */
package com.renvovia.quench;

import java.util.Comparator;

import com.renvovia.quench.data.model.WaterPoint;

final class LauncherRankOrderComparator implements Comparator {
  final LauncherActivity activity;

  LauncherRankOrderComparator( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final int compare( final Object lhs, final Object rhs ) {
      WaterPoint l = (WaterPoint) lhs, R = (WaterPoint) rhs;
      // Altitudes 7 and 2 give 1, placing 2 first.
      return l.getAltitude() < R.getAltitude() ? -1 : (l.getAltitude() == R.getAltitude()) ? 0 : 1;
  }
}
