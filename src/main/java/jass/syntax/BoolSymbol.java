package jass.syntax;

/**
 * The text of a boolean constant: true or false.
 */
public class BoolSymbol extends AbstractSymbol {

    /**
     * Neither table in AbstractTable makes this kind, so compare these by getString.
     */
    public BoolSymbol(String str) {
        super(str);
    }
}
