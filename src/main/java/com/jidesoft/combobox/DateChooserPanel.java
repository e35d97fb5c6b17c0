/*
 * Keeps a selected date that follows the value of the panel's time spinner. The date starts as the
 * spinner's initial value. After that, a change listener copies each new spinner value into it,
 * except while calculatingPreferredSize is on.
 */
package com.jidesoft.combobox;

import java.util.Date;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel of a date chooser. It shows a spinner for the time of its selected date.
 */
public class DateChooserPanel extends JPanel {
    /**
     * On while the time spinner measures its preferred size with a value set only for that.
     */
    boolean calculatingPreferredSize;

    /**
     * Built with this panel and an "h:mm a" pattern.
     */
    final HourSpinner timeSpinner;
    private Date selectedDate;

    public DateChooserPanel() {
        timeSpinner = new HourSpinner(this, "h:mm a");
        selectedDate = (Date) timeSpinner.getValue();
        timeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Spinner changes made while calculatingPreferredSize is on are ignored, so the
                // value used only for measuring never becomes the selected date.
                if (!calculatingPreferredSize) {
                    selectedDate = (Date) timeSpinner.getValue();
                }
            }
        });
        add(timeSpinner);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }
}
