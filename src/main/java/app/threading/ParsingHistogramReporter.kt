/*
 * DivParsingHistogramReporter implementation that stores two lambdas passed to its constructor and
 * declares no members of its own.
 */
package app.threading

import com.yandex.div.histogram.DivParsingHistogramReporter

class ParsingHistogramReporter(
    private val histogramReporter: () -> Any?,
    private val calculateSizeExecutor: () -> Any?,
) : DivParsingHistogramReporter
