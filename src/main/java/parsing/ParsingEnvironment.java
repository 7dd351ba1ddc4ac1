/*
 * Declares no members of its own beyond the extended ub.c_2 interface.
 */
package parsing;

public interface ParsingEnvironment extends ub.c_2 {
}
