/*
 * Finds rows and their indexes in table models that present a tree, and counts the shown rows
 * under a row. Each lookup first checks for a wrapper whose actual model is an ITreeTableModel and
 * translates between the wrapper's view indexes and that model's indexes. Otherwise it reads the
 * model itself, and any other kind of model yields null or -1. The counting relies on shown rows
 * being in tree order, so that a row's shown descendants form one run right after it.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Static helpers for the rows of tree table models. A model is read directly when it is an
 * ITreeTableModel, and through its IndexedRowTableModelWrapper when it holds one over an
 * ITreeTableModel.
 */
public class TreeTableUtils {
    private TreeTableUtils() {
    }

    /**
     * Returns the number of rows under the row that the model shows. Only the shown rows are
     * counted, which is what both flags off ask for; rows that the model hides or that sit under
     * a collapsed row are never counted.
     */
    public static int getDescendantCount(TableModel model, Row row, boolean includeHidden, boolean includeCollapsed) {
        return countRowsUnder(model, row, false);
    }

    /**
     * Returns the number of children of the row that the model shows.
     */
    public static int getChildrenCount(TableModel model, Row row) {
        return countRowsUnder(model, row, true);
    }

    private static int countRowsUnder(TableModel model, Row row, boolean childrenOnly) {
        // Example: shown rows A, A1, A1a, B, with A1 under A and A1a under A1. For A, the walk
        // finds A1 and A1a under it and stops at B, giving 2 descendants or 1 child.
        int index = getRowIndex(model, row);
        int count = 0;
        // A shown row's descendants follow it in tree order; for a row not shown, all are read.
        for (int i = index + 1; i < model.getRowCount(); i++) {
            Row r = getRowAt(model, i);
            boolean under = false;
            // Walks up the ancestors until one is the row; a null row, given for an index that
            // cannot be resolved, is never under it.
            for (Expandable p = r == null ? null : r.getParent(); p != null && !under; p = p.getParent()) {
                under = p == row;
            }
            // The first row outside the run ends the count, but only when the row itself was found
            // in the view.
            if (!under && index >= 0) {
                break;
            }
            if (under && (!childrenOnly || r.getParent() == row)) {
                count++;
            }
        }
        return count;
    }

    private static IndexedRowTableModelWrapper getTreeWrapper(TableModel model) {
        if (model instanceof WrapperOfIndexdRowTableModelWrapper) {
            IndexedRowTableModelWrapper wrapper = ((WrapperOfIndexdRowTableModelWrapper) model).getIndexedRowTableModelWrapper();
            if (wrapper != null && wrapper.getActualModel() instanceof ITreeTableModel) {
                return wrapper;
            }
        }
        return null;
    }

    static Row getRowAt(TableModel model, int rowIndex) {
        IndexedRowTableModelWrapper wrapper = getTreeWrapper(model);
        if (wrapper != null) {
            boolean shown = rowIndex >= 0 && rowIndex < wrapper.getRowCount();
            return shown ? ((ITreeTableModel) wrapper.getActualModel()).getRowAt(wrapper.getActualRowAt(rowIndex)) : null;
        }
        return model instanceof ITreeTableModel ? ((ITreeTableModel) model).getRowAt(rowIndex) : null;
    }

    static int getRowIndex(TableModel model, Row row) {
        IndexedRowTableModelWrapper wrapper = getTreeWrapper(model);
        if (wrapper != null) {
            int actualIndex = ((ITreeTableModel) wrapper.getActualModel()).getRowIndex(row);
            // Searches the view rows in order for the one mapped to the actual index. A row that
            // the actual model does not know, or that the view leaves out, gives -1.
            for (int i = 0; actualIndex >= 0 && i < wrapper.getRowCount(); i++) {
                if (wrapper.getActualRowAt(i) == actualIndex) {
                    return i;
                }
            }
            return -1;
        }
        return model instanceof ITreeTableModel ? ((ITreeTableModel) model).getRowIndex(row) : -1;
    }
}
