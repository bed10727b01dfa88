/*
 * Callback contract whose single method returns the selected address as a string.
 */
package com.velrezo.common.listener

interface OnAddressListener {
    fun onSelect(): String
}
