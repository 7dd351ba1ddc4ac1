/*
 * Gives the messages package's UiMessage a name in the message package.
 */
package message

typealias UiMessage = messages.UiMessage
