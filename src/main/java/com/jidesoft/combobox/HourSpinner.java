package com.jidesoft.combobox;

import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

/**
 * A DateSpinner whose preferred size is measured with a two-digit hour, so its width
 * does not depend on the hour currently shown.
 */
class HourSpinner extends DateSpinner {
    final DateChooserPanel chooser;

    HourSpinner(DateChooserPanel chooser, String format) {
        super(format);
        this.chooser = chooser;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (SystemInfo.isJdk15Above()) {
            Object value = getValue();
            if (!(value instanceof Date) && !(value instanceof Calendar)) {
                return dim;
            }
            Calendar calendar = ((value instanceof Calendar) ? (Calendar) ((Calendar) value).clone() : Calendar.getInstance());
            if (!(value instanceof Calendar)) {
                calendar.setTime((Date) value);
            }
            // Calendar.HOUR is the 12-hour field, 0 to 11, so only 10 and 11 already show two
            // digits; hours 0 to 9 are measured as 11.
            int hour = calendar.get(Calendar.HOUR);
            if (hour >= 10) {
                return dim;
            }

            // the value is changed only temporarily to measure a two-digit hour
            chooser.calculatingPreferredSize = true;
            try {
                calendar.set(Calendar.HOUR, 11);
                if (value instanceof Calendar) {
                    setValue(calendar);
                } else {
                    setValue(calendar.getTime());
                }
                try {
                    dim = super.getPreferredSize();   // measure the preferred size with the hour set to 11
                }
                finally {
                    // The original value is restored while the flag is still set, so the change
                    // back also counts as part of size calculation.
                    setValue(value);
                }
            }
            finally {
                // Cleared in finally so a failure while measuring never leaves the flag set.
                chooser.calculatingPreferredSize = false;
            }
        }

        return dim;
    }
}
