package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.Utilities;
import jass.syntax.ast.Declaration;
import jass.util.Carp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * A symbol table is a stack of hash tables, mapping from symbols
 * to entries describing types, functions or variables.
 */
public class SymbolTable implements Cloneable {
    /**
     * A symbol table entry can be a type, a function or a variable
     */
    public static class Entry {
	/**
	 * Each entry holds exactly one kind. Only the field matching type is set; the other two stay
	 * null.
	 */
	public static final int TYPE = 1;
	public static final int FUNCTION = 2;
	public static final int VARIABLE = 3;

	public int type;
	public Declaration.Type typeDeclr;
	public Declaration.Function funcDeclr;
	public Type varType;

	public Entry(Declaration.Type typeDeclr) {
	    this.typeDeclr = typeDeclr;
	    this.type = TYPE;
	}

	public Entry(Declaration.Function funcDeclr) {
	    this.funcDeclr = funcDeclr;
	    this.type = FUNCTION;
	}

	public Entry(Type varType) {
	    this.varType = varType;
	    this.type = VARIABLE;
	}

	public boolean isType() { return type == TYPE; }
	public boolean isFunction() { return type == FUNCTION; }
	public boolean isVariable() { return type == VARIABLE; }
    }

    /**
     * The actual table is implemented as a stack of hash tables.
     * Each hash table maps from symbols to entries.
     */
    private Stack tbl;

    /**
     * Creates a clone of the symbol table, copying each scope.
     *
     * @return a new object with the exact same state
     */
    public Object clone() {
        // Each scope's Hashtable is copied shallowly, so Entry objects are shared. Bindings added
        // to the clone later do not appear in the original.
        SymbolTable newTbl = new SymbolTable();

        for (int i = 0; i < tbl.size(); i++) {
            Hashtable origScope = (Hashtable) tbl.elementAt(i);
            Hashtable newScope =
                (Hashtable) origScope.clone();
            newTbl.tbl.add(newScope);
        }

        return newTbl;
    }

    /**
     * Creates a new symbol table.
     */
    public SymbolTable() {
	tbl = new Stack();
    }

    /**
     * Adds a new scope, causing shadowing.
     */
    public void enterScope() {
	tbl.push(new Hashtable());
    }

    /**
     * Removes the current scope.  Declarations in this scope
     * disappear.
     */
    public void exitScope() {
	if (tbl.empty()) {
	    Carp.die("SymbolTable.existScope: can't remove scope from "
		     + "an empty symbol table.");
	}
	tbl.pop();
    }

    /**
     * Adds a symbol-entry pair to the current scope of the symbol table.
     */
    public void addId(AbstractSymbol sym, Entry node) {
	// Adding a name already in the top scope replaces its entry, because Hashtable.put overwrites.
	if (tbl.empty()) {
	    Carp.die("SymbolTable.addId: can't add a symbol without a scope.");
	}
	((Hashtable) tbl.peek()).put(sym, node);
    }

    /**
     * Looks up a symbol's entry in the symbol table, if any.
     *
     * @param sym the symbol to locate in the table
     * @return the entry denoted by the symbol, or <tt>null</tt> if the symbol
     * is not in the table
     */
    public Entry lookup(AbstractSymbol sym) {
        // First check for an empty stack to avoid EmptyStackException
        if (tbl.empty()) {
            Utilities.fatalError("lookup: no scope in symbol table.");
        }
	    
        Object result;
	// Scopes are searched from innermost outward, so inner bindings shadow outer ones. sym must
	// not be null, since Hashtable rejects null keys.
	for (int i = tbl.size() - 1; i >= 0; i--) {
            Hashtable curTbl = ((Hashtable) tbl.elementAt(i));
            if ((result = curTbl.get(sym)) != null) {
                return (Entry) result;
            }
	}
	return null;
    }

	/**
	 * Looks up a symbol in the current scope only.
	 */
	public Entry probe(AbstractSymbol sym) {
		if (tbl.empty()) {
			Carp.die("SymbolTable.lookup: no scope in symbol table.");
		}
		// Unlike lookup, this searches only the top scope.
		return (Entry)((Hashtable)tbl.peek()).get(sym);
	
	}

    /**
     * Returns a string representation of the symbol table, one scope per
     * line, with the most-nested scope first.
     */
    public String toString() {
	String result = "";
	// j numbers scopes from 0, starting at the innermost.
	for (int i = tbl.size() - 1, j = 0; i >= 0; i--, j++) {
	    result += "Scope " + j + ": "
		+ tbl.elementAt(i) + "\n";
	}
	return result;
    }

}
