/*
 * Orders water points by altitude, lowest first, for sorting lists of them.
 */
package com.renvovia.quench;

import java.util.Comparator;

import com.renvovia.quench.data.model.WaterPoint;

final class LauncherRankComparator implements Comparator {
  final LauncherActivity activity;

  LauncherRankComparator( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final int compare( final Object lhs, final Object rhs ) {
    WaterPoint l = (WaterPoint) lhs, R = (WaterPoint) rhs;
    // Returns -1, 0 or 1. For altitudes 3 and 5 it gives -1, so 3 sorts first. Non-WaterPoint
    // arguments throw ClassCastException.
    return l.getAltitude() < R.getAltitude() ? -1 : ( l.getAltitude() == R.getAltitude() ) ? 0 : 1;
  }
}
