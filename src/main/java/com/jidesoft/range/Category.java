/*
 * Couples a value with the CategoryRange that created it. Its name is the value as a string, which
 * is "null" for a null value, and its position is looked up in that range.
 */
package com.jidesoft.range;

/**
 * A named value of a CategoryRange.
 *
 * @param <T> the type of the value
 */
public class Category<T> {
    private final T value;
    private final CategoryRange<T> range;

    Category(T value, CategoryRange<T> range) {
        this.value = value;
        this.range = range;
    }

    public String getName() {
        return String.valueOf(value);
    }

    /**
     * Returns where the category sits on the axis: 1 for the first category of its range, 2 for
     * the second, and so on.
     */
    public int position() {
        // Category does not override equals, so indexOf matches by identity even among equal
        // values; Pears in Apples, Pears, Plums gives 1 + 1 = 2.
        return range.getCategoryValues().indexOf(this) + 1;
    }
}
