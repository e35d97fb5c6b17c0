/*
 * Overrides processKeyBinding only to widen it from protected to public, passing every call to
 * JTable. This lets code outside the table, such as a cell editor, run the table's bindings.
 */
package com.jidesoft.grid;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 * A JTable whose key bindings can be run from outside, so that a cell editor can hand a key on
 * to the table.
 */
public class JideTable extends JTable {
    public JideTable(TableModel model) {
        super(model);
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }
}
