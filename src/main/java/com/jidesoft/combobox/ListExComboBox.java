/*
 * Builds an ExComboBox on a DefaultComboBoxModel that holds the given values in order.
 */
package com.jidesoft.combobox;

import javax.swing.DefaultComboBoxModel;

/**
 * An ExComboBox over a list of values.
 */
public class ListExComboBox extends ExComboBox {
    public ListExComboBox(Object[] values) {
        super(new DefaultComboBoxModel(values));
    }
}
