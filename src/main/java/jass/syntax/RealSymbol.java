package jass.syntax;

/**
 * The text of a real constant.
 */
public class RealSymbol extends AbstractSymbol {

    /**
     * Neither table in AbstractTable makes this kind, so compare these by getString.
     */
    public RealSymbol(String str) {
        super(str);
    }
}
