/*
 * Holds only the pass-Enter-to-table flag, on by default, for subclasses and callers to read. The
 * editing machinery comes from AbstractCellEditor.
 */
package com.jidesoft.grid;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * The base of the cell editors of a JideTable. With pass-Enter-to-table on, Enter in the editor
 * stops editing and then goes to the table, which moves to the next row.
 */
public abstract class AbstractJideCellEditor extends AbstractCellEditor implements TableCellEditor {
    private boolean passEnterKeyToTable = true;

    public boolean isPassEnterKeyToTable() {
        return passEnterKeyToTable;
    }

    public void setPassEnterKeyToTable(boolean passEnterKeyToTable) {
        this.passEnterKeyToTable = passEnterKeyToTable;
    }
}
