/*
 * Keeps a tree of category filters and the node the user has selected, and publishes a flat list
 * of display items for that node through a BehaviorSubject. The constructor picks the first
 * applied node found in depth-first order, or the root if none is applied, and then seeds the
 * subject. selectFilter looks for the chosen id among the shown items, moves the selection there
 * and emits a rebuilt list. New subscribers to getFilters get the latest list at once.
 */
package ch.mitaza.android.presentation.customviews.categoryfilter.viewmodel;

import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterDisplayData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.TreeNode;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CategoryFilterViewModel {

    private TreeNode<CategoryFilterData> filtersTree;
    private TreeNode<CategoryFilterData> selectedNode;
    private Subject<List<CategoryFilterDisplayData>> subject;

    public CategoryFilterViewModel(TreeNode<CategoryFilterData> filters) {
        this.filtersTree = filters;
        TreeNode<CategoryFilterData> applieNode = findAppliedNode(filters);
        selectedNode = applieNode != null ? applieNode : filtersTree;
        initSubject();
    }

    /**
     * A leaf that has a parent is shown through its parent, so its siblings stay visible.
     * Ancestors are collected upward and then added root first, flagged true, followed by the
     * collection node's children, flagged false. Example: for root R > A > leaf B with B selected,
     * the collection node is A and parentsList is [A, R], so the output is R, A, then A's children
     * with B marked selected.
     */
    private List<CategoryFilterDisplayData> buildDisplayData(TreeNode<CategoryFilterData> startNode) {
        List<CategoryFilterData> parentsList = new ArrayList<>();
        TreeNode<CategoryFilterData> collectionNode = startNode.hasChildren() || !startNode.hasParent() ? startNode : startNode.getParent();

        parentsList.add(collectionNode.getData());
        TreeNode<CategoryFilterData> current = collectionNode;
        while (current.getParent() != null) {
            current = current.getParent();
            parentsList.add(current.getData());
        }

        int size = parentsList.size() + (collectionNode.getChildren() != null ? collectionNode.getChildren().size() : 0);
        List<CategoryFilterDisplayData> infoData = new ArrayList<>(size);

        for (int i = parentsList.size() - 1; i >= 0; i--) {
            CategoryFilterData data = parentsList.get(i);
            // Selection is matched by id, so nodes that share an id would all be marked.
            boolean isNodeSelected = data.getId() == startNode.getData().getId();
            infoData.add(new CategoryFilterDisplayData(data, true, isNodeSelected));
        }

        if (collectionNode.getChildren() != null) {
            for (TreeNode<CategoryFilterData> child : collectionNode.getChildren()) {
                boolean isNodeSelected = child.getData().getId() == startNode.getData().getId();
                infoData.add(new CategoryFilterDisplayData(child.getData(), false, isNodeSelected));
            }
        }
        Timber.d("CollectionInfoData: %s", infoData);

        return infoData;
    }

    /**
     * Depth-first pre-order search that returns the first node whose data is applied, or null when
     * no node in the subtree is.
     */
    private TreeNode<CategoryFilterData> findAppliedNode(TreeNode<CategoryFilterData> categoryItemDataTreeNode) {
        if (categoryItemDataTreeNode.getData().isApplied()) {
            return categoryItemDataTreeNode;
        }

        // A leaf ends the search down this branch.
        if (!categoryItemDataTreeNode.hasChildren()) {
            return categoryItemDataTreeNode.getData().isApplied() ? categoryItemDataTreeNode : null;
        }

        for (TreeNode<CategoryFilterData> node : categoryItemDataTreeNode.getChildren()) {
            TreeNode<CategoryFilterData> appliedNode = findAppliedNode(node);
            if (appliedNode != null) {
                return appliedNode;
            }
        }

        return null;
    }

    /**
     * Uses the same base-node rule as buildDisplayData, so it searches exactly the items in the
     * list currently shown: first the base node, then its ancestors, then its children.
     */
    private TreeNode<CategoryFilterData> getNodeWithId(long id, TreeNode<CategoryFilterData> root) {
        TreeNode<CategoryFilterData> baseNode = root.hasChildren() || !root.hasParent() ? root : root.getParent();
        if (baseNode.getData().getId() == id) {
            return baseNode;
        }
        TreeNode<CategoryFilterData> current = baseNode;
        while (current.getParent() != null) {
            current = current.getParent();
            if (current.getData().getId() == id) {
                return current;
            }
        }
        if (baseNode.getChildren() != null) {
            for (TreeNode<CategoryFilterData> child : baseNode.getChildren()) {
                if (child.getData().getId() == id) {
                    return child;
                }
            }
        }
        // An id that is not among the shown items is an error rather than a no-op.
        throw new IllegalStateException("Node with id: " + id + " not found");
    }

    private void initSubject() {
        // Must run after selectedNode is set, because the first list is built from it.
        subject = BehaviorSubject.createDefault(buildDisplayData(selectedNode));
    }

    public CategoryFilterData getSelectedFilter() {
        return selectedNode != null ? selectedNode.getData() : null;
    }


    public void selectFilter(CategoryFilterDisplayData categoryFilterDisplayData) {
        // If the id is not among the shown items, the exception propagates and nothing is emitted.
        selectedNode = getNodeWithId(categoryFilterDisplayData.getId(), selectedNode);
        subject.onNext(buildDisplayData(selectedNode));
    }

    public Observable<List<CategoryFilterDisplayData>> getFilters() {
        return subject;
    }

}
