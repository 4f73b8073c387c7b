package ch.mitaza.android.presentation.customviews.categoryfilter.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the category filter tree: its data, its parent (null at the root) and its children in
 * the order they were added.
 */
public class TreeNode<T> {

    private final T data;
    private TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T data) {
        this.data = data;
    }

    /**
     * Adds a child holding the given data and returns it, so deeper levels can be built on it.
     */
    public TreeNode<T> addChild(T childData) {
        TreeNode<T> child = new TreeNode<>(childData);
        child.parent = this;
        children.add(child);
        return child;
    }

    public T getData() {
        return data;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean hasParent() {
        return parent != null;
    }
}
