/*
 * Callback receiving the adapter position of a clicked list row.
 */
package com.cynenix.micms.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
