package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.RawResourceReader;

import project.android.imageprocessing.filter.e_2;
import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.processing.w_2;

public class ComicsFilter extends f_2 {
	ComicsChainFilter comicsChain;
	
	public ComicsFilter(Context context) {
		comicsChain = new ComicsChainFilter();
		w_2 smoothing = new w_2(1, 1);
		e_2 comicsFilter = new e_2();
		// The shader source is read from the raw comics resource through context.
		comicsFilter.Y(RawResourceReader.readRawResource(context, R.raw.comics));
		
		comicsChain.D(smoothing);
		smoothing.D(comicsFilter);
		comicsFilter.D(this);
		
		R(comicsChain);
		Q(smoothing);
		S(comicsFilter);
	}
	
	/**
	 * Reads and writes go only to comicsChain; smoothing and comicsFilter keep their constructor
	 * settings.
	 */
	@Override
	public float K(String property) {
		return comicsChain.K(property);
	}
	
	@Override
	public void O(String property, float value) {
		comicsChain.O(property, value);
	}
}
