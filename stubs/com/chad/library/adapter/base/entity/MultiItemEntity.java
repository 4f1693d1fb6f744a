package com.chad.library.adapter.base.entity;

// Replacement for BaseRecyclerViewAdapterHelper (BRVAH): a row that tells its view type.
public interface MultiItemEntity {
    int getItemType();
}
