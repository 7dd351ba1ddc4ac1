/*
 * Makes the model's DefaultDirectories reachable from this utils package too.
 */
package com.pelsavik.topstickers.utils

typealias DefaultDirectories = com.pelsavik.topstickers.model.utils.DefaultDirectories
