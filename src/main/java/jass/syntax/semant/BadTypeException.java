package jass.syntax.semant;

/**
 * An exception indicating that there was an attempt to define a type
 * using an undefined type.
 */
@SuppressWarnings("serial")
public class BadTypeException extends Exception {
    /**
     * Creates a new BadTypeException.
     */
    public BadTypeException() { super(); }

    /**
     * Creates a new BadTypeException with a custom message.  The
     * message will usually describe what component caused a problem.
     */
    public BadTypeException(String s) {
        // bindVariable binds the name to the error type before throwing this, so later lookups
        // still resolve.
        super(s);
    }
}
