package jass.syntax;

import jass.util.Carp;

import java_cup.runtime.Symbol;

/**
 * Helpers shared by the parser, the syntax tree and the type checker.
 */
public class Utilities {

    /** The indent of a tree node dumped at depth n: n spaces. */
    public static String pad(int n) {
        // n must not be negative: String.repeat throws IllegalArgumentException for a negative
        // count.
        return " ".repeat(n);
    }

    /** Stops on an internal error the checker can not go on from. */
    public static void fatalError(String msg) {
        Carp.die(msg);
    }

    /**
     * The message for a syntax error at token, naming the token's text, or the end of a line or
     * of the file. kind is the token's terminal number, or -1 to take it from the token.
     */
    public static String tokenToString(int kind, Symbol token) {
        // Any negative kind, not only -1, means the kind is read from the token.
        if (kind < 0) {
            kind = token.sym;
        }
        String what;
        if (kind == JassSym.EOF) {
            what = "end of file";
        } else if (kind == JassSym.NEWLINE) {
            what = "end of line";
        } else {
            // Other tokens are shown by their value in quotes, e.g. 'endif' or '@'. token must not
            // be null here.
            what = "'" + token.value + "'";
        }
        return "syntax error at " + what;
    }
}
