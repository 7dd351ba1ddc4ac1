/*
 * Binds each ActionSheetItem to an inflated row that shows its icon and title and, if the item has
 * a tint, colors both with it. A tap on a row runs the item's action first and then notifies the
 * delegate. onCreateViewHolder stores the parent's context, which bind later uses to resolve tint
 * colors.
 */
package com.pelsavik.topstickers.ui.components.actionsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R

class ActionSheetListAdapter(
    private val items: List<ActionSheetItem>,
    private val delegate: ActionSheetItemDelegate?
) : RecyclerView.Adapter<ActionSheetListAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder; reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    inner class ViewHolder(val view: View, private val delegate: ActionSheetItemDelegate?) : RecyclerView.ViewHolder(view) {
        fun bind(item: ActionSheetItem) {
            val menuIcon = view.findViewById<ImageView>(R.id.action_sheet_menu_icon)!!
            val menuTitle = view.findViewById<TextView>(R.id.action_sheet_menu_title)!!
            menuIcon.setImageResource(item.iconResId)
            menuTitle.text = item.title
            // Each bind replaces the listener, so a recycled row runs the action of the item it
            // now shows.
            view.setOnClickListener {
                item.action?.invoke()
                delegate?.actionSheetItemDidTap()
            }
            item.tintColorResId?.let {
                val color = ContextCompat.getColor(context, it)
                menuTitle.setTextColor(color)
                menuIcon.setColorFilter(color)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.action_sheet_menu_item, parent, false)
        return ViewHolder(view, delegate)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position runs from 0 to items.size - 1, as reported by getItemCount.
        val item = items[position]
        holder.bind(item)
    }
}
