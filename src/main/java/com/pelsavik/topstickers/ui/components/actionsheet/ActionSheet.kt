/*
 * Shows a list of actions in a Material bottom sheet dialog, as a vertical RecyclerView of
 * ActionSheetItem rows. The sheet passes itself to the adapter as delegate, so a tap on any row
 * runs that row's action and then closes the dialog. Construct it, then call show().
 */
package com.pelsavik.topstickers.ui.components.actionsheet

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class ActionSheet(
    context: Context,
    items: List<ActionSheetItem>
) : ActionSheetItemDelegate {

    private val bottomSheetDialog = BottomSheetDialog(context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.action_sheet_menu, null)
        bottomSheetDialog.setContentView(view)

        // The `!!` throws if the inflated layout has no view with this id.
        val recyclerView = view.findViewById<RecyclerView>(R.id.action_sheet_list)!!
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = ActionSheetListAdapter(items, this)
    }

    fun show() {
        bottomSheetDialog.show()
    }

    private fun dismiss() {
        bottomSheetDialog.dismiss()
    }

    /**
     * The adapter calls this after the tapped item's action has run.
     */
    override fun actionSheetItemDidTap() {
        this.dismiss()
    }
}
