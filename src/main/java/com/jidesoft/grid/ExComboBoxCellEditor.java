/*
 * Adapts an ExComboBox as a table cell editor. Each edit loads the cell's value into the same box
 * and returns that box. The edited value is read back from the editor's text item when the box is
 * editable, or from its selection otherwise. The box's client property is set to this editor.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Edits a table cell with an ExComboBox. It marks the box as a table cell editor through the
 * client property "AbstractComboBox.isTableCellEditor".
 */
public class ExComboBoxCellEditor extends AbstractJideCellEditor {
    private final ExComboBox comboBox;

    public ExComboBoxCellEditor(ExComboBox comboBox) {
        this.comboBox = comboBox;
        comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
    }

    @Override
    public Object getCellEditorValue() {
        // An editable box returns what the editor holds, which may be text matching no list item.
        return comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        comboBox.setSelectedItem(value);
        return comboBox;
    }
}
