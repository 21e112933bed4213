package jass.syntax;

/**
 * A piece of source text: a name, a string or a constant. Names and strings are interned through
 * AbstractTable, so one spelling is one object and symbols compare by identity.
 */
public abstract class AbstractSymbol {

    /**
     * The text as given; final, so a symbol shared through a table never changes.
     */
    private final String str;

    protected AbstractSymbol(String str) {
        this.str = str;
    }

    public String getString() {
        return str;
    }

    public String toString() {
        return str;
    }
}
