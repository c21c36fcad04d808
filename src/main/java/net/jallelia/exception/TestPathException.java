/*
 * Checked exception holding only a message; parseBugList declares it.
 */
package net.jallelia.exception;

public class TestPathException extends Exception {
    public TestPathException(String message) {
        super(message);
    }
}
