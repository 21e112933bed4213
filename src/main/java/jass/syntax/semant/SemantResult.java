package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.ErrorMsg;
import jass.syntax.ast.TreeNode;

import java.util.Iterator;
import java.util.Vector;

/**
 * Contains the result of a type check.  A type check may result in an
 * updated environment with collected type information, and/or it
 * may result in some errors, in which case no information is collected.
 *
 * @see ErrorMsg
 */
public class SemantResult {
    public static final boolean DEBUG = false;

    /**
     * The environment resulting from a type check.
     */
    private JassTypeEnvironment env;

    /**
     * The set of errors resulting from the type check.
     */
    private Vector errors;

    /**
     * Constructs a new SemantResult from the given environment and empty
     * error list.
     */
    public SemantResult(JassTypeEnvironment env) {
        this.env = env;
        // Errors are kept in the order they are added; getErrors returns them in that order.
        this.errors = new Vector();
    }

    /**
     * Gets an iterator over the errors.
     *
     * @return an <tt>Iterator</tt> over the errors
     */
    public Iterator getErrors() {
        return errors.iterator(); 
    }

    /**
     * Returns the number of errors reported.
     */
    public int numErrors() {
        return errors.size();
    }

    /**
     * Adds an error entry to the error set.
     *
     * @param filename the file in which the error occurred
     * @param where the location (i.e. tree node) in the tree of the error
     * @param msg the descriptive message for the error
     */
    public void addError(AbstractSymbol filename, TreeNode where, String msg) {
        // The line number is taken from the tree node.
        ErrorMsg e = new ErrorMsg(filename.toString(),
                                  where.getLineNumber(),
                                  msg);
        errors.add(e);
    }
        
    public void addError(AbstractSymbol filename, int line, String msg) {
        ErrorMsg e = new ErrorMsg(filename.toString(), line, msg);
        errors.add(e);
    }
        
    public void addError(AbstractSymbol filename, String msg) {
        // A line of -1 marks an error with no known line.
        ErrorMsg e = new ErrorMsg(filename.toString(), -1, msg);
        errors.add(e);
    }

    /**
     * Adds an error entry to the error set with no associated file or line.
     */
    public void addError(String msg) {
        // This error has neither file nor line: the filename is empty and the line is -1.
        ErrorMsg e = new ErrorMsg("", -1, msg);
        errors.add(e);
    }

    /**
     * Returns the environment associated with this result.
     */
    public JassTypeEnvironment getEnvironment() {
        return env;
    }
}
