/*
 * Holds an enabled flag and a count, with DEFAULT set to disabled and zero.
 */
package app.media

class DrawableConfig(
  val enabled: Boolean,
  val count: Int,
) {
  companion object {
	  val DEFAULT = DrawableConfig(
		  enabled = false,
		  count = 0,
	  )
  }
}
