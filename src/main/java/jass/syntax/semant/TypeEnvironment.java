package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.ast.Declaration;

/**
 * A type environment collects information about the well-formedness of
 * three types of categories in a jass file: types, functions, and
 * variables.  It is possible for that information (the environment) to
 * be updated - a type may be added, or a function.  Information can be
 * queried based on name.  For types, the name is like any other symbol.
 * For functions, there is a symbol, a list of parameters, and a return
 * type.
 */
public interface TypeEnvironment {
    /**
     * Looks up the declaration for a user-defined type.
     *
     * @param name the name of the type to look up
     * @return the declaration of the given type, or null if the type is
     * not found
     */
    public Declaration.Type lookupType(AbstractSymbol name);

    /**
     * Returns the native type for a given type: integer, boolean,
     * real, string, code or handle.
     * 
     * @param type the type whose native type to compute
     *
     * @return the native type corresponding to the given type.
     */
    public Type getNativeType(Type type);

    /**
     * Determines whether or not two types are compatable.
     */
    public boolean typeConforms(Type fromType, Type toType);

    /**
     * Determines the least upper bound of two types.  What all types
     * ultimately have in common is the root type. If
     * two types are from completely different trees (e.g. one is a string
     * whereas the other is a real), there is no upper bound.
     */
    public Type lub(Type fromType, Type toType);

    /**
     * Looks up a function with the given name.
     */
    public Declaration.Function lookupFunction(AbstractSymbol name);

    /**
     * Expands the scope of the current environment.
     */
    public void enterScope();

    /**
     * Exits the current scope; any variable declared in the current
     * scope will no longer be bound.
     */
    public void exitScope();

    /**
     * Enters a loop; thus exit statements are now legal.
     */
    public void enterLoop();

    /**
     * Exits a loop, thus exit statements may no longer
     * be used.
     */
    public void exitLoop();

    /**
     * Determines whether or not the current state is inside a loop.
     */
    public boolean inLoop();

    /**
     * Enter a new name space.
     *
     * @throws BadNameSpaceException if this name space cannot be
     * accessed
     */
    public void enterNameSpace(AbstractSymbol filename) throws BadNameSpaceException;

    /**
     * Returns from the current name space.
     * <p>
     * <b>Note</b>: if this environment does not support name spaces, then
     * this operation does nothing.
     * </p>
     */
    public void leaveNameSpace();

    /**
     * Returns the current name space.
     */
    public AbstractSymbol currentNameSpace();

    /**
     * Binds a given variable to the given type.
     *
     * @throws AlreadyBoundException if the variable is already bound in the
     * current scope
     * @throws BadTypeException if the type is not properly defined (no
     * type conversion will be made)
     */
    public void bindVariable(AbstractSymbol name, Type type)
	throws AlreadyBoundException, BadTypeException;

    /**
     * Looks up a variable name, and returns its bound type, if any.
     *
     * @return the variable's type if the variable is bound; otherwise,
     * nothing is returned.
     */
    public Type lookupVariable(AbstractSymbol name);
}
