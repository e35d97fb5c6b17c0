/*
 * Lets one key stroke run an action that may decline the key. replaceAction looks up the
 * component's current action for the key, wraps it together with the delegate in a Binding, and
 * installs that binding. The binding runs the delegate first, then the replaced action, then the
 * first enabled action bound to the key among the component and its ancestors. Calling
 * replaceAction again for the same key chains the bindings, because the earlier binding becomes
 * the replaced action.
 */
package com.jidesoft.swing;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An action bound in place of a key's current action. When {@link #delegateActionPerformed}
 * returns false, the key goes on as if this action were not there: to the action that it
 * replaced, or, where there was none, to the bindings of the component's ancestors.
 */
public abstract class DelegateAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * Handles the key and returns whether it did.
     */
    public abstract boolean delegateActionPerformed(ActionEvent e);

    @Override
    public void actionPerformed(ActionEvent e) {
        // When this is called directly, the returned flag is dropped and the key is passed on
        // nowhere.
        delegateActionPerformed(e);
    }

    /**
     * Binds the action to the key stroke of the component in place of its current action, which
     * is kept for the keys that the action does not handle.
     */
    public static void replaceAction(JComponent component, int condition, KeyStroke keyStroke, DelegateAction delegateAction) {
        Object key = component.getInputMap(condition).get(keyStroke);
        Action replaced = key == null ? null : component.getActionMap().get(key);
        Binding binding = new Binding(delegateAction, replaced, keyStroke);
        // The binding is its own action map key, so it cannot collide with another entry, and each
        // call makes a new one.
        component.getInputMap(condition).put(keyStroke, binding);
        component.getActionMap().put(binding, binding);
    }

    /**
     * One key stroke's binding: it runs the delegate action and passes on what it does not handle.
     */
    private static class Binding extends AbstractAction {
        private static final long serialVersionUID = 1L;

        private final DelegateAction action;
        private final Action replaced;
        private final KeyStroke keyStroke;

        Binding(DelegateAction action, Action replaced, KeyStroke keyStroke) {
            this.action = action;
            this.replaced = replaced;
            this.keyStroke = keyStroke;
        }

        @Override
        public boolean isEnabled() {
            // This follows the delegate, not the replaced action. While the delegate is disabled,
            // Swing does not run this binding, so the replaced action is not reached through it
            // either.
            return action.isEnabled();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (action.delegateActionPerformed(e)) {
                return;
            }
            if (replaced != null) {
                // A disabled replaced action ends the search here; the ancestors are not asked.
                if (replaced.isEnabled()) {
                    replaced.actionPerformed(e);
                }
                return;
            }
            Object source = e.getSource();
            // The walk starts at the event source itself and reads each component's
            // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT bindings. The first enabled action found runs,
            // with a new event whose source is that component.
            for (Container c = source instanceof Container ? (Container) source : null; c != null; c = c.getParent()) {
                if (c instanceof JComponent) {
                    JComponent ancestor = (JComponent) c;
                    Object key = ancestor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
                    Action ancestorAction = key == null ? null : ancestor.getActionMap().get(key);
                    if (ancestorAction != null && ancestorAction.isEnabled()) {
                        ancestorAction.actionPerformed(new ActionEvent(ancestor, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                        return;
                    }
                }
            }
        }
    }
}
