/*
 * Declares how a category axis gets its ticks from a range of categories, and lets listeners
 * follow changes to the calculator's properties.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.Range;

import java.beans.PropertyChangeListener;

/**
 * Computes the ticks of a category axis.
 *
 * @param <T> the type of the category values
 */
public interface CategoryTickCalculator<T> {
    void addPropertyChangeListener(PropertyChangeListener propertyChangeListener);

    void removePropertyChangeListener(PropertyChangeListener propertyChangeListener);

    Tick[] calculateTicks(Range<Category<T>> range);
}
