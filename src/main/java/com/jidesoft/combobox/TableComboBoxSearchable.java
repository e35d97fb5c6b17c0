/*
 * Lets the user search the table inside a table combo box by mapping one flat search index onto
 * the table in one of three ways: a row index in row mode, an index used with the main column in
 * column mode, or a cell index of row times column count plus column otherwise. Which way is used
 * depends on the table's row and column selection flags and on searchColumnIndices, which
 * getElementCount, getElementAt, getSelectedIndex and setSelectedIndex all read. setSelectedIndex
 * selects the cell, scrolls it into view and may open the popup first; changing the search columns
 * hides the popup.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.IllegalComponentStateException;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TableComboBoxSearchable extends AbstractComboBoxSearchable {

    /**
     * Null means the combo box's value column is the main column; a single entry names the main
     * column; an empty or longer array gives main index -1 and rules out row and column modes.
     */
    private int[] searchColumnIndices = null;

    public TableComboBoxSearchable(TableComboBox comboBox) {
        super(comboBox);
    }

    private JTable getTable() {
        return ((TableComboBox) getComboBox()).getTable();
    }

    @Override
    protected void setSelectedIndex(int index, boolean addSelection) {
        JTable table = getTable();
        if (table == null) {
            return;
        }
        try {
            if (isShowPopupDuringSearching() && !((AbstractComboBox) _component).isPopupVisible()) {
                ((AbstractComboBox) _component).showPopup();
            }
        }
        catch (IllegalComponentStateException e) {
            // the popup cannot be shown while the combo box is not on screen
        }

        // Column mode is checked first and row mode only when it is off, so at most one of the two
        // flags is true.
        boolean useColumnSelection = isColumnSelectionAllowed(table);
        boolean useRowSelection = false;
        if (!useColumnSelection) {
            useRowSelection = isRowSelectionAllowed(table);
        }
        int row = 0;
        int column = 0;
        if (useRowSelection) {
            row = index;
            column = getMainIndex();
            addTableSelection(table, row, column, addSelection);
        }
        else if (useColumnSelection) {
            row = index;
            column = getMainIndex();
            addTableSelection(table, row, column, addSelection);
        }
        else {
            int columnCount = table.getColumnCount();
            if (columnCount == 0) {
                return;
            }
            else {
                // Cell mode splits the flat index, e.g. index 9 with 4 columns gives row 2, column
                // 1.
                row = index / columnCount;
                column = index % columnCount;
                addTableSelection(table, row, column, addSelection);
            }
        }
        // Passing true to getCellRect includes the cell spacing in the rectangle that is scrolled
        // into view.
        table.scrollRectToVisible(table.getCellRect(row, column, true));
        // toggle the popup location between the two positions
        if (getComboBox().getPopupLocation() == SwingConstants.TOP) {
            setPopupLocation(SwingConstants.BOTTOM);
        }
        else {
            setPopupLocation(SwingConstants.TOP);
        }
    }

    @Override
    protected Object getElementAt(int index) {
        // Without search columns the index is used directly as a model row and read from the value
        // column, with no view conversion.
        if (getSearchColumnIndices() == null) {
            TableComboBox comboBox = (TableComboBox) getComboBox();
            return getTable().getModel().getValueAt(index, comboBox.getValueColumnIndex());
        }
        JTable table = getTable();
        // The main index is a model column; -1 from several or no search columns, or a column not
        // in the view, makes the index be read as a flat cell index instead.
        int column = table.convertColumnIndexToView(getMainIndex());
        if (column == -1) {
            column = index % table.getColumnCount();
            index = index / table.getColumnCount();
        }
        return getCellValue(table, index, column);
    }

    @Override
    protected int getElementCount() {
        JTable table = getTable();
        boolean useColumnSelection = isColumnSelectionAllowed(table);
        boolean useRowSelection = false;
        if (!useColumnSelection) {
            useRowSelection = isRowSelectionAllowed(table);
        }
        if (useRowSelection) {
            return table.getRowCount();
        }

        if (useColumnSelection) {
            return table.getColumnCount();
        }

        // Each cell counts once here, e.g. 5 rows and 3 columns give 15 elements.
        return table.getColumnCount() * table.getRowCount();
    }

    @Override
    protected int getSelectedIndex() {
        JTable table = getTable();
        if (table == null) {
            return -1;
        }
        boolean useColumnSelection = isColumnSelectionAllowed(table);
        boolean useRowSelection = false;
        if (!useColumnSelection) {
            useRowSelection = isRowSelectionAllowed(table);
        }
        if (useRowSelection) {
            // The anchor is -1 when no row selection has been made.
            return table.getSelectionModel().getAnchorSelectionIndex();
        }

        if (useColumnSelection) {
            return table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        }

        // Inverse of the split in setSelectedIndex: anchor row 2 and anchor column 1 with 4
        // columns give 9.
        return (table.getSelectionModel().getAnchorSelectionIndex()) * table.getColumnCount() + table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
    }

    private Object getCellValue(JTable table, int row, int column) {
        // Out-of-range indices yield null instead of letting the table throw.
        if (row < 0 || row >= table.getRowCount()) {
            return null;
        }
        if (column < 0 || column >= table.getColumnCount()) {
            return null;
        }
        return table.getValueAt(row, column);
    }

    protected void addTableSelection(JTable table, int rowIndex, int columnIndex, boolean addSelection) {
        if (!addSelection) {
            // Clearing happens before the range check, so a bad index with addSelection false
            // leaves nothing selected.
            table.clearSelection();
        }
        if (rowIndex < 0 || columnIndex < 0 || rowIndex >= table.getRowCount() || columnIndex >= table.getColumnCount()) {
            return;
        }
        // changeSelection with toggle true would deselect an already selected cell, so that case
        // returns early.
        if (table.isCellSelected(rowIndex, columnIndex)) {
            return;
        }
        table.changeSelection(rowIndex, columnIndex, true, false);
    }

    protected boolean isColumnSelectionAllowed(JTable table) {
        // Column mode needs exactly one search column and a table that allows column selection but
        // not row selection.
        boolean useColumnSelection = getSearchColumnIndices() == null || getSearchColumnIndices().length != 1 ? false : table.getColumnSelectionAllowed();
        if (!useColumnSelection) {
            return false;
        }
        return !table.getRowSelectionAllowed();
    }

    protected boolean isRowSelectionAllowed(JTable table) {
        // Row mode needs null or exactly one search column and a table that allows row selection
        // but not column selection.
        if (getSearchColumnIndices() != null && getSearchColumnIndices().length != 1) {
            return false;
        }
        return !table.getColumnSelectionAllowed() && table.getRowSelectionAllowed();
    }

    public int[] getSearchColumnIndices() {
        return searchColumnIndices;
    }

    public int getMainIndex() {
        if (searchColumnIndices == null) {
            return ((TableComboBox) getComboBox()).getValueColumnIndex();
        }
        else if (searchColumnIndices.length == 1) {
            return searchColumnIndices[0];
        }
        else {
            return -1;
        }
    }

    public void setSearchColumnIndices(int[] searchColumnIndices) {
        // An equal array leaves the field as it is and keeps the popup open; any change hides the
        // popup.
        if (JideSwingUtilities.equals(this.searchColumnIndices, searchColumnIndices, true)) {
            return;
        }
        this.searchColumnIndices = searchColumnIndices;
        hidePopup();
    }

    public void setMainIndex(int searchColumn) {
        // A negative column stores an empty array, not null, so the main index becomes -1 and
        // search goes cell by cell rather than falling back to the value column.
        int[] searchColumnIndices = searchColumn >= 0 ? new int[]{searchColumn} : new int[0];
        if (JideSwingUtilities.equals(this.searchColumnIndices, searchColumnIndices, true)) {
            return;
        }
        this.searchColumnIndices = searchColumnIndices;
        hidePopup();
    }
}
