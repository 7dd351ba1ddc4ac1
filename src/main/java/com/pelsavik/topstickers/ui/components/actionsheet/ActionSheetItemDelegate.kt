/*
 * Callback the adapter fires after a tapped row's action runs.
 */
package com.pelsavik.topstickers.ui.components.actionsheet

interface ActionSheetItemDelegate {
    fun actionSheetItemDidTap()
}
