/*
 * Defines the abstract-syntax-tree nodes for top-level declarations: a globals block, named types
 * with a parent type, variables with an optional initializer, and functions with parameters,
 * locals and statements. Every node records its source filename and line so that semantic errors
 * can be reported against it. Semantic types are built lazily from the syntactic symbols and
 * cached on the node. Function.semant drives checking of a function body by opening a scope,
 * binding parameters, running VarDeclr.semant on each local, analysing the statements, checking
 * return paths and then closing the scope. The copy methods build fresh trees, and the dump
 * methods print an indented textual form.
 */
package jass.syntax.ast;

import jass.syntax.IdSymbol;
import jass.syntax.StringSymbol;
import jass.syntax.Utilities;
import jass.syntax.semant.AlreadyBoundException;
import jass.syntax.semant.BadTypeException;
import jass.syntax.semant.SemantResult;
import jass.syntax.semant.TreeConstants;
import jass.syntax.semant.TypeEnvironment;
import jass.util.Carp;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract syntax tree node
 */
public abstract class Declaration extends TreeNode {

    //========================================================
    // FIELDS
    //========================================================

    protected StringSymbol filename;
    /**
     * Holds the declared name; Globals passes null here, so getId returns null for a globals
     * block.
     */
    protected IdSymbol id;

    //========================================================
    // CTORS
    //========================================================

    public Declaration(StringSymbol _filename, int _lineNumber, IdSymbol _id) {
	// The line number is kept by TreeNode and is reused by copy, dump_line and error reports.
	super(_lineNumber);
	filename = _filename;
	id = _id;
    }

    //========================================================
    // PUBLIC METHODS
    //========================================================

    public StringSymbol getFilename() { return filename; }
    public IdSymbol getId() { return id; }

    //********************************************************************
    // Declaration.Globals
    //********************************************************************

    public static class Globals extends Declaration {

	//========================================================
	// FIELDS
	//========================================================

	private Vector varDeclrs; // [ Declaration.VarDeclr ]

	//========================================================
	// CTORS
	//========================================================

	public Globals(StringSymbol _filename, int _lineNumber, Vector _varDeclrs) {
	    // A globals block has no name of its own, only the list of variable declarations it
	    // groups.
	    super(_filename, _lineNumber, null);
	    varDeclrs = _varDeclrs;
	}

	//========================================================
	// PUBLIC METHODS
	//========================================================

	/** return Iterator of Declaration.VarDeclr objects */
	public Iterator getVarDeclrs() { return varDeclrs.iterator(); }
	public int numVarDeclrs() { return varDeclrs.size(); }

	//========================================================
	// METHODS
	//========================================================

	public TreeNode copy() {
	    Carp.die("Globals.copy: not implemented");
	    return null;
	}

	public void dump(PrintStream stream, int indent) {
	    Carp.die("Globals.copy: not implemented");
	}

    } // end (static) class Declaration.Globals


    //********************************************************************
    // Declaration.Type
    //********************************************************************

    /**
     * A type declaration 
     */
    public static class Type extends Declaration {
	
	//========================================================
	// FIELDS
	//========================================================

	protected IdSymbol parent;

	// semantic info
	private jass.syntax.semant.Type type;
	/**
	 * Both types are cached separately: getType builds the non-array variant and getArrayType the
	 * array variant of this declared type.
	 */
	private jass.syntax.semant.Type array_type;

	//========================================================
	// CTORS
	//========================================================
	
	public Type(StringSymbol _filename, int _lineNumber, IdSymbol _id,
		IdSymbol _parent) {
	    super(_filename, _lineNumber, _id);
	    parent = _parent;
	}

	//========================================================
	// PUBLIC METHODS
	//========================================================

	public jass.syntax.semant.Type getType() { 
	    // The first call builds the Type and later calls return the same cached object.
	    if (type == null) {
		type = new jass.syntax.semant.Type(getId(), false);
	    }
	    return type; 
	}

	public jass.syntax.semant.Type getArrayType() { 
	    if (array_type == null) {
		array_type = new jass.syntax.semant.Type(getId(), true);
	    }
	    return array_type; 
	}

	public IdSymbol getParent() { return parent; }

	//========================================================	
	// METHODS
	//========================================================

	public TreeNode copy() {
	    // Only the syntactic fields are copied, so the copy rebuilds its own cached semantic types
	    // on first use.
	    return new Declaration.Type(filename, lineNumber, id, parent);
	}

	public void dump(PrintStream stream, int indent) {
	    dump_line(stream, indent);
	    // For example, a type with id unit and parent handle prints as "type: unit extends handle"
	    // after the line header.
	    stream.println(Utilities.pad(indent) +
		    "type: " + id + " extends " + parent);
	}

    } // end (static) class Declaration.Type


    //********************************************************************
    // Declaration.VarDeclr
    //********************************************************************

    /**
     * A variable declaration 
     */
    public static class VarDeclr extends Declaration {
	
	//========================================================
	// FIELDS
	//========================================================

	// syntactic info 
	protected boolean const_;
	protected boolean array;
	protected IdSymbol basictype;
	/**
	 * Null when the declaration has no initializer; semant, copy and dump each test for that case.
	 */
	protected Expression expr;

	// semantic info
	private jass.syntax.semant.Type type;

	//========================================================
	// CTORS
	//========================================================
	
	public VarDeclr(StringSymbol _filename, int _lineNumber, 
		boolean _const, boolean _array, IdSymbol _id, 
		IdSymbol _basictype, Expression _expr) 
	{
	    super(_filename, _lineNumber, _id);
	    const_ = _const;
	    array = _array;
	    basictype = _basictype;
	    expr = _expr;
	}

	//========================================================
	// PUBLIC METHODS
	//========================================================

	public jass.syntax.semant.Type getType() {
	    // The type is fixed from basictype, array and const_ on the first call, so setConst or
	    // setArray must run before any call to getType to have an effect on it.
	    if (type == null) {
		type = new jass.syntax.semant.Type(basictype, array, const_);
	    }
	    return type;
	}

	public Expression getExpr() { return expr; }
	public void setConst(boolean _const) { const_ = _const; }
	public void setArray(boolean _array) { array = _array; }
	public boolean isConst() { return const_; }

	//========================================================
	// METHODS
	//========================================================

	public void semant(TypeEnvironment env, SemantResult result) {

	    // bind type
	    try {
		// The variable is bound before its initializer is analysed, so the initializer is checked
		// with this name already in scope. Binding failures are recorded in result rather than
		// thrown, so the checks below still run.
		env.bindVariable(getId(), getType());
	    } catch (BadTypeException e) {
		result.addError(getFilename(), this, e.getMessage());
	    } catch (AlreadyBoundException e) {
		result.addError(getFilename(), this, e.getMessage());
	    }

	    // code arrays are not allowed
	    if (getType().equals(TreeConstants.code_array)) {
		result.addError(getFilename(), this, "'code array's are illegal");
	    }

	    // if the optional expression is present, then we need to 
	    // make sure it has the same type as this declaration
	    if (expr != null) {
		jass.syntax.semant.Type expr_type =
		    expr.semant(this, env, result, false);
		// Conformance is tested from the expression's type to the declared type, not the reverse.
		if (! env.typeConforms(expr_type, getType())) {
		    String err = "Can not assign expression of type '" +
			expr_type + "' to variable of type '" + getType() + "'";
		    result.addError(getFilename(), this, err);
		}
	    }

	}

	public TreeNode copy() {
	    // The initializer expression is deep-copied, while the symbol fields are shared because
	    // they are passed by reference.
	    return new Declaration.VarDeclr(
		    filename, lineNumber, const_, array, id, basictype,
		    expr == null ? null : (Expression)expr.copy());
	}

	public void dump(PrintStream stream, int indent) {
	    dump_line(stream, indent);
	    stream.println(Utilities.pad(indent) + "vardeclr: " + 
		    (const_ ? "const " : "") + getType() + " " + id + 
		    (expr == null ? "" : " ="));
	    // The initializer is printed two columns deeper, under the header line that ends in "=".
	    if (expr != null) { expr.dump(stream, indent+2); }
	}

    } // end (static) class Declaration.VarDeclr


    //********************************************************************
    // Declaration.Function
    //********************************************************************

    /**
     * A function declaration 
     */
    public static class Function extends Declaration {
	
	//========================================================
	// FIELDS
	//========================================================
	
	protected boolean const_;
	protected boolean native_;
	/**
	 * The declared return type as a symbol; semant compares it with TreeConstants.nothing_type to
	 * decide whether a return is required.
	 */
	protected IdSymbol type;
	protected Vector params; 	  // [ Declaration.Function.Parameter ]
	protected Vector locals; 	  // [ Declaration.VarDeclr ]
	protected Vector statements; 	  // [ Statement ]

	//========================================================
	// INNER CLASSES
	//========================================================

	public static class Parameter { 
	    /**
	     * Both fields are final, so copies of a function can share Parameter objects.
	     */
	    public final IdSymbol type;
	    public final IdSymbol id;
	    public Parameter(IdSymbol _type, IdSymbol _id) { 
		type = _type; 
		id = _id;
	    } 
	}

	//========================================================
	// CTORS
	//========================================================

	public Function(StringSymbol _filename, int _lineNumber,
		boolean _const, boolean _native, IdSymbol _id, 
		Vector _params, IdSymbol _type) {
	    super(_filename, _lineNumber, _id);
	    const_ = _const;
	    native_ = _native;
	    params = _params;
	    type = _type;
	    // Locals and statements start empty and are filled through the add methods after
	    // construction.
	    locals = new Vector();
	    statements = new Vector();
	}

	//========================================================
	// METHODS
	//========================================================

	/**
	 * deep copying
	 */
	public TreeNode copy() {
	    // Vector.clone is shallow, which suffices because each Parameter is immutable; locals and
	    // statements are instead copied element by element through their own copy methods.
	    Declaration.Function copy = new Declaration.Function(
		    filename, lineNumber, const_, native_, id, (Vector)params.clone(), type);
	    {
		Iterator it = getLocals();
		while (it.hasNext()) {
		    Declaration.VarDeclr var_declr = (Declaration.VarDeclr)it.next();
		    copy.add((Declaration.VarDeclr)var_declr.copy());
		}
	    }
	    {
		Iterator it = getStatements();
		while (it.hasNext()) {
		    Statement stmt = (Statement)it.next();
		    copy.add((Statement)stmt.copy());
		}
	    }
	    return copy;
	}

	/**
	 * Add local variable declaration to this function 
	 */
	public void add(Declaration.VarDeclr var_declr) {
	    locals.add(var_declr);
	}

	/**
	 * Add statement to this function 
	 */
	public void add(Statement stmt) {
	    statements.add(stmt);
	}

	/**
	 * Add each element of vector to this function.
	 */
	public void add(Vector v) {
	    // Elements are routed by runtime class, keeping their order within locals and within
	    // statements; any element that is neither a VarDeclr nor a Statement stops the program
	    // through Carp.die.
	    Iterator it = v.iterator();
	    while (it.hasNext()) {
		Object obj = it.next();
		if (obj instanceof Declaration.VarDeclr) {
		    add((Declaration.VarDeclr)obj);
		} else if (obj instanceof Statement) {
		    add((Statement)obj);
		} else {
		    Carp.die("Function.add: unknown element in vector");
		}
	    }
	}

	public void setConst(boolean _const) { const_ = _const; }
	public void setNative(boolean _native) { native_ = _native; }
	public boolean isConst() { return const_; }
	public boolean isNative() { return native_; }
	public IdSymbol getType() { return type; }

	/** @return Iterator for Declaration.Function.Parameter elements */
	public Iterator getParams() { return params.iterator(); }
	public int numParams() { return params.size(); }

	/** @return Iterator of Declaration.VarDeclr objects */
	public Iterator getLocals() { return locals.iterator(); }
	public int numLocals() { return locals.size(); }

	/** @return Iterator of Statement objects */
	public Iterator getStatements() { return statements.iterator(); }
	public int numStatements() { return statements.size(); }

	public void semant(TypeEnvironment env, SemantResult result) 
	{
	    // open a new lexical scope
	    env.enterScope();

	    // put names of all formal parameters in scope
	    {
		Iterator it = getParams();
		while (it.hasNext()) {
		    Parameter param = (Parameter)it.next();

		    // bind the parameter
		    try {
			// Parameter types are built directly from the parameter's type symbol, with no array
			// or const flag.
			env.bindVariable(param.id, new jass.syntax.semant.Type(param.type));
		    } catch (BadTypeException e) {
			result.addError(getFilename(), this, e.getMessage());
		    } catch (AlreadyBoundException e) {
			result.addError(getFilename(), this, e.getMessage());
		    }
		}
	    }

	    // assign types to the local variables
	    {
		Iterator it = getLocals();
		while (it.hasNext()) {
		    VarDeclr var_declr = (VarDeclr)it.next();
		    // Locals are checked in order inside the function scope, so each initializer sees the
		    // parameters and the locals bound before it.
		    var_declr.semant(env, result);
		}
	    }

	    // perform semantic analysis on statements within function
	    {
		Iterator it = getStatements();
		while (it.hasNext()) {
		    Statement stmt = (Statement)it.next();
		    // Each statement gets this function as context, which is what lets checkReturnType
		    // later judge returns against it.
		    stmt.semant(this, env, result, false);
		}
	    }

	    // check "return" statements where appropriate.  Note that
	    // "native" functions do not need return statements
	    if (!isNative()) {

		// Set to true once any top-level statement reports that all of its paths return; one such
		// statement is enough.
		boolean allpaths_have_return = false;
		jass.syntax.semant.Type return_type = null;

		// For a function returning nothing, return_type stays null; it is still passed to
		// checkReturnType, and the missing-return error below is skipped.
		if (! getType().equals(TreeConstants.nothing_type)) {
		    return_type = new jass.syntax.semant.Type(getType(), false);
		    // The return type is passed through env.getNativeType before statements are checked
		    // against it.
		    return_type = env.getNativeType(return_type);
		}

		{
		    Iterator it = getStatements();
		    while (it.hasNext()) {
			Statement stmt = (Statement)it.next();
			// The compound assignment evaluates checkReturnType on every statement even after the
			// flag is true, so return type errors in later statements are still reported.
			allpaths_have_return |= stmt.checkReturnType(return_type, this, env, result);
		    }
		}

		// make sure there was a return for this function
		if (!allpaths_have_return && return_type != null) {
		    // This error carries the function's line number, not the line of any statement.
		    result.addError(getFilename(), getLineNumber(), 
			    "Not all execution paths contain a return");
		}

	    }

	    // close the scope
	    env.exitScope();
	}

	/**
	 * Prints the header, then locals and statements two columns deeper, then an "endfunction" line
	 * at the original indent.
	 */
	public void dump(PrintStream stream, int indent) {
	    dump_line(stream, indent);
	    stream.print(Utilities.pad(indent) + "function: " + 
		    (const_ ? "const " : "") +
		    (native_ ? "native " : "") +
		    id + " takes ");
	    // With no parameters the header reads "takes nothing"; with two it reads, for example,
	    // "takes integer a, real b", with commas only between entries.
	    if (numParams() == 0) {
		stream.print("nothing");
	    } else {
		Iterator it = getParams();
		while (it.hasNext()) {
		    Parameter param = (Parameter)it.next();
		    stream.print("" + param.type + " " + param.id);
		    if (it.hasNext()) { stream.print(", "); }
		}
	    }
	    // The return symbol is printed as stored, so a function returning nothing ends its header
	    // with "returns nothing".
	    stream.println(" returns " + type);
	    {
		Iterator it = getLocals();
		while (it.hasNext()) {
		    Declaration.VarDeclr var_declr = (Declaration.VarDeclr)it.next();
		    var_declr.dump(stream, indent+2);
		}
	    }
	    {
		Iterator it = getStatements();
		while (it.hasNext()) {
		    Statement stmt = (Statement)it.next();
		    stmt.dump(stream, indent+2);
		}
	    }
	    stream.println(Utilities.pad(indent) + "endfunction");
	}

    } // end (static) class Declaration.Function


} // end abstract class Declaration
