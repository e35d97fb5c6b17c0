/*
 * Copies the value column of every table row into the combo box's items, in row order, once at
 * construction. The model is not kept, so later changes to it do not reach the box.
 */
package com.jidesoft.combobox;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableModel;

/**
 * An ExComboBox whose values are those in the value column of a table model.
 */
public class TableExComboBox extends ExComboBox {
    public TableExComboBox(TableModel model, int valueColumnIndex) {
        super(new DefaultComboBoxModel());
        for (int row = 0; row < model.getRowCount(); row++) {
            addItem(model.getValueAt(row, valueColumnIndex));
        }
    }
}
