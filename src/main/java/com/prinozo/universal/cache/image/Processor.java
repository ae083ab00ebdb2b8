/*
 * A generic one-method callback that takes any number of P and returns an R.
 */
package com.prinozo.universal.cache.image;

/**
 * A callback that gets the result of a load, such as the bitmap ImageLoader fetched (or null).
 */
public interface Processor<P, R> {
	R execute(P... params);
}
