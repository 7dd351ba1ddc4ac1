/*
 * Exposes the logging package's Logger object under the li package.
 */
package li

typealias Logger = logging.Logger
