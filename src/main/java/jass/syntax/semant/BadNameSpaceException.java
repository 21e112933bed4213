package jass.syntax.semant;

/**
 * An exception indicating that the program attempted to access a name
 * space it was not allowed.
 */
@SuppressWarnings("serial")
public class BadNameSpaceException extends Exception {
    /**
     * Creates a new BadNameSpaceException.
     */
    public BadNameSpaceException() { super(); }

    /**
     * Creates a new BadNameSpaceException with a custom message.  The
     * message will usually describe what name space caused the problem.
     */
    public BadNameSpaceException(String s) {
        // JassTypeEnvironment.enterNameSpace never throws this, because that environment ignores
        // name spaces.
        super(s);
    }
}
