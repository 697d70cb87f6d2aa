/*
 * Chains three stages inside one group: a ComicsChainFilter receives the input, a BlurFilter
 * smooths its output, and a GenericFilter runs the fragment shader read from the comics raw
 * resource before the result reaches this group. Both parameter reads and writes are forwarded to
 * the first stage.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.RawResourceReader;

import project.android.imageprocessing.filter.GenericFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BlurFilter;

public class ComicsFilter extends GroupFilter {
	/**
	 * Kept as a field because getParameter and setParameter delegate to it.
	 */
	ComicsChainFilter comicsChain;
	
	public ComicsFilter(Context context) {
		comicsChain = new ComicsChainFilter();
		BlurFilter smoothing = new BlurFilter(1, 1);
		GenericFilter comicsFilter = new GenericFilter();
		comicsFilter.setFragmentShader(RawResourceReader.readRawResource(context, R.raw.comics));
		
		comicsChain.addTarget(smoothing);
		smoothing.addTarget(comicsFilter);
		comicsFilter.addTarget(this);
		
		registerInitialFilter(comicsChain);
		registerFilter(smoothing);
		registerTerminalFilter(comicsFilter);
	}
	
	@Override
	public float getParameter(String property) {
		return comicsChain.getParameter(property);
	}
	
	@Override
	public void setParameter(String property, float value) {
		comicsChain.setParameter(property, value);
	}
}
