/*
 * Adds type-to-search to an AbstractComboBox through key and focus listeners installed on the box.
 * Typed characters build up the search text. search walks the elements from the current selection
 * and selects the first prefix match, then shows the text in a small popup beside the box. Escape,
 * a Backspace that empties the text, and focus loss all go through hidePopup, which clears the
 * text. Subclasses map elements and the selection through the four abstract methods.
 */
package com.jidesoft.combobox;

import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;

/**
 * Type-to-search for a combo box. Each printable key typed on the box adds to the search text,
 * which a small popup shows; the first element at or after the selected one whose text starts
 * with it, ignoring case and wrapping round, is selected. Backspace shortens the text; Escape or
 * focus loss hides the popup and clears the text. Subclasses tell what the elements are.
 */
public abstract class AbstractComboBoxSearchable {
    /**
     * The combo box, stored as a JComponent; getComboBox casts it back.
     */
    protected JComponent _component;

    /**
     * Grows by one character per accepted key; cleared only by hidePopup.
     */
    private final StringBuilder searchText = new StringBuilder();
    final JLabel searchLabel = new JLabel();
    private Popup popup;
    /**
     * By default the search popup sits above the box, while the box's own drop-down opens below
     * it.
     */
    private int popupLocation = SwingConstants.TOP;
    private boolean showPopupDuringSearching = true;

    public AbstractComboBoxSearchable(AbstractComboBox comboBox) {
        _component = comboBox;
        searchLabel.setOpaque(true);
        searchLabel.setBorder(BorderFactory.createLineBorder(searchLabel.getForeground()));
        comboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // Undefined characters, control characters such as Backspace, Escape and Enter
                // (which keyPressed handles), and Ctrl or Alt shortcuts are not added to the
                // search text.
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isAltDown()) {
                    return;
                }
                searchText.append(c);
                search();
                // Marks the key as handled once it has become part of the search.
                e.consume();
            }

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    hidePopup();
                }
                else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && searchText.length() > 0) {
                    // Backspace removes the last character. When the text becomes empty the popup
                    // is hidden; otherwise the shorter text is searched again from the current
                    // selection.
                    searchText.setLength(searchText.length() - 1);
                    if (searchText.length() == 0) {
                        hidePopup();
                    }
                    else {
                        search();
                    }
                }
            }
        });
        comboBox.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                hidePopup();
            }
        });
    }

    public AbstractComboBox getComboBox() {
        return (AbstractComboBox) _component;
    }

    public boolean isShowPopupDuringSearching() {
        return showPopupDuringSearching;
    }

    public void setShowPopupDuringSearching(boolean showPopupDuringSearching) {
        this.showPopupDuringSearching = showPopupDuringSearching;
    }

    /**
     * Sets the side of the combo box on which the search popup shows: SwingConstants.TOP or
     * BOTTOM.
     */
    public void setPopupLocation(int popupLocation) {
        this.popupLocation = popupLocation;
    }

    /**
     * Hides the search popup and clears the search text.
     */
    public void hidePopup() {
        searchText.setLength(0);
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    protected abstract int getElementCount();

    protected abstract Object getElementAt(int index);

    protected abstract int getSelectedIndex();

    protected abstract void setSelectedIndex(int index, boolean addSelection);

    private void search() {
        String text = searchText.toString().toLowerCase();
        int count = getElementCount();
        // A selection of -1, meaning none, starts the walk at element 0.
        int start = Math.max(getSelectedIndex(), 0);
        for (int i = 0; i < count; i++) {
            // The walk wraps round and starts with the selected element itself. With 4 elements
            // and element 2 selected, the order is 2, 3, 0, 1. Starting at the selection keeps the
            // current match while more letters still fit it: "b" picks Blue, "bl" stays on Blue,
            // and "bla" moves on to Black.
            int index = (start + i) % count;
            Object element = getElementAt(index);
            if (element != null && element.toString().toLowerCase().startsWith(text)) {
                setSelectedIndex(index, false);
                break;
            }
        }
        // The popup is shown even when nothing matched, so the typed text is still visible.
        showSearchPopup();
    }

    private void showSearchPopup() {
        // The old popup is hidden first because a popup keeps its size, and the label's text has
        // changed.
        if (popup != null) {
            popup.hide();
        }
        if (!_component.isShowing()) {
            return;
        }
        searchLabel.setText(searchText.toString());
        Point location = _component.getLocationOnScreen();
        // With TOP, the label sits its own preferred height above the box; otherwise it sits just
        // below the box.
        int y = popupLocation == SwingConstants.TOP ? location.y - searchLabel.getPreferredSize().height : location.y + _component.getHeight();
        popup = PopupFactory.getSharedInstance().getPopup(_component, searchLabel, location.x, y);
        popup.show();
    }
}
