package util;

/**
 * Static checks that throw IllegalStateException, never IllegalArgumentException or
 * NullPointerException, whatever the cause.
 */
public abstract class Preconditions {
    
    /**
     * Ensures conditions that check the state of the program.
     * 
     * @param condition the condition to check
     * @param message -
     *            the exception's message
     * @throws IllegalStateException -
     *             when false
     */
    public static void assertState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
    
    /**
     * Ensures conditions that check the state of the program.
     * 
     * @param condition the condition to check
     * @param format - 
     *            the message format
     * @param message -
     *            the message's format argument
     * @throws IllegalStateException -
     *             when false
     */
    public static void assertState(boolean condition, String format, Object message) {
        if (!condition) {
            // The message is formatted only on failure, so a passing check does no formatting
            // work.
            throw new IllegalStateException(String.format(format, message));
        }
    }
    
    public static void assertNotNull(Object value, String name) {
        if (value == null) {
            // The message is the given name followed by " is null".
            throw new IllegalStateException(name + " is null");
        }
    }
    
}
