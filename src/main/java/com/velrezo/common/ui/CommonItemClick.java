package com.velrezo.common.ui;

/**
 * Click on an item of a list: its position and the item's data.
 */
public interface CommonItemClick {
    void itemClick(int position, Object data);
}
