package com.jidesoft.grid;

/**
 * A table model whose rows form a tree.
 */
public interface ITreeTableModel {
    /**
     * Returns the row at the index, or null when there is none.
     */
    Row getRowAt(int rowIndex);

    /**
     * Returns the index of the row, or -1 when the model does not show it.
     */
    int getRowIndex(Row row);
}
