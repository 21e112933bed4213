package jass.syntax.semant;

import jass.syntax.AbstractSymbol;

/**
 * All types in Jass are either basic or arrays - there are no higher order
 * types. <tt>Type</tt> objects (other than ID objects) are atomic abstract
 * symbols.
 */
public class Type {
    /**
     * The AbstractSymbol associated with the type.
     */
    private AbstractSymbol type;

    /**
     * Whether the type is an array or not.
     */
    private boolean array;
    
    /**
     * Whether the type is constant or not.
     */
    private boolean constant;

    /**
     * Creates a new Type from the given AbstractSymbol whether it is an
     * array or not.  The type cannot be a constant.
     */
    public Type(AbstractSymbol type, boolean array) {
        // The constant flag defaults to false here.
        this.type = type;
        this.array = array;
        this.constant = false;
    }

    /**
     * Creates a new Type from the given AbstractSymbol whether it is an
     * array or not.
     */
    public Type(AbstractSymbol type, boolean array, boolean constant) {
        this.type = type;
        this.array = array;
        this.constant = constant;
    }

    /**
     * Creates a new, basic Type from the given AbstractSymbol.
     * The type is not an array and cannot be a constant.
     */
    public Type(AbstractSymbol type) {
        this.type = type;
        this.array = false;
        this.constant = false;
    }

    /**
     * Returns the symbol associated with this type.
     */
    public AbstractSymbol getType() {
        return type;
    }

    /**
     * Returns whether the type is an array.
     */
    public boolean isArray() {
        return array;
    }

    /**
     * Returns whether the type is a constant.
     */
    public boolean isConst() {
        return constant;
    }

    /**
     * Determines whether two types are equal.  Two types are equal if they
     * have the same symbol and isArray value.
     */
    public boolean equals(Object o) {
        // Equality ignores the constant flag, so a const integer equals integer_basic.
        if (o instanceof Type) {
            Type otherType = (Type) o;
            return this.type.equals(otherType.type) &&
                this.array == otherType.array;
        } else {
            return false;
        }
    }

    /**
     * Converts this object to an informative string describing the type.
     */
    public String toString() {
        // For example, an integer array prints as "integer array".
        return type.toString() + (array ? " array" : "");
    }
}
