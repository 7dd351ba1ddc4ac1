/*
 * Wraps a byte source and rewrites the frame-delay bytes of graphic control blocks as the stream
 * passes through. read fills a private lookahead buffer from the wrapped source and copies
 * everything up to and including each marker to the sink. When the block's fifth byte is the
 * terminator and its delay is under 2, it writes replacement bytes and skips the originals. Bytes
 * after the last marker are then copied until byteCount is reached.
 */
package app.media

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

class GifFrameStripSource(source: Source) : ForwardingSource(source) {

	/**
	 * Lookahead bytes read from the wrapped source but not yet passed to a sink.
	 */
	private val buffer = Buffer()

	/**
	 * Tops the buffer up to byteCount with a single upstream read, and returns false when that
	 * read gives fewer bytes than needed, as at end of stream.
	 */
	private fun ensureBuffered(byteCount: Long): Boolean {
		if (buffer.size >= byteCount) {
			return true
		}
		val missing = byteCount - buffer.size
		return super.read(buffer, missing) == missing
	}

	/**
	 * Searches for the marker's first byte from index + 1, confirms a full match with rangeEquals,
	 * and returns the offset, or -1 when there is none.
	 */
	private fun indexOfMarker(marker: ByteString): Long {
		var index: Long = -1
		while (true) {
			index = buffer.indexOf(marker[0], index + 1)
			if (index == -1L) {
				break
			}
			if (ensureBuffered(marker.size.toLong())) {
				if (buffer.rangeEquals(index, marker)) {
					break
				}
			}
		}
		return index
	}

	/**
	 * Clamps the -1 that an empty buffer returns to 0, so running totals never go negative.
	 */
	private fun readBuffered(sink: Buffer, byteCount: Long): Long =
		buffer.read(sink, byteCount).coerceAtLeast(0L)

	override fun read(sink: Buffer, byteCount: Long): Long {
		ensureBuffered(byteCount)

		// A buffer that is still empty after topping up means the upstream source is exhausted.
		if (buffer.size == 0L) {
			return if (byteCount == 0L) 0 else -1
		}

		var totalBytesRead = 0L

		while (true) {
			val graphicControlIndex = indexOfMarker(GRAPHIC_CONTROL_MARKER)

			if (graphicControlIndex == -1L) {
				break
			}

			// After copying through the marker, buffer[0] is the first byte that follows it.
			totalBytesRead += readBuffered(sink, graphicControlIndex + GRAPHIC_CONTROL_MARKER.size)

			// A graphic control block with a frame delay below 2 gets a delay of 10
			// (the two little-endian delay bytes follow the packed byte).
			if (
				ensureBuffered(5)
				&& buffer[4].toInt() == BLOCK_TERMINATOR
			) {
				// Little-endian, with buffer[1] low and buffer[2] high, so the bytes 01 00 give 1.
				val delay = buffer[2].toUByte().toInt() shl 8 or
					buffer[1].toUByte().toInt()

				if (delay < 2) {
					buffer[0].toInt().also(sink::writeByte)
					0x0A.also(sink::writeByte)
					BLOCK_TERMINATOR.also(sink::writeByte)

					buffer.skip(3)
				}
			}
		}

		if (totalBytesRead < byteCount) {
			totalBytesRead += readBuffered(sink, byteCount - totalBytesRead)
		}

		// Reports end of stream when nothing was copied in this call.
		return if (totalBytesRead == 0L) -1 else totalBytesRead
	}

	companion object {
		private const val BLOCK_TERMINATOR = 0
		private val GRAPHIC_CONTROL_MARKER = "0021F904".decodeHex()
	}
}
