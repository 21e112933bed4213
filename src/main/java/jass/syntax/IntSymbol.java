package jass.syntax;

/**
 * The text of an integer constant.
 */
public class IntSymbol extends AbstractSymbol {

    /**
     * Neither table in AbstractTable makes this kind, so compare these by getString.
     */
    public IntSymbol(String str) {
        super(str);
    }
}
