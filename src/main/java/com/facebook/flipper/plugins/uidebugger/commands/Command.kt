/*
 * Defines a base for UI debugger commands that pair a string identifier with an execute body,
 * which takes the incoming params and a responder.
 */
package com.facebook.flipper.plugins.uidebugger.commands

import com.facebook.flipper.core.FlipperObject
import com.facebook.flipper.core.FlipperReceiver
import com.facebook.flipper.core.FlipperResponder
import com.facebook.flipper.plugins.common.MainThreadFlipperReceiver
import com.facebook.flipper.plugins.uidebugger.core.UIDContext

abstract class Command(val context: UIDContext) {

  abstract fun identifier(): String

  abstract fun execute(params: FlipperObject, responder: FlipperResponder)

  /**
   * Subclasses may override this; the default forwards every message that reaches
   * onReceiveOnMainThread to execute unchanged.
   */
  open fun receiver(): FlipperReceiver =
      object : MainThreadFlipperReceiver() {
        override fun onReceiveOnMainThread(params: FlipperObject, responder: FlipperResponder) {
          execute(params, responder)
        }
      }
}
