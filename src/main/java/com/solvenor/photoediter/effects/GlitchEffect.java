/*
 * Builds a RandomEffectGroup from three ScaledPoints chosen when createFilter runs; there are no
 * controls.
 */
package com.solvenor.photoediter.effects;

import java.util.Random;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ScaledPoint;
import com.solvenor.photoediter.filters.RandomEffectGroup;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Three distortions at random points (RandomEffectGroup), no controls.
 */
public class GlitchEffect extends FilterEffect {
	
	private static final int effectGroup = 0;
	
	public GlitchEffect(Context context) {
		label = "glitch";
        filter = createFilter(context);
        icon = R.drawable.ic_4;
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		// A fresh Random on each call means that each constructed effect, and each later
		// createFilter call, gets a different set of points.
		Random random = new Random();
		ScaledPoint[] points = new ScaledPoint[3];
		for (int i = 0; i < points.length; i++) {
			// x and y fall in [0, 1), and the third value falls in [0.3, 0.9).
			points[i] = new ScaledPoint(random.nextFloat(), random.nextFloat(), 0.3f + random.nextFloat() * 0.6f);
		}
		return (filter = new RandomEffectGroup(points));
    }
}
