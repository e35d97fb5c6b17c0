/*
 * Gives every combo box in the package a read-only value field, an arrow button and a lazily
 * created popup. The box itself holds the keyboard focus. The button and clicks on the box request
 * focus, and losing focus hides the popup, so the popup lives only while the box is focused.
 * Subclasses supply the popup's content through createPopupComponent. They set the value with
 * setSelectedItem, which also updates the field's text.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The base of this package's combo boxes: a value field, a drop-down button and a popup that
 * shows the component made by {@link #createPopupComponent()}. The box itself takes the focus.
 */
public abstract class AbstractComboBox extends JPanel {
    /**
     * The field is neither editable nor focusable, so clicks and keys end up at the box. Listeners
     * added to the box, such as a searchable's key listener, therefore receive the keys.
     */
    private final JTextField valueField = new JTextField();
    private Object selectedItem;
    /**
     * Created on the first showPopup and reused for every later showing.
     */
    private JComponent popupComponent;
    /**
     * Non-null exactly while the popup is shown; isPopupVisible and hidePopup rely on this.
     */
    private Popup popup;
    private int popupLocation = SwingConstants.BOTTOM;

    protected AbstractComboBox() {
        super(new BorderLayout());
        setFocusable(true);
        valueField.setEditable(false);
        valueField.setFocusable(false);
        valueField.setBackground(UIManager.getColor("TextField.background"));
        JButton button = new BasicArrowButton(SwingConstants.SOUTH);
        // The button cannot take the focus, so a click on it leaves the focus on the box and does
        // not fire the focusLost handler that would close the popup.
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The box is focused before the popup opens; without this, a box that never had
                // focus would never get the focusLost that hides the popup.
                requestFocusInWindow();
                if (isPopupVisible()) {
                    hidePopup();
                }
                else {
                    showPopup();
                }
            }
        });
        MouseAdapter focusOnClick = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        };
        addMouseListener(focusOnClick);
        valueField.addMouseListener(focusOnClick);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                hidePopup();
            }
        });
        add(valueField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /**
     * Creates the component that the popup shows; called once, when the popup is first shown.
     */
    protected abstract JComponent createPopupComponent();

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        valueField.setText(item == null ? "" : item.toString());
    }

    public boolean isPopupVisible() {
        return popup != null;
    }

    /**
     * Shows the popup below the box, or above it where there is no room below on the screen.
     *
     * @throws IllegalComponentStateException when the box is not on screen
     */
    public void showPopup() {
        // Read before the visibility check, so a box that is not on screen throws here even when a
        // popup is already open.
        Point location = getLocationOnScreen();
        if (popup != null) {
            return;
        }
        if (popupComponent == null) {
            popupComponent = createPopupComponent();
        }
        // The width is at least the box's width: a 200-wide table under a 120-wide box keeps 200,
        // under a 300-wide box it becomes 300. Because the size is stored as the preferred size,
        // later showings start from it, so the width can only grow.
        Dimension size = new Dimension(Math.max(getWidth(), popupComponent.getPreferredSize().width), popupComponent.getPreferredSize().height);
        popupComponent.setPreferredSize(size);
        Rectangle screen = getGraphicsConfiguration().getBounds();
        // Opens above only when the popup overflows below and fits above. On a screen from y 0 to
        // 1080, a 24-high box at y 1000 and a 200-high popup give 1224 > 1080 and 800 >= 0, so it
        // opens above at y 800. When it fits neither way, it opens below.
        boolean above = location.y + getHeight() + size.height > screen.y + screen.height && location.y - size.height >= screen.y;
        popupLocation = above ? SwingConstants.TOP : SwingConstants.BOTTOM;
        int y = above ? location.y - size.height : location.y + getHeight();
        popup = PopupFactory.getSharedInstance().getPopup(this, popupComponent, location.x, y);
        popup.show();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    /**
     * Returns SwingConstants.BOTTOM when the popup opened below the box, TOP when it opened above.
     */
    public int getPopupLocation() {
        return popupLocation;
    }
}
