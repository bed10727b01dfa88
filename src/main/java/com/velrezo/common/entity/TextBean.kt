/*
 * Data holder pairing a piece of text with its color, which defaults to black.
 */
package com.velrezo.common.entity

import android.graphics.Color

data class TextBean(
    var text: String = "",
    var color: Int = Color.BLACK
)
