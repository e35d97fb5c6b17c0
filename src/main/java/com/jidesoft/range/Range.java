package com.jidesoft.range;

/**
 * A range of values along an axis.
 *
 * @param <T> the type of the values in the range
 */
public interface Range<T> {
}
