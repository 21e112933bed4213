package jass.syntax;

/**
 * One error found in a script, printed as "file:line: message". An error with no line (-1) or
 * no file name ("") is printed without that part.
 */
public class ErrorMsg {

    private final String filename;
    private final int lineno;
    private final String msg;

    public ErrorMsg(String filename, int lineno, String msg) {
        this.filename = filename;
        this.lineno = lineno;
        this.msg = msg;
    }

    public String toString() {
        String where = filename;
        // Any negative line is left out. With no file name the colon goes too: ("", 3) prints "3:
        // msg", and ("x.j", 4) prints "x.j:4: msg".
        if (lineno >= 0) {
            where += (where.length() > 0 ? ":" : "") + lineno;
        }
        return where.length() > 0 ? where + ": " + msg : msg;
    }
}
