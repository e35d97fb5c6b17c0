/*
 * Builds one Category per given value, in order, each tied back to this range, and exposes them
 * only through a read-only list view.
 */
package com.jidesoft.range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A range made of categories, in the order that they were given.
 *
 * @param <T> the type of the category values
 */
public class CategoryRange<T> implements Range<Category<T>> {
    private final List<Category<T>> categoryValues = new ArrayList<Category<T>>();

    @SafeVarargs
    public CategoryRange(T... values) {
        for (T value : values) {
            // Duplicate values give separate categories, each with its own position; no values at
            // all give an empty range.
            categoryValues.add(new Category<T>(value, this));
        }
    }

    public List<Category<T>> getCategoryValues() {
        return Collections.unmodifiableList(categoryValues);
    }
}
