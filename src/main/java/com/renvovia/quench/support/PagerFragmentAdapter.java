package com.renvovia.quench.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class PagerFragmentAdapter extends FragmentPagerAdapter {
	public List fragments;
	
	/**
	 * The list is kept by reference, not copied, and each element must be a Fragment for the cast
	 * in getItem to succeed.
	 */
	public PagerFragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	// POSITION_NONE
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
