/*
 * Extends JComboBox so that any editor installed is wrapped in an ExComboBoxEditor. It adds
 * helpers for that editor to use. Elements convert to text and back, with the text itself returned
 * when no item matches. An edit can be committed as focus loss would commit it. toggleValue steps
 * the selection with wrap-round. The double-click toggle flag is only stored here.
 */
package com.jidesoft.combobox;

import com.jidesoft.plaf.basic.ExComboBoxEditor;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A combo box whose editor is wrapped in an {@link ExComboBoxEditor}, which binds Enter, F4, Down
 * and Alt+Down and tracks whether the text was typed.
 */
public class ExComboBox extends JComboBox {
    private boolean toggleValueOnDoubleClick;

    public ExComboBox(ComboBoxModel model) {
        super(model);
    }

    @Override
    public void setEditor(ComboBoxEditor editor) {
        // Null and editors that are already wrapped pass through unchanged, so setting a wrapped
        // editor again does not wrap it twice.
        super.setEditor(editor == null || editor instanceof ExComboBoxEditor ? editor : new ExComboBoxEditor(editor, this));
    }

    public String convertElementToString(Object element) {
        return element == null ? "" : element.toString();
    }

    /**
     * Returns the list element whose text is the given text, or the text itself when there is
     * none.
     */
    public Object convertStringToElement(String text) {
        // The scan is linear and uses exact, case-sensitive matching, and the first equal item
        // wins. With items "Small" and "Medium", "Medium" returns the item, while "medium" returns
        // the string "medium" itself.
        for (int i = 0; i < getItemCount(); i++) {
            if (convertElementToString(getItemAt(i)).equals(text)) {
                return getItemAt(i);
            }
        }
        return text;
    }

    /**
     * Makes the editor's item the selection, as losing the focus does, and hides the popup when
     * asked to.
     */
    public void commitEditWithFocusLostBehavior(boolean hidePopup) {
        // Whatever the editor holds, typed text included, becomes the selected item.
        setSelectedItem(getEditor().getItem());
        if (hidePopup) {
            hidePopup();
        }
    }

    /**
     * Returns whether the arrow button is visible.
     */
    public boolean isButtonVisible() {
        // Looks at the first JButton child, the arrow button the look and feel adds. Returns false
        // when there is none.
        for (Component component : getComponents()) {
            if (component instanceof JButton) {
                return component.isVisible();
            }
        }
        return false;
    }

    public boolean isToggleValueOnDoubleClick() {
        return toggleValueOnDoubleClick;
    }

    public void setToggleValueOnDoubleClick(boolean toggleValueOnDoubleClick) {
        this.toggleValueOnDoubleClick = toggleValueOnDoubleClick;
    }

    /**
     * Selects the next value for VK_DOWN and the previous one for VK_UP, wrapping round at the
     * ends.
     */
    public void toggleValue(JComponent source, int keyCode) {
        int count = getItemCount();
        if (count == 0 || (keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_UP)) {
            return;
        }
        int step = keyCode == KeyEvent.VK_DOWN ? 1 : -1;
        // Adding count keeps the sum non-negative before the modulus. With 3 items: Down from
        // index 2 gives (2 + 1 + 3) % 3 = 0, and Up from 0 gives 2. With no selection, -1 counts
        // as 0, so Down selects index 1.
        setSelectedIndex((Math.max(getSelectedIndex(), 0) + step + count) % count);
    }
}
