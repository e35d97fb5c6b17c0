/*
 * Wraps another ComboBoxEditor for an ExComboBox, passing listener calls straight through while
 * adding its own text handling and key and mouse bindings. setItem writes the combo box's string
 * form of an item into the text component and clears the edited flag. A document listener sets
 * that flag on typing, and getItem then converts the typed text back to an element instead of
 * returning the combo box selection. The constructor installs Enter, F4, Down and Alt+Down actions
 * on the editor component, plus a mouse listener that can toggle the value. Several branches
 * depend on the default or alternate mode flags, which are read again at each call.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.grid.JideTable;
import com.jidesoft.swing.DelegateAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class ExComboBoxEditor implements ComboBoxEditor {

    /**
     * Wrapped editor; getEditorComponent and the listener methods go straight to it, and setItem
     * and selectAll also call it.
     */
    ComboBoxEditor editor;
    ExComboBox comboBox;
    /**
     * Set by the document listener on any text change and reset by setItem; while true, getItem
     * outside alternate mode parses the text instead of using the combo box selection.
     */
    boolean edited;
    private DocumentListener documentListener;
    /**
     * Last non-null item passed to setItem; a null item leaves it unchanged.
     */
    protected Object oldValue;

    public ExComboBoxEditor(ComboBoxEditor editor, ExComboBox comboBox) {
        this.editor = editor;
        this.comboBox = comboBox;

        // Key bindings are only installed when the delegate's component is a JComponent, since the
        // InputMap and ActionMap live there.
        Component editorComponent = editor.getEditorComponent();
        if (editorComponent instanceof JComponent) {
            registerActions((JComponent) editorComponent);
        }
    }

    @Override
    public Component getEditorComponent() {
        return editor.getEditorComponent();
    }

    @Override
    public void selectAll() {
        // Outside alternate mode, a non-text-field editor falls back to the delegate. Otherwise
        // the text field selects its own text, and in alternate mode the delegate's selectAll is
        // called afterwards as well.
        boolean alternateMode = BasicCellStyleTableHeaderUIDelegate.isAlternateMode();
        Component editorComponent = editor.getEditorComponent();
        if (!alternateMode) {
            if (!(editorComponent instanceof JTextField)) {
                editor.selectAll();
                return;
            }
        }
        ((JTextField) editorComponent).selectAll();
        if (!alternateMode) {
            return;
        }
        editor.selectAll();
    }

    @Override
    public void addActionListener(ActionListener l) {
        editor.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        editor.removeActionListener(l);
    }

    @Override
    public void setItem(Object object) {
        boolean defaultMode = BasicCellStyleTableHeaderUIDelegate.isDefaultMode();
        // Exceptions from the delegate are ignored, so a delegate that rejects the item does not
        // stop the text from being set below.
        try {
            editor.setItem(object);
        }
        catch (Exception e) {
        }

        // The shown text comes from the combo box's conversion, not the delegate. For example, a
        // non-null item in default mode ends up showing convertElementToString(item).
        if (object != null) {
            ((JTextComponent) getEditorComponent()).setText(comboBox.convertElementToString(object));
            oldValue = object;
        }
        // Runs after the line above, so outside default mode the field ends up empty whatever the
        // item.
        if (object == null || !defaultMode) {
            ((JTextComponent) getEditorComponent()).setText("");
        }
        // Reset last because the setText calls above fire document events that set edited to true;
        // clearing it here makes getItem report the selection rather than this text.
        edited = false;
    }

    @Override
    public Object getItem() {
        boolean alternateMode = BasicCellStyleTableHeaderUIDelegate.isAlternateMode();
        JTextComponent component = ((JTextComponent) getEditorComponent());
        if (!alternateMode) {
            // Example: after the user types into the field, edited is true and the typed string
            // goes through convertStringToElement; if the field is untouched, the combo box's
            // selected item is returned.
            return edited ? comboBox.convertStringToElement(component.getText()) : comboBox.getSelectedItem();
        }
        return comboBox.getSelectedItem();
    }

    protected void registerActions(JComponent component) {
        // Enter handling; every path through it returns true.
        DelegateAction enterAction = new DelegateAction() {
            private static final long serialVersionUID = 4640922702323108672L;

            @Override
            public boolean delegateActionPerformed(ActionEvent e) {
                boolean defaultMode = BasicCellStyleTableHeaderUIDelegate.isDefaultMode();
                // The client property holds the table cell editor when this combo box edits a
                // table cell; any other value counts as not being in a table.
                Object tableCellEditor = comboBox.getClientProperty("AbstractComboBox.isTableCellEditor");
                boolean isTableCellEditor = tableCellEditor instanceof AbstractJideCellEditor;

                // Outside a table cell, outside default mode, or with the popup open, Enter
                // commits the edit. In a table with the popup closed, the cell editor's pass-Enter
                // setting decides instead.
                if (!defaultMode || !isTableCellEditor || comboBox.isPopupVisible()) {
                    comboBox.commitEditWithFocusLostBehavior(true);
                }
                else if (comboBox.isEditable() && ((AbstractJideCellEditor) tableCellEditor).isPassEnterKeyToTable()) {
                    // Editing stops before a synthetic Enter press is sent through the table's key
                    // bindings, so the table handles Enter as if the key had reached it. The
                    // source check skips this when the event already came from the table.
                    Container table = SwingUtilities.getAncestorOfClass(JideTable.class, comboBox);
                    if (e.getSource() != table && table instanceof JideTable) {
                        ((AbstractJideCellEditor) tableCellEditor).stopCellEditing();
                        ((JideTable) table).processKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new KeyEvent(comboBox, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                0, KeyEvent.VK_ENTER, '\n'), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, true);
                    }
                }
                else if (!((AbstractJideCellEditor) tableCellEditor).isPassEnterKeyToTable()) {
                    ((AbstractJideCellEditor) tableCellEditor).stopCellEditing();
                }

                // After the combo box work, Enter is forwarded to the root pane's window-level
                // Enter binding. The event's id, command, time and modifiers are copied, but its
                // source is set to the root pane.
                JRootPane rootPane = SwingUtilities.getRootPane(comboBox);
                if (defaultMode && rootPane == null) {
                    return true;
                }
                InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap actionMap = rootPane.getActionMap();
                if (inputMap != null) {
                    Object actionMapKey = actionMap;
                    if (defaultMode) {
                        if (actionMap == null) {
                            return true;
                        }
                        // In default mode the action key is looked up from the plain Enter stroke;
                        // a missing map, key or action ends the method here.
                        actionMapKey = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    }
                    if (actionMapKey != null) {
                        Action action = actionMap.get(actionMapKey);
                        if (defaultMode && action == null) {
                            return true;
                        }
                        action.actionPerformed(new ActionEvent(rootPane, e.getID(), e.getActionCommand(),
                                e.getWhen(), e.getModifiers()));
                    }
                }
                return true;
            }
        };
        // Replaces the editor component's focused Enter binding with the action above.
        DelegateAction.replaceAction(component, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enterAction);

        // popup when F4 or DOWN or ALT_DOWN is pressed.
        DelegateAction downAction = new DelegateAction() {
            private static final long serialVersionUID = -5819007480167189283L;

            @Override
            public boolean delegateActionPerformed(ActionEvent e) {
                // Outside alternate mode, a closed popup is shown and the method returns true,
                // while an open one returns false. In alternate mode nothing is shown and the
                // popup's visibility is returned.
                boolean alternateMode = BasicCellStyleTableHeaderUIDelegate.isAlternateMode();
                boolean isPopup = comboBox.isPopupVisible();
                if (!alternateMode) {
                    if (!isPopup) {
                        comboBox.showPopup();
                        return true;
                    }
                    return false;
                }
                return isPopup;
            }
        };
        // The same action serves F4, Down and Alt+Down.
        DelegateAction.replaceAction(component, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), downAction);
        DelegateAction.replaceAction(component, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), downAction);
        // Read once at install time; it decides which of the listeners below are added.
        boolean alternateMode = BasicCellStyleTableHeaderUIDelegate.isAlternateMode();
        DelegateAction.replaceAction(component, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), downAction);
        if (!alternateMode) {
            // Outside alternate mode, a non-text editor gets neither edit tracking nor the mouse
            // listener.
            if (!(component instanceof JTextField)) {
                return;
            }
            // Every kind of document change counts as an edit, including the setText calls in
            // setItem.
            documentListener = new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    edited = true;
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    edited = true;
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    edited = true;
                }
            };
            ((JTextField) component).getDocument().removeDocumentListener(documentListener);
            ((JTextField) component).getDocument().addDocumentListener(documentListener);
            // A text field can be given a new Document. In default mode the listener is moved from
            // the old document to the new one, so edit tracking follows the replacement.
            component.addPropertyChangeListener("document", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent event) {
                    boolean defaultMode = BasicCellStyleTableHeaderUIDelegate.isDefaultMode();
                    boolean isDocument = event.getOldValue() instanceof Document;
                    if (defaultMode) {
                        if (isDocument) {
                            ((Document) event.getOldValue()).removeDocumentListener(documentListener);
                        }
                        isDocument = event.getNewValue() instanceof Document;
                    }
                    if (isDocument) {
                        ((Document) event.getNewValue()).removeDocumentListener(documentListener);
                        ((Document) event.getNewValue()).addDocumentListener(documentListener);
                    }
                }
            });

            // double click toggling is only supported by list and table combo boxes
            if (!(comboBox instanceof ListExComboBox) && !(comboBox instanceof TableExComboBox)) {
                return;
            }
        }

        // In alternate mode, clicks on a non-text editor are caught on the combo box itself.
        JComponent mouseTarget = (alternateMode && !(component instanceof JTextField)) ? comboBox : component;
        mouseTarget.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // In alternate mode, any click on an enabled combo box toggles the value, with no
                // double-click or button check.
                boolean alternateMode = BasicCellStyleTableHeaderUIDelegate.isAlternateMode();
                if (alternateMode) {
                    if (comboBox.isEnabled()) {
                        ((TableExComboBox) comboBox).toggleValue(component, KeyEvent.VK_DOWN);
                    }
                    return;
                }
                if (!comboBox.isEnabled()) {
                    return;
                }
                if (!comboBox.isButtonVisible()) {
                    return;
                }
                // Only exactly two clicks toggle; a triple click has count 3 and is ignored.
                if (mouseEvent.getClickCount() != 2) {
                    return;
                }
                // A list combo box with toggling enabled toggles and returns; otherwise a table
                // combo box gets its own check below.
                if (comboBox instanceof ListExComboBox) {
                    if (((ListExComboBox) comboBox).isToggleValueOnDoubleClick()) {
                        ((ListExComboBox) comboBox).toggleValue(component, KeyEvent.VK_DOWN);
                        return;
                    }
                }
                if (!(comboBox instanceof TableExComboBox)) {
                    return;
                }
                if (((TableExComboBox) comboBox).isToggleValueOnDoubleClick()) {
                    ((TableExComboBox) comboBox).toggleValue(component, KeyEvent.VK_DOWN);
                }
            }
        });
    }
}
