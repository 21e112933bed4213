package jass.syntax.semant;

/**
 * An exception indicating that there was an attempt to bind an identifier
 * to a function or variable when an identifier of the same name was already
 * bound to a symbol in the same scope.
 */
@SuppressWarnings("serial")
public class AlreadyBoundException extends Exception {
    /**
     * Creates a new AlreadyBoundException.
     */
    public AlreadyBoundException() { super(); }

    /**
     * Creates a new AlreadyBoundException with a custom message.  The
     * message will usually describe what identifier caused the problem.
     */
    public AlreadyBoundException(String s) {
        // bindVariable throws this for a variable already in the current scope, and for a function
        // or type of that name in any scope.
        super(s);
    }
}
