/*
 * Gives the messages package's UiMessage a name in the ui package.
 */
package ui

typealias UiMessage = messages.UiMessage
