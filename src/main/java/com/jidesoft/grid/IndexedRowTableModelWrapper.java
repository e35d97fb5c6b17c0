/*
 * Maps each shown row to a row of the actual model, so callers can reach the unwrapped model's
 * data.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that shows some rows of another model, the actual model.
 */
public interface IndexedRowTableModelWrapper extends TableModel {
    TableModel getActualModel();

    /**
     * Returns the index in the actual model of the row shown at the index.
     */
    int getActualRowAt(int rowIndex);
}
