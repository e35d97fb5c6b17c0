/*
 * Checks the hour spinner of a DateChooserPanel. Its preferred width must not depend on the hour
 * shown, measuring it must not touch the panel's selection, and a value set on the spinner must
 * reach the selected date.
 */
package com.jidesoft.combobox;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HourSpinnerTest {
    private static Date at(int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the minutes, seconds and milliseconds, so calls with equal hours give
        // equal dates.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 2, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void preferredWidthIsMeasuredWithATwoDigitHourAndLeavesTheSelectionAlone() {
        DateChooserPanel panel = new DateChooserPanel();
        HourSpinner spinner = panel.timeSpinner;
        spinner.setValue(at(11));
        int widthAtEleven = spinner.getPreferredSize().width;
        spinner.setValue(at(9));
        Date selected = panel.getSelectedDate();

        // This is measured at hour 9 after hour 11, so a width taken from the text shown could
        // differ between one-digit and two-digit hours.
        int widthAtNine = spinner.getPreferredSize().width;

        assertEquals(widthAtEleven, widthAtNine);
        assertEquals(at(9), spinner.getValue());
        // the hour set for a moment while measuring never reaches the selection
        assertSame(selected, panel.getSelectedDate());
    }

    @Test
    public void aChangeThroughTheSpinnerReachesTheSelectedDate() {
        DateChooserPanel panel = new DateChooserPanel();

        panel.timeSpinner.setValue(at(15));

        assertEquals(at(15), panel.getSelectedDate());
    }
}
