/*
 * Declares no members of its own beyond the extended vc.f_2 interface.
 */
package parsing;

public interface LoggingParsingEnvironment extends vc.f_2 {
}
