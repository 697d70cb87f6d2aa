package com.solvenor.photoediter.filters;

import java.util.Random;

import com.solvenor.photoediter.ScaledPoint;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.effect.a_2;
import project.android.imageprocessing.filter.effect.q_2;
import project.android.imageprocessing.filter.effect.w_2;

public class RandomEffectGroup extends f_2 {
	
	public RandomEffectGroup(ScaledPoint[] scaledPoints) {
		w_2 source = new w_2();
		
		// Two filters per point; with no points the array is empty and randomFilters[-1] below
		// throws ArrayIndexOutOfBoundsException.
		a_2[] randomFilters = new a_2[scaledPoints.length * 2];
		Random rand = new Random();
		for(int i=0; i<scaledPoints.length; i++) {
			// Coin flip: each point gets two a_2 or two q_2, both with identical arguments.
			if(rand.nextInt(2) == 0) {
				randomFilters[i * 2] = new a_2(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
				randomFilters[i * 2 + 1] = new a_2(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
			} else {
				randomFilters[i * 2] = new q_2(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
				randomFilters[i * 2 + 1] = new q_2(scaledPoints[i].getPoint(), scaledPoints[i].getScale(), scaledPoints[i].getScaledSize(), 1);
			}

			// The first pair is reached from source, each later pair from the previous pair's
			// second filter, in point order.
			if(i == 0) {
				source.D(randomFilters[i * 2]);
				randomFilters[i * 2].D(randomFilters[i * 2 + 1]);
			} else {
				randomFilters[i * 2 - 1].D(randomFilters[i * 2]);
				randomFilters[i * 2].D(randomFilters[i * 2 + 1]);
			}
		}
		
		randomFilters[randomFilters.length - 1].D(this);
		
		R(source);
		S(randomFilters[randomFilters.length - 1]);
	}


}
