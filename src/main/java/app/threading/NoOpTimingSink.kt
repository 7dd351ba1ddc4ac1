/*
 * TimingSink whose report ignores every argument, so all timings and counts are discarded.
 */
package app.threading

import java.util.concurrent.TimeUnit

class NoOpTimingSink : TimingSink{
    override fun report(
        name: String,
        firstTime: Long,
        secondTime: Long,
        thirdTime: Long,
        unit: TimeUnit,
        count: Int
    ) {

    }
}
