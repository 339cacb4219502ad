package com.renvovia.quench.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.u;

import java.util.List;

public final class PagerFragmentAdapter extends u {
	public List fragments;
	
	/**
	 * The list is kept by reference, not copied, and each element must be a Fragment for the cast
	 * in a to succeed.
	 */
	public PagerFragmentAdapter(m fm, List fragments) {
		super(fm);
		
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int c() {
		return this.fragments.size();
	}

	// POSITION_NONE
	@Override
	public final int d() {
		return -2;
	}
}
