/*
 * Lets tree code ask a node for its parent, children count and expansion state without knowing its
 * class.
 */
package com.jidesoft.grid;

/**
 * A node of a tree that can have children and be expanded to show them.
 */
public interface Expandable {
    Expandable getParent();

    boolean hasChildren();

    boolean isExpanded();

    boolean isExpandable();

    int getChildrenCount();
}
