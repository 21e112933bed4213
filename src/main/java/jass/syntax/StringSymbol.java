package jass.syntax;

/**
 * A string constant without its quotes, or a file name; interned in AbstractTable.stringtable.
 */
public class StringSymbol extends AbstractSymbol {

    /**
     * Get these through AbstractTable.stringtable.addString, or identity comparison with interned
     * ones fails.
     */
    public StringSymbol(String str) {
        super(str);
    }
}
