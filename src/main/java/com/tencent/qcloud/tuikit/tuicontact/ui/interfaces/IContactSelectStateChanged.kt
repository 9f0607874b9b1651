/*
 * Declares a single callback with no arguments that implementers run when a selection state
 * changes.
 */
package com.tencent.qcloud.tuikit.tuicontact.ui.interfaces

interface IContactSelectStateChanged {
    fun onSelectStateChanged()
}
