package com.pelsavik.topstickers.launcher

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** `main` of the app under its Robolectric host: runs AppStart (the README start) and reports. */
fun main() {
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    println("launcher: " + if (result.wasSuccessful()) "OK" else "FAILED (${result.failureCount})")
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
