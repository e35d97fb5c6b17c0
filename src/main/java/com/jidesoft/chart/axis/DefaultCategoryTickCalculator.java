/*
 * Turns a category range into an array of ticks, one per category, each placed at the category's
 * position and labelled with its name. Listeners can register for property changes through the
 * change-support object created in the constructor.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Range;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class DefaultCategoryTickCalculator<T> implements CategoryTickCalculator<T> {
    private PropertyChangeSupport changeSupport;

    public DefaultCategoryTickCalculator() {
        super();
        this.changeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        this.changeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        this.changeSupport.removePropertyChangeListener(propertyChangeListener);
    }

    @Override
    public Tick[] calculateTicks(final Range<Category<T>> range) {
        // The cast throws ClassCastException if the range is any other kind of Range.
        final CategoryRange categoryRange = (CategoryRange) range;
        final int[] flags = Axis.getFlags();
        final List<Category<T>> categoryValues = categoryRange.getCategoryValues();
        // The array length equals the category count, so an empty range returns an empty array and
        // the flags are never checked.
        final Tick[] ticks = new Tick[categoryValues.size()];
        for (int i = 0; i < categoryValues.size(); ++i) {
            // Without the axis flags, the ticks are left unfilled
            if (flags == null) {
                return ticks;
            }
            final Category<T> category = categoryValues.get(i);
            // Ticks keep the list order, so for example the third category fills ticks[2].
            ticks[i] = new Tick(category.position(), category.getName());
        }
        return ticks;
    }
}
