/*
 * Gives tree code a row's depth and its parent node.
 */
package com.jidesoft.grid;

/**
 * A row of a tree table.
 */
public interface Row {
    /**
     * Returns the depth of the row: 0 for the children of the hidden root.
     */
    int getLevel();

    Expandable getParent();
}
