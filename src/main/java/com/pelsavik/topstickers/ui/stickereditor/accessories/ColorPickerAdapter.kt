/*
 * Shows a fixed list of twelve colour resources as swatches and reports taps through
 * OnColorPickerClickListener. Every swatch from position 2 onward is marked premium, with a star,
 * only while showPremiumIcon is true. Changing that flag rebinds every row. The colours are
 * resolved once, from the constructor's context.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ColorPickerItemListBinding

/**
 * RecyclerView adapter class for preparing the list of colors
 */
class ColorPickerAdapter(context: Context, showPremiumIcon: Boolean) :
  RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>() {

  private val colorPickerColors: List<Int> = getDefaultColors(context)
  private val inflater: LayoutInflater = LayoutInflater.from(context)

  // Listener
  public var onColorPickerClickListener: OnColorPickerClickListener? = null

  /**
   * The setter calls notifyDataSetChanged so that the stars and the premium flag captured by each
   * click handler are rebound.
   */
  public var showPremiumIcon: Boolean = showPremiumIcon
    set(constraint) {
      field = constraint
      notifyDataSetChanged()
    }

  // Creates and inflates view and return ColorPickerAdapter.ViewHolder.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = ColorPickerItemListBinding.inflate(inflater, parent, false)
    return ViewHolder(view)
  }

  // Binds each color in the ArrayList(object) to the view
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(colorPickerColors[position], position)
  }

  override fun getItemCount(): Int {
    return colorPickerColors.size
  }

  inner class ViewHolder(private val binding: ColorPickerItemListBinding)
    : RecyclerView.ViewHolder(binding.root) {
    fun bind(color: Int, position: Int) {
      val colorDrawable = binding.colorPickerView.background as GradientDrawable
      colorDrawable.setColor(color)

      // Positions 0 and 1 (white, black) are never premium. Position 2 (blue) is premium only
      // while showPremiumIcon is true; with it false, no swatch is.
      val isPremiumItem = position >= 2 && showPremiumIcon
      itemView.setOnClickListener {
        onColorPickerClickListener?.run {
          // The colour is read by adapterPosition when the tap happens, while isPremiumItem was
          // fixed when the row was bound.
          onColorPickerClickListener(colorPickerColors[adapterPosition], isPremiumItem)
        }
      }
      binding.iconPremiumStar.visibility = if (isPremiumItem) View.VISIBLE else View.GONE
    }

  }

  interface OnColorPickerClickListener {
    fun onColorPickerClickListener(colorCode: Int, isPremium: Boolean)
  }

  companion object {
    /**
     * The order of the adds sets the positions, so white and black stay at the two free positions.
     */
    fun getDefaultColors(context: Context): List<Int> =
      mutableListOf<Int>().apply {
        add(color(context, R.color.white))
        add(color(context, R.color.black))
        add(color(context, R.color.blue_color_picker))
        add(color(context, R.color.brown_color_picker))
        add(color(context, R.color.green_color_picker))
        add(color(context, R.color.orange_color_picker))
        add(color(context, R.color.red_color_picker))
        add(color(context, R.color.red_orange_color_picker))
        add(color(context, R.color.sky_blue_color_picker))
        add(color(context, R.color.violet_color_picker))
        add(color(context, R.color.yellow_color_picker))
        add(color(context, R.color.yellow_green_color_picker))
      }

    private fun color(context: Context, resId: Int) = ContextCompat.getColor(context, resId)

  }

}
