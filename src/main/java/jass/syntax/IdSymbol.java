package jass.syntax;

/**
 * An identifier, interned in AbstractTable.idtable.
 */
public class IdSymbol extends AbstractSymbol {

    /**
     * Get these through AbstractTable.idtable.addString, or identity comparison with interned ones
     * fails.
     */
    public IdSymbol(String str) {
        super(str);
    }
}
