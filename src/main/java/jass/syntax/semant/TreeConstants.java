package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.AbstractTable;

/**
 * Contains a list of common AbstractSymbols associated with Jass.
 */
public class TreeConstants {
    /**
     * The main function name.
     */
    public static final AbstractSymbol main_func =
        AbstractTable.idtable.addString("main");

    /**
     * The config function name.
     */
    public static final AbstractSymbol config_func =
        AbstractTable.idtable.addString("config");

    /**
     * The type used during typechecking to indicate that an error occurred.
     * It matches with everything.
     */
    public static final AbstractSymbol error_type =
        AbstractTable.idtable.addString("???");
    /**
     * The error type is never installed in the type tree, so lookupType returns null for it.
     * Callers test for it by name.
     */
    public static final Type error_basic =
        new Type(error_type, false);	
    public static final Type error_array =
        new Type(error_type, true);

    /**
     * This is the most general type in the type tree.
     */
    public static final AbstractSymbol root_type =
	AbstractTable.idtable.addString("--root--");

    /**
     * A whole number type (0, 1, 2, ...)
     */
    public static final AbstractSymbol integer_type =
	AbstractTable.idtable.addString("integer");
    /**
     * Type has no mutators, so these shared instances can be handed out without copying.
     */
    public static final Type integer_basic = new Type(integer_type, false);	
    public static final Type integer_array = new Type(integer_type, true);

    /**
     * A truth value
     */
    public static final AbstractSymbol boolean_type =
	AbstractTable.idtable.addString("boolean");
    public static final Type boolean_basic = new Type(boolean_type, false);
    public static final Type boolean_array = new Type(boolean_type, true);

    /**
     * A floating point numeric type (0., 0.5, ...)
     */
    public static final AbstractSymbol real_type =
	AbstractTable.idtable.addString("real");
    public static final Type real_basic = new Type(real_type, false);
    public static final Type real_array = new Type(real_type, true);

    /**
     * A character string type
     */
    public static final AbstractSymbol string_type =
	AbstractTable.idtable.addString("string");
    public static final Type string_basic = new Type(string_type, false);
    public static final Type string_array = new Type(string_type, true);

    /**
     * A type for enclosed code.  Jass is not a functional programming
     * language, but there are certain types (for example, timers) which
     * require that certain functions or code be executed when certain
     * events are triggered.  In order to allow this, we allow a type
     * for special "closed" code.
     */
    public static final AbstractSymbol code_type =
	AbstractTable.idtable.addString("code");
    public static final Type code_basic = new Type(code_type, false);
    public static final Type code_array = new Type(code_type, true);

    /**
     * A global type representing any handled object
     */
    public static final AbstractSymbol handle_type =
	AbstractTable.idtable.addString("handle");
    public static final Type handle_basic = new Type(handle_type, false);
    public static final Type handle_array = new Type(handle_type, true);

    /**
     * A global type representing an empty set of types
     */
    public static final AbstractSymbol nothing_type =
	AbstractTable.idtable.addString("nothing");

    /**
     * The type used when providing a null return value.  In actuality,
     * this does not conform to anything.  It is only used in this program.
     */
    public static final AbstractSymbol null_type =
        AbstractTable.idtable.addString("null");
    /**
     * Only a basic null type exists. typeConforms matches null by equality with null_basic, so a
     * null array would fall through to the ordinary tree rules.
     */
    public static final Type null_basic =
        new Type(null_type, false);	
}
