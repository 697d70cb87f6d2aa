/*
 * Chains bulge or pinch distortions between a pass-through source and this group, two per
 * ScaledPoint. The kind for each point is drawn from an unseeded Random, so the mix can differ
 * between constructions.
 */
package com.solvenor.photoediter.filters;

import java.util.Random;

import com.solvenor.photoediter.ScaledPoint;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.BulgeDistortionFilter;
import project.android.imageprocessing.filter.effect.PassThroughFilter;
import project.android.imageprocessing.filter.effect.PinchDistortionFilter;

public class RandomEffectGroup extends GroupFilter {
	
	public RandomEffectGroup(ScaledPoint[] scaledPoints) {
		PassThroughFilter source = new PassThroughFilter();
		
		// Point i occupies slots 2i and 2i+1. PinchDistortionFilter instances can be stored here
		// because they are BulgeDistortionFilter subtypes.
		BulgeDistortionFilter[] randomFilters = new BulgeDistortionFilter[scaledPoints.length * 2];
		Random rand = new Random();
		for(int i=0; i<scaledPoints.length; i++) {
			// Coin flip: each point gets two bulge or two pinch filters, both with identical arguments.
			if(rand.nextInt(2) == 0) {
				randomFilters[i * 2] = new BulgeDistortionFilter(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
				randomFilters[i * 2 + 1] = new BulgeDistortionFilter(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
			} else {
				randomFilters[i * 2] = new PinchDistortionFilter(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
				randomFilters[i * 2 + 1] = new PinchDistortionFilter(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
			}

			// For two points the links are source→0→1, then 1→2→3. The first pair hangs off
			// source, and each later pair hangs off the previous pair's second filter.
			if(i == 0) {
				source.addTarget(randomFilters[i * 2]);
				randomFilters[i * 2].addTarget(randomFilters[i * 2 + 1]);
			} else {
				randomFilters[i * 2 - 1].addTarget(randomFilters[i * 2]);
				randomFilters[i * 2].addTarget(randomFilters[i * 2 + 1]);
			}
		}
		
		// An empty scaledPoints array leaves randomFilters empty, so this index is -1 and throws
		// ArrayIndexOutOfBoundsException. At least one point is required.
		randomFilters[randomFilters.length - 1].addTarget(this);
		
		registerInitialFilter(source);
		registerTerminalFilter(randomFilters[randomFilters.length - 1]);
	}


}
