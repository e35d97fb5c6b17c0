/*
 * Flattens a tree of TreeRow objects into table rows once, in the constructor. The given top rows
 * go under a new root that is never listed, and a depth-first walk lists each child, followed by
 * its own shown rows when it is expanded. Cell values then come from each listed row's getValueAt
 * by column index.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A tree table model over rows put under a hidden root. It shows the rows of expanded parents,
 * in tree order, as they were when the model was made.
 */
public class TreeTableModel extends AbstractTableModel implements ITreeTableModel {
    private final String[] columnNames;
    private final List<TreeRow> rows = new ArrayList<TreeRow>();

    /**
     * @param topRows     the rows of level 0
     * @param columnNames the names of the columns
     */
    public TreeTableModel(List<TreeRow> topRows, String... columnNames) {
        this.columnNames = columnNames;
        TreeRow root = new TreeRow();
        for (TreeRow row : topRows) {
            root.addChild(row);
        }
        // Descendants of a collapsed row are skipped even when they are expanded themselves.
        addShown(root);
    }

    private void addShown(TreeRow parent) {
        for (TreeRow child : parent.getChildren()) {
            rows.add(child);
            if (child.isExpanded()) {
                addShown(child);
            }
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex).getValueAt(columnIndex);
    }

    @Override
    public Row getRowAt(int rowIndex) {
        // An out-of-range index gives null instead of an exception.
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
    }

    @Override
    public int getRowIndex(Row row) {
        // This uses indexOf, so a row not in the list gives -1.
        return rows.indexOf(row);
    }
}
