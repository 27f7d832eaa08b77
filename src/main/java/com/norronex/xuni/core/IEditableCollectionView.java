package com.norronex.xuni.core;

/**
 * A collection view whose items can be added and edited, with commit and cancel.
 */
public interface IEditableCollectionView<T> extends ICollectionView<T> {

    T addNew();

    void cancelNew();

    void commitNew();

    void editItem(T item);

    void cancelEdit();

    void commitEdit();

    T currentAddItem();

    T currentEditItem();

    boolean isAddingNew();

    boolean isEditingItem();
}
