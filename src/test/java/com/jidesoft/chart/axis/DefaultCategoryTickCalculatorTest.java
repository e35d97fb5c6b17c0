/*
 * Checks that the category tick calculator makes one tick per category, labelled with the
 * category's name at positions 1, 2 and 3 as Category.position gives them, and makes no ticks for
 * an empty range.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.CategoryRange;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefaultCategoryTickCalculatorTest {
    @Test
    public void givesOneTickPerCategoryAtItsPositionInOrder() {
        Tick[] ticks = new DefaultCategoryTickCalculator<String>().calculateTicks(new CategoryRange<String>("Apples", "Pears", "Plums"));

        assertEquals(3, ticks.length);
        String[] names = {"Apples", "Pears", "Plums"};
        for (int i = 0; i < 3; i++) {
            // A delta of 0 requires the exact position.
            assertEquals(i + 1, ticks[i].getPosition(), 0);
            assertEquals(names[i], ticks[i].getLabel());
        }
    }

    @Test
    public void emptyRangeGivesNoTicks() {
        assertEquals(0, new DefaultCategoryTickCalculator<String>().calculateTicks(new CategoryRange<String>()).length);
    }
}
