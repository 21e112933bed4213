package jass.syntax.ast;

import jass.syntax.AbstractSymbol;
import jass.syntax.Utilities;

import java.io.PrintStream;

/**
 * Base class for representing JASS ast.
 *
 */
public abstract class TreeNode {

    /** Line number for this tree node. */
    protected int lineNumber;

    /**
     * Constructs the base class for representing JASS ast using the specified
     * line number.
     *
     * @param l The line number.
     */
    protected TreeNode(int l) {
        // Kept as given; zero or negative values are not rejected.
        lineNumber = l;
    }

    /**
     * Produces a deep copy of this AST node.
     * @return The deep copy of this AST node.
     */
    public abstract TreeNode copy();

    /**
     * @return The line number.
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Dumps the subtree rooted at this node.
     *
     * @param stream The print stream.
     * @param indent The indentation level.
     */
    public abstract void dump(PrintStream stream, int indent);

    /**
     * Dumps the string represented by this symbol to the given PrintStream
     * using the given indentation level.
     * @param stream The print stream.
     * @param indent The indentation level.
     */
    protected void dump_AbstractSymbol(PrintStream    stream,
                                       int            indent,
                                       AbstractSymbol symbol) {
        stream.print(Utilities.pad(indent));
        stream.println(symbol.getString());
    }

    /**
     * Dumps the line number to the stream using the given indentation.
     * @param stream The print stream.
     * @param indent The indentation level.
     */
    protected void dump_line(PrintStream stream, int indent) {
        // Each dumped node starts with a "#" line giving its line number at the same indent, e.g.
        // "#12" for line 12.
        stream.println(Utilities.pad(indent) + "#" + lineNumber);
    }
}
