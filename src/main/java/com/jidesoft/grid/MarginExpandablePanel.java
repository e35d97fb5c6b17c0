/*
 * Behaves exactly like TreeExpandablePanel, indent included; the constructor passes the renderer
 * up unchanged.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

/**
 * A TreeExpandablePanel that only leaves the margin: the tree table paints no tree lines for it.
 */
public class MarginExpandablePanel extends TreeExpandablePanel {
    public MarginExpandablePanel(TableCellRenderer renderer) {
        super(renderer);
    }
}
