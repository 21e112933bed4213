package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.AbstractTable;
import jass.syntax.IdSymbol;
import jass.syntax.StringSymbol;
import jass.syntax.ast.Declaration;
import jass.util.Carp;

import java.io.PrintStream;
import java.util.Iterator;

/**
 * <p> An implementation of the type environment required to drive the jass
 * type-checker.  In the environment, <tt>type</tt>, <tt>function</tt> and
 * <tt>variable</tt> symbol names share a name-space.  In this
 * implementation, there is no need for (and no support for) the concept
 * of opening and closing name spaces.
 * </p>
 */
public class JassTypeEnvironment implements TypeEnvironment, Cloneable {
    /**
     * The type tree stores user-defined types as an inheritance graph.
     * It allows quick computation of the least upper bound.
     */
    private TypeTree tree;

    /**
     * This is an actual type environment, including variable bindings.
     */
    private SymbolTable env;

    /**
     * Keep track of the current scope depth.
     */
    private int scopeDepth;

    /**
     * Keep track of whether we are in a loop or not.
     */
    private int loop;

    /**
     * Creates a new, empty type environment.
     */
    public JassTypeEnvironment() {
        tree = new TypeTree();
        env = new SymbolTable();
        // One base scope is opened before anything is added, because SymbolTable.addId and lookup
        // die on an empty stack. scopeDepth counts scopes above this base, so it starts at 0.
        env.enterScope();
        scopeDepth = 0;
	loop = 0;

	/*
	 * Installing native types can't fail, so we simply ignore the
	 * return values here.
	 */

	// the root type (must be first!)
	addNativeType(this, TreeConstants.root_type, null);

	// real and integer; real must be first due to subtyping
	addNativeType(this, TreeConstants.real_type, TreeConstants.root_type);
	// Placing integer under real is what lets an integer conform to real, and makes lub(integer,
	// real) come out as real.
	addNativeType(this, TreeConstants.integer_type,
		      TreeConstants.real_type);
	// boolean derives directly from the root
	addNativeType(this, TreeConstants.boolean_type,
		      TreeConstants.root_type);

	// string and code
	addNativeType(this, TreeConstants.string_type,
		      TreeConstants.root_type);	
	// Boolean, string, code and handle all sit directly under root. lub of any two of them is
	// therefore root, which lub reports as the error type.
	addNativeType(this, TreeConstants.code_type,
		      TreeConstants.root_type);

	// handle is at the same level as string and code
	addNativeType(this, TreeConstants.handle_type,
		      TreeConstants.root_type);
    }

    /**
     * Inserts new native types into the type tree when the TypeTree
     * is being initialised.
     *
     * @param env the type environement
     * @param newType the name of the new native type
     * @param parentType the name of the parent type (or null for root)
     */
    private static void addNativeType(JassTypeEnvironment env,
				      AbstractSymbol newType,
				      AbstractSymbol parentType) {
	// create a new type
        Declaration.Type type =
	    new Declaration.Type((StringSymbol) AbstractTable.stringtable.addString(""), 0,
					  (IdSymbol) newType, (IdSymbol) parentType);
	// A null result is passed here. addType calls result.addError on a name clash, so this relies
	// on the fresh environment holding no other binding for these names.
	env.addType(type, null);
    }

    /**
     * Creates a hollow JassTypeEnvironment.
     */
    private JassTypeEnvironment(boolean clone) { }

    /**
     * Returns a clone of this environment.
     *
     * @return a copy of this object
     */
    public Object clone() {
	// The hollow constructor skips the native-type setup so it is not run twice. The tree, table
	// and scope depth are then taken from this.
	JassTypeEnvironment other = new JassTypeEnvironment(true);
        other.tree = (TypeTree) this.tree.clone();
        other.env = (SymbolTable) this.env.clone();
        other.scopeDepth = this.scopeDepth;

        return other;
    }

    /**
     * Looks up the declaration for a user-defined type.
     *
     * @param name the name of the type to look up
     * @return the declaration of the given type, or null if the type is
     * not found
     */
    public Declaration.Type lookupType(AbstractSymbol name) {
        return tree.lookupType(name);
    }

    /**
     * Returns the native type for a given type: integer, boolean,
     * real, string or code; any other type maps to handle.  Arrays map
     * to the corresponding array type.
     * 
     * @param type the type whose native type to compute
     *
     * @return the native type corresponding to the given type.
     */
    public Type getNativeType(Type type) {
        // Only real, integer, boolean, string, code and the error type map to themselves. Every
        // other name maps to handle, including handle, null and user types. For example, an array
        // of a type derived from handle gives handle_array. The result carries no const flag.
        AbstractSymbol name = type.getType();
        if (type.isArray()) {
            if (name.equals(TreeConstants.real_type) ||
                name.equals(TreeConstants.integer_type) ||
                name.equals(TreeConstants.boolean_type) ||
                name.equals(TreeConstants.string_type) ||
                name.equals(TreeConstants.code_type) ||
                name.equals(TreeConstants.error_type))
                return type;
            else
                return TreeConstants.handle_array;
        } else {
            if (name.equals(TreeConstants.real_type) ||
                name.equals(TreeConstants.integer_type) ||
                name.equals(TreeConstants.boolean_type) ||
                name.equals(TreeConstants.string_type) ||
                name.equals(TreeConstants.code_type) ||
                name.equals(TreeConstants.error_type))
                return type;
            else
                return TreeConstants.handle_basic;
        }
    }

    /**
     * Determines whether or not two types are compatable.  A type conforms
     * to another if it is the same type or a subtype of it.  Integer is a
     * subtype of real, so integer converts to real; the null type conforms
     * to handle, code and string types.
     */
    public boolean typeConforms(Type fromType, Type toType) {
        // The array check comes before the error check, so error_basic still fails to conform to
        // an array type.
        AbstractSymbol from = fromType.getType();
        AbstractSymbol to = toType.getType();

        // if either is an array, then they must both be
        if (fromType.isArray() != toType.isArray()) {
            return false;
        }

        // special error type checking; error type is compatable everywhere
        if (from.equals(TreeConstants.error_type)
            || to.equals(TreeConstants.error_type)) {
            return true;
        }

	// null also conforms to code, string, and handle
	if (fromType.equals(TreeConstants.null_basic)) {
	    // Null conforms to any type at or below handle, code or string, which includes user types
	    // derived from handle.
	    return tree.typeConforms(to, TreeConstants.handle_type) ||
		tree.typeConforms(to, TreeConstants.code_type) ||
		tree.typeConforms(to, TreeConstants.string_type);
	}
	// The null type is only ever a source type; reaching it as a target is treated as a fatal
	// internal error.
	if (toType.equals(TreeConstants.null_basic)) {
	    Carp.die("JassTypeEnvironment.typeConforms: how did "
		     + "something get assigned null type?");
	}

	// otherwise just use simple conformance rules
	return tree.typeConforms(from, to);
    }

    /**
     * Determines the least upper bound of two types.  What all types
     * ultimately have in common is the root. If two types are from completely
     * different trees (e.g. one is a string whereas the other is a real),
     * there is no upper bound and the error type is returned.
     */
    public Type lub(Type fromType, Type toType) {
        // if either is an array, then they must both be
        if (fromType.isArray() != toType.isArray()) {
            return TreeConstants.error_basic;
        }

        // special error type checking; error type is compatable everywhere
        if (fromType.equals(TreeConstants.error_basic)
            || toType.equals(TreeConstants.error_basic)) {
            // A basic error on either side wins over an array error, because these tests run
            // first.
            return TreeConstants.error_basic;
        } else if (fromType.equals(TreeConstants.error_array) ||
                   toType.equals(TreeConstants.error_array)) {
            return TreeConstants.error_array;
        }

        AbstractSymbol lub = tree.typeLeastUpperBound(
	    fromType.getType(),
	    toType.getType()
	);
        // A root lub means no common type exists. For example, lub(integer, boolean) is root, so
        // error_basic is returned; lub(integer, real) is real.
        if (lub == null || lub.equals(TreeConstants.root_type)) {
            if (fromType.isArray())
                return TreeConstants.error_array;
            else
                return TreeConstants.error_basic;
        } else {
            // The const flag of both inputs is dropped.
            return new Type(lub, fromType.isArray());
        }
    }

    /**
     * Looks up a function with the given name.
     */
    public Declaration.Function lookupFunction(AbstractSymbol name) {
        SymbolTable.Entry e;

        e = env.lookup(name);
        if (e == null) {
            return null;
        } else {
            // funcDeclr is set only on function entries. A name bound innermost to a variable or
            // type yields null here.
            return e.funcDeclr;
        }
    }

    /**
     * Expands the scope of the current environment.
     */
    public void enterScope() {
        env.enterScope();
        // enterScope and exitScope must be paired, or scopeDepth and the table stack drift apart.
        scopeDepth++;
    }

    /**
     * Exits the current scope; any variable declared in the current
     * scope will no longer be bound.
     */
    public void exitScope() {
        env.exitScope();
        scopeDepth--;
    }

    /**
     * Enters a loop, thereby allowing exit statements.
     */
    public void enterLoop() {
	// This is a counter rather than a flag, so nested loops work. Each enterLoop needs a matching
	// exitLoop.
	loop++;
    }

    /**
     * Leaves a loop when the loop is syntactically exited.
     */
    public void exitLoop() {
	loop--;
    }

    /**
     * Determines whether the state represents executable code in a loop.
     *
     * @return true if the current state is inside a loop, otherwise false
     */
    public boolean inLoop() {
	return loop > 0;
    }
    
    /**
     * Name spaces are not supported in the JassTypeEnvironment, so this
     * operation has no effect.
     */
    public void enterNameSpace(AbstractSymbol filename) throws BadNameSpaceException {
    }

    /**
     * The operation to leave a name space is not supported, but has no
     * effect.
     */
    public void leaveNameSpace() {
    }

    /**
     * The name space is always null.
     */
    public AbstractSymbol currentNameSpace() {
        return null;
    }

    /**
     * Binds a given variable to the given type.
     *
     * @throws AlreadyBoundException if the variable is already bound in the
     * current scope
     * @throws BadTypeException if the type is not properly defined (no
     * type conversion will be made)
     */
    public void bindVariable(AbstractSymbol name, Type type)
	throws AlreadyBoundException, BadTypeException {

        // Only a variable in the current scope clashes here; a variable from an outer scope may be
        // shadowed.
        if (env.probe(name) != null	&& env.probe(name).isVariable()) {
	    throw new AlreadyBoundException("Identifier '" + name
					    + "' was already declared in "
					    + "the current scope");
        }

        // Functions and types are checked across all scopes, so a variable can never shadow them.
        SymbolTable.Entry checkForFunc = env.lookup(name);
        if (checkForFunc != null && !checkForFunc.isVariable()) {
	    throw new AlreadyBoundException("Identifier '" + name
					    + "' was already declared "
					    + "as a "
					    + (checkForFunc.isFunction() ? "function" : "type"));
        }

	// The error type is accepted even though it is not in the tree. An unknown type still binds
	// the name, as the error type, before throwing, so later uses of the name do not raise further
	// undefined-name errors.
	if (tree.lookupType(type.getType()) == null &&
	    !type.getType().equals(TreeConstants.error_type)) {
            env.addId(name, new SymbolTable.Entry(
                new Type(TreeConstants.error_type)));
            throw new BadTypeException(type.getType() + " is an undefined type");
        }
	env.addId(name, new SymbolTable.Entry(type));
    }

    /**
     * Looks up a variable name, and returns its bound type, if any.
     *
     * @return the variable's type if the variable is bound; otherwise,
     * nothing is returned.
     */
    public Type lookupVariable(AbstractSymbol name) {
        SymbolTable.Entry e = env.lookup(name);
        if (e == null) {
            return null;
        }
	// This is null both for an unbound name and for a name bound to a function or type.
	return e.varType;
    }
    
    /**
     * Adds a new type in the type environment.
     * The parent type (which must exist) is what the user-defined type's
     * root type is compatible with.
     *
     * @param newDecl the type to add
     * @param result object to store information about errors
     * @return true if the type was successfully added
     */
    public boolean addType(Declaration.Type newDecl, SemantResult result) {
	// if there is something else already defined here
        SymbolTable.Entry checkForOther = env.lookup(newDecl.getId());
        // A name already bound as a type passes this check. Duplicate types are left to
        // tree.addTypeNode to report.
        if (checkForOther != null && !checkForOther.isType()) {
            result.addError(newDecl.getFilename(),
			    newDecl,
                            "Identifier '" + newDecl.getId()
			    + "' was " + "already declared in as a "
                            + (checkForOther.isFunction() ? "function" : "variable"));
            return false;
        }

	if (tree.addTypeNode(newDecl, result)) {
            // The name is bound only when the tree accepts the node, so a rejected type stays
            // unbound.
            env.addId(newDecl.getId(), new SymbolTable.Entry(newDecl));
            return true;
        }
	return false;
    }

    /**
     * Adds a new function to the type environment.
     *
     * @param newDecl the function to add
     * @param result object to store information about errors
     * @return true if the function was successfully added
     */
    public boolean addFunction(Declaration.Function newDecl, SemantResult result) {
	IdSymbol name = newDecl.getId();

	// is the name already taken?
	SymbolTable.Entry checkForOther = env.lookup(name);
	// Any earlier binding rejects the function, including another function. In that case the
	// message cites the earlier declaration's file and line.
	if (checkForOther != null) {
	    if (!checkForOther.isFunction()) {
		result.addError(newDecl.getFilename(),
				newDecl,
				"Identifier '" + newDecl.getId() 
				+ "' was " + "already declared as a "
				+ (checkForOther.isType() ? "type" : "variable"));
	    } else {
                Declaration.Function otherDecl =
		    checkForOther.funcDeclr;
                result.addError(newDecl.getFilename(),
				newDecl,
				"Function '" + newDecl.getId()
				+ "' was "
				+ "already declared in \""
                                + otherDecl.getFilename()
				+ "\", line " + otherDecl.getLineNumber());
	    }
	    return false;
	}
	
	// make sure all defined types are real
	boolean error = false;
	// Every parameter is checked, even after the first failure, so all undefined types are
	// reported at once.
	Iterator i = newDecl.getParams();
	while (i.hasNext()) {
	    Declaration.Function.Parameter d =
		(Declaration.Function.Parameter) i.next();
	    if (lookupType(d.type) == null) {
		error = true;
		result.addError(newDecl.getFilename(),
				newDecl,
				"Function parameter with undefined type '"
				+ d.type + "'");
	    }
	}

	// check the return type
	if (!newDecl.getType().equals(TreeConstants.nothing_type)
	    && lookupType(newDecl.getType()) == null) {
	    // The nothing return type is exempt because it is never added to the type tree.
	    error = true;
	    result.addError(newDecl.getFilename(),
			    newDecl,
			    "Function returning undefined type '"
			    + newDecl.getType() + "'");
	}

	// On any failure the function name stays unbound.
	if (error) {
	    return false;
	}
	
	// new function declaration ok
	env.addId(name, new SymbolTable.Entry(newDecl));
	return true;
    }
    
    /**
     * Checks the inheritance tree for validity.
     *
     * @param result structure to hold error messages
     * @return false if the tree is invalid; true otherwise
     */
    public boolean checkInheritanceTree(SemantResult result) {
	return tree.validTree(result);
    }

    /**
     * Dumps the tree representation of the inheritance to the given stream.
     */
    public void dumpInheritanceTree(PrintStream out) {
	tree.dumpGraph(out);
    }
}
