/*
 * Pairs a value with the text that adapters show through toString.
 */
package com.jalviro.daily.item

class EnumTextItem<out T>(val id: T, val text: String) {
    override fun toString() = text
}
