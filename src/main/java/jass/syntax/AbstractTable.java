package jass.syntax;

import java.util.Hashtable;

/**
 * A table of symbols by their text. addString returns the same symbol for the same text, so
 * symbols from one table can be compared and hashed by identity.
 */
public abstract class AbstractTable {

    /** Identifiers and type names; every symbol in it is an IdSymbol. */
    public static final AbstractTable idtable = new AbstractTable() {
        protected AbstractSymbol makeSymbol(String str) {
            return new IdSymbol(str);
        }
    };

    /** String constants and file names; every symbol in it is a StringSymbol. */
    public static final AbstractTable stringtable = new AbstractTable() {
        protected AbstractSymbol makeSymbol(String str) {
            return new StringSymbol(str);
        }
    };

    /**
     * Keyed by text. A raw Hashtable, so values are cast back on read, and a null key throws
     * NullPointerException.
     */
    private final Hashtable symbols = new Hashtable();

    protected abstract AbstractSymbol makeSymbol(String str);

    /**
     * Synchronized so two threads adding the same new text still get one symbol, and identity
     * comparison holds.
     */
    public synchronized AbstractSymbol addString(String str) {
        AbstractSymbol sym = (AbstractSymbol) symbols.get(str);
        // First time this text is seen: the subclass decides which kind of symbol to make.
        if (sym == null) {
            sym = makeSymbol(str);
            symbols.put(str, sym);
        }
        return sym;
    }
}
