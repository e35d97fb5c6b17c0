/*
 * A tree table row that keeps its cell values, its children and an expanded flag. addChild links
 * child and parent, and the parent link is what getLevel walks up to find the depth. The row
 * counts as expandable exactly when it has children.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a tree table that holds its cell values, its children and whether it is expanded.
 */
public class TreeRow implements Row, Expandable {
    private final Object[] values;
    private final List<TreeRow> children = new ArrayList<TreeRow>();
    private TreeRow parent;
    private boolean expanded;

    public TreeRow(Object... values) {
        // The array is kept as given, not copied.
        this.values = values;
    }

    public Object getValueAt(int column) {
        // A column past the values yields null: TreeRow("Apple", 2) gives null for column 2. A
        // negative column throws.
        return column < values.length ? values[column] : null;
    }

    /**
     * Adds the child and returns it.
     */
    public TreeRow addChild(TreeRow child) {
        // There is no duplicate check, and the child is not removed from any earlier parent's
        // list.
        child.parent = this;
        children.add(child);
        return child;
    }

    List<TreeRow> getChildren() {
        return children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLevel() {
        // The depth is found recursively: a row without a parent is -1, its children 0, and their
        // children 1. In the example, Fruit is -1, Apple is 0 and Lemon is 1.
        return parent == null ? -1 : parent.getLevel() + 1;
    }

    @Override
    public Expandable getParent() {
        return parent;
    }

    @Override
    public boolean hasChildren() {
        return !children.isEmpty();
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean isExpandable() {
        return hasChildren();
    }

    @Override
    public int getChildrenCount() {
        return children.size();
    }
}
