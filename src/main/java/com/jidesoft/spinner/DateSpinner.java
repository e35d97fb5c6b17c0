/*
 * Builds a JSpinner over a date model and shows its value with the given SimpleDateFormat pattern.
 */
package com.jidesoft.spinner;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A spinner over dates that shows its value in a given date format.
 */
public class DateSpinner extends JSpinner {
    public DateSpinner(String format) {
        super(new SpinnerDateModel());
        setEditor(new JSpinner.DateEditor(this, format));
    }
}
