/*
 * Lets app.message code use messages.UiMessage under the same name.
 */
package app.message

typealias UiMessage = messages.UiMessage
