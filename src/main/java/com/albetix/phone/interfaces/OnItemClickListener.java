package com.albetix.phone.interfaces;

/**
 * A tap on an item of a list.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
