/*
 * Shows a JTable over the given model as the popup of an AbstractComboBox. A selection listener on
 * the table turns each settled row selection into the box's value, read from the value column of
 * the model row. A mouse release on the table closes the popup. The same table lives for the box's
 * lifetime and is wrapped in a scroll pane when the popup is first shown.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * A combo box whose popup is a table. Selecting a row makes the value in the value column the
 * box's value.
 */
public class TableComboBox extends AbstractComboBox {
    private final JTable table;
    private final int valueColumnIndex;

    public TableComboBox(TableModel model, int valueColumnIndex) {
        this.valueColumnIndex = valueColumnIndex;
        table = new JTable(model);
        // The table cannot take the focus, so clicking a row leaves the focus on the box and does
        // not trigger the focusLost that closes the popup.
        table.setFocusable(false);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // Events from a selection still in progress, and an empty selection (-1), are
                // skipped. The view row is converted to a model row, so a sorted table still
                // yields that row's value.
                if (!e.getValueIsAdjusting() && row >= 0) {
                    setSelectedItem(table.getModel().getValueAt(table.convertRowIndexToModel(row), TableComboBox.this.valueColumnIndex));
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // By the time the button is released, pressing has already changed the selection
                // and set the value, so the popup only needs closing.
                hidePopup();
            }
        });
    }

    public JTable getTable() {
        return table;
    }

    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

    @Override
    protected JComponent createPopupComponent() {
        // The visible height is capped at ten rows. With 16-pixel rows, a 25-row table of 400
        // pixels shows 160; a 3-row table shows its full 48.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width,
                Math.min(table.getPreferredSize().height, 10 * table.getRowHeight())));
        JScrollPane scrollPane = new JScrollPane(table);
        // the table puts its header there only once shown, too late for the popup's size
        scrollPane.setColumnHeaderView(table.getTableHeader());
        return scrollPane;
    }
}
