/*
 * Builds the abstract syntax tree for Jass source as an LR parser reduces grammar rules. do_action
 * receives an action number and the parser's symbol stack, reads the values of the rule's
 * right-hand side at fixed offsets below top, and returns a new Symbol. The Symbol's number tags
 * the category produced and its value holds the AST node or list. Lists grow in place across
 * reductions and are finally wrapped in a Program, after which action 1 stops parsing. Three flags
 * shared across calls check declaration order and report problems through the parser without
 * aborting. Line numbers on nodes come from a field that only actions 109 and 110 refresh from the
 * lexer.
 */
package jass.syntax;

import jass.syntax.ast.Declaration;
import jass.syntax.ast.Expression;
import jass.syntax.ast.Program;
import jass.syntax.ast.Statement;

import java.util.Stack;
import java.util.Vector;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

// Helper class -- this class contains all the utility
// functions that are invoked from actions in the CUP
// specification

class CUP$JassParser$actions
{
    /**
     * Declaration-order flags shared by every reduction of this instance. seenGlobals is set by
     * action 22, seenNative by actions 34 and 35, and seenFunctions by actions 43 to 46. None is
     * cleared here, so each check compares against everything reduced so far.
     */
    private boolean seenGlobals   = false;
    private boolean seenNative    = false;
    private boolean seenFunctions = false;

    /**
     * Line stamped on new nodes and on errors. It starts at 1 and changes only in actions 109 and
     * 110, which copy the lexer's current line. Nodes built before either action fires get 1, and
     * later nodes get the line captured at the most recent such reduction.
     */
    private int lineno = 1;

    // for error reporting
    public int getLineno() { return lineno; }

    /**
     * Asks the parser's scanner for the current file name. The scanner must be a JassLexer, or the
     * cast throws ClassCastException, so this method and addError work only once the parser runs
     * over that lexer.
     */
    public StringSymbol getFilename()
    {
	return ((JassLexer)parser.getScanner()).getFilename();
    }

    /**
     * Records a diagnostic with the parser, tagged with the current file and stored line. The
     * calling action still builds and returns its node, so parsing carries on after an ordering
     * error.
     */
    public void addError(String msg)
    {
	parser.add_error(getFilename(), getLineno(), msg);
    }

    /**
     * Parser these actions belong to. It is used to reach its scanner for file name and line, and
     * its error list through add_error.
     */
    private final JassParser parser;

    /**
     * Only binds the parser; the order flags and the line start from their field initialisers.
     */
    CUP$JassParser$actions(JassParser _parser)
    {
	parser = _parser;
    }
    
    
    /**
     * Runs the semantic action for one reduction. stack holds the parser's symbols and top indexes
     * the rightmost symbol of the reduced rule, so stack.elementAt(top-k) is the symbol k places
     * left of the rule's end. Only action 1 uses pp. Every other action reads values, builds a
     * node or list, and returns it in a Symbol whose number tells the parser which category was
     * produced.
     */
    public final Symbol CUP$JassParser$do_action(int which_action,
                                                 lr_parser pp,
                                                 Stack stack,
                                                 int top)
        throws Exception {
	// Exactly one case assigns this, and the default case throws, so every path reaching the
	// return has set it.
	Symbol result;

        /* select action based on action number */
        switch (which_action)
        {
	  // Wraps the full declaration list, read one slot below top, into a new Program; the symbol
	  // at top itself is not read.
	  case 0:
		  //## Action 0 ####################################
	  {
              Vector declarations = (Vector)((Symbol)stack.elementAt(top-1)).value;
              Program RESULT = new Program();
    RESULT.add(declarations);
		  result = new Symbol(3, RESULT);
            }
	    break;
	  // Returns the finished Program as symbol 0 and calls done_parsing, so the parser stops after
	  // this reduction instead of reading more input.
	  case 1:
		  //## Action 1 ####################################
	  {
              Program program = (Program)((Symbol)stack.elementAt(top-1)).value;
		  result = new Symbol(0, program);
    pp.done_parsing();
            }
	    break;
	  // Starts a one-element declaration list from the declaration at top; later reductions of
	  // action 3 extend this same Vector.
	  case 2:
		  //## Action 2 ####################################
	  {
              Declaration declaration = (Declaration)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(declaration);
		  result = new Symbol(4, RESULT);
            }
	    break;
	  // Appends the newest declaration at top to the list two slots below and passes on that same
	  // Vector, not a copy; the slot between them is not read. Because the list sits left of the
	  // new item, source order is kept: declarations A, B, C give [A], then [A, B], then [A, B,
	  // C].
	  case 3:
		  //## Action 3 ####################################
	  {
              Vector declarations = (Vector)((Symbol)stack.elementAt(top-2)).value;
              Declaration declaration = (Declaration)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = declarations;
    RESULT.add(declaration);
		  result = new Symbol(4, RESULT);
            }
	    break;
	  // Empty declaration list, so the value handed to action 0 is a Vector rather than null even
	  // when no declaration is present.
	  case 4:
		  //## Action 4 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(4, RESULT);
            }
	    break;
	  // Passes on the list found two slots below top unchanged and ignores the two symbols above
	  // it.
	  case 5:
		  //## Action 5 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-2)).value;
		  result = new Symbol(4, RESULT);
            }
	    break;
	  // Actions 6 to 9 only upcast a type, globals or function node to the common Declaration
	  // category; actions 8 and 9 run identical code.
	  case 6:
		  //## Action 6 ####################################
	  {
              Declaration.Type type = (Declaration.Type)((Symbol)stack.elementAt(top-0)).value;
              Declaration RESULT = type;
		  result = new Symbol(5, RESULT);
            }
	    break;
	  case 7:
		  //## Action 7 ####################################
	  {
              Declaration.Globals globals = (Declaration.Globals)((Symbol)stack.elementAt(top-0)).value;
              Declaration RESULT = globals;
		  result = new Symbol(5, RESULT);
            }
	    break;
	  case 8:
		  //## Action 8 ####################################
	  {
              Declaration.Function function = (Declaration.Function)((Symbol)stack.elementAt(top-0)).value;
              Declaration RESULT = function;
		  result = new Symbol(5, RESULT);
            }
	    break;
	  case 9:
		  //## Action 9 ####################################
	  {
              Declaration.Function function = (Declaration.Function)((Symbol)stack.elementAt(top-0)).value;
              Declaration RESULT = function;
		  result = new Symbol(5, RESULT);
            }
	    break;
	  // Type declaration with the name two slots below top and the type at top. An error is
	  // reported if any native or function declaration was already reduced. The node is still
	  // built with the current file and line.
	  case 10:
		  //## Action 10 ####################################
	  {
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-2)).value;
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
    if (seenFunctions || seenNative) addError("Type declaration must be before all function declarations");
              Declaration.Type RESULT = new Declaration.Type(getFilename(), getLineno(), name, type);
		  result = new Symbol(6, RESULT);
            }
	    break;
	  // Actions 11 to 17 all produce symbol 7 holding an IdSymbol. Action 11 uses the identifier
	  // at top; actions 12 to 17 each take the entry for a fixed type name from the shared id
	  // table. Later code therefore receives the same kind of value for keywords and for user
	  // names.
	  case 11:
		  //## Action 11 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 12:
		  //## Action 12 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("code");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 13:
		  //## Action 13 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("handle");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 14:
		  //## Action 14 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("integer");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 15:
		  //## Action 15 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("boolean");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 16:
		  //## Action 16 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("real");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  case 17:
		  //## Action 17 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("string");
		  result = new Symbol(7, RESULT);
            }
	    break;
	  // Like actions 11 to 17 but for symbol 8: either the identifier at top or, in action 19, the
	  // fixed name "nothing".
	  case 18:
		  //## Action 18 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(8, RESULT);
            }
	    break;
	  case 19:
		  //## Action 19 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("nothing");
		  result = new Symbol(8, RESULT);
            }
	    break;
	  // Symbol 9 is the fixed name "handle" from the id table or, in action 21, the identifier at
	  // top.
	  case 20:
		  //## Action 20 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)AbstractTable.idtable.addString("handle");
		  result = new Symbol(9, RESULT);
            }
	    break;
	  case 21:
		  //## Action 21 ####################################
	  {
              IdSymbol RESULT = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(9, RESULT);
            }
	    break;
	  // Globals block with the variable list one slot below top. A second block, or a block after
	  // any function body, is reported. A native declaration before it triggers neither error. The
	  // flag is set after the checks, so the first block never trips the duplicate check.
	  case 22:
		  //## Action 22 ####################################
	  {
              Vector variables = (Vector)((Symbol)stack.elementAt(top-1)).value;
              if (seenGlobals) addError("Only one 'globals' block allowed per file");
              if (seenFunctions) addError("'globals' block must be before all non-native function declarations");
              seenGlobals = true;
              Declaration.Globals RESULT = new Declaration.Globals(getFilename(), getLineno(), variables);
		  result = new Symbol(10, RESULT);
            }
	    break;
	  case 23:
		  //## Action 23 ####################################
	  {
              // Passes on the list one slot below top as symbol 18; action 24 supplies an empty
              // list instead.
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-1)).value;
		  result = new Symbol(18, RESULT);
            }
	    break;
	  case 24:
		  //## Action 24 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(18, RESULT);
            }
	    break;
	  case 25:
		  //## Action 25 ####################################
	  {
              // Global variable list built the same way as the declaration list. Action 25 starts
              // it, action 26 appends in place with the list two slots below top, action 27 is
              // empty, and action 28 passes through the list two slots below top.
              Declaration.VarDeclr variable = (Declaration.VarDeclr)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(variable);
		  result = new Symbol(19, RESULT);
            }
	    break;
	  case 26:
		  //## Action 26 ####################################
	  {
              Vector variables = (Vector)((Symbol)stack.elementAt(top-2)).value;
              Declaration.VarDeclr variable = (Declaration.VarDeclr)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = variables;
    RESULT.add(variable);
		  result = new Symbol(19, RESULT);
            }
	    break;
	  case 27:
		  //## Action 27 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(19, RESULT);
            }
	    break;
	  case 28:
		  //## Action 28 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-2)).value;
		  result = new Symbol(19, RESULT);
            }
	    break;
	  case 29:
		  //## Action 29 ####################################
	  {
              // Actions 29 and 30 both produce symbol 11. Action 29 passes on an already built
              // declaration. Action 30 builds one with the type three slots below top, the name
              // two below and the initial value at top; the slot just below top is not read.
              Declaration.VarDeclr RESULT = (Declaration.VarDeclr)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(11, RESULT);
            }
	    break;
	  case 30:
		  //## Action 30 ####################################
	  {
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-3)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-2)).value;
              Expression initial = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Declaration.VarDeclr RESULT = new Declaration.VarDeclr(getFilename(), getLineno(), true, false, name, type, initial);
		  result = new Symbol(11, RESULT);
            }
	    break;
	  case 31:
		  //## Action 31 ####################################
	  {
              // Same slot layout as action 30, but the first flag is false and the result is
              // tagged 12, so the two kinds of variable declaration stay separate categories.
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-3)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-2)).value;
              Expression initial = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Declaration.VarDeclr RESULT = new Declaration.VarDeclr(getFilename(), getLineno(), false, false, name, type, initial);
		  result = new Symbol(12, RESULT);
            }
	    break;
	  case 32:
		  //## Action 32 ####################################
	  {
              // Type one slot below top and name at top, with no initializer, so the initial value
              // is passed as null.
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-1)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Declaration.VarDeclr RESULT = new Declaration.VarDeclr(getFilename(), getLineno(), false, false, name, type, null);
		  result = new Symbol(12, RESULT);
            }
	    break;
	  case 33:
		  //## Action 33 ####################################
	  {
              // Type two slots below top and name at top, with no initializer. This differs from
              // action 32 only in the second flag being true.
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-2)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Declaration.VarDeclr RESULT = new Declaration.VarDeclr(getFilename(), getLineno(), false, true, name, type, null);
		  result = new Symbol(12, RESULT);
            }
	    break;
	  case 34:
		  //## Action 34 ####################################
	  {
              // Native declaration: the native flag is set before the check, and an error is
              // reported if any function body was already reduced. The header object built by
              // action 36 is changed in place, not copied.
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-0)).value;
    seenNative = true;
    if (seenFunctions) addError("Native function declaration must be before all user-defined function declarations");
    RESULT.setNative(true);
		  result = new Symbol(14, RESULT);
            }
	    break;
	  case 35:
		  //## Action 35 ####################################
	  {
              // Same as action 34 but also marks the header const.
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-0)).value;
    seenNative = true;
    if (seenFunctions) addError("Native function declaration must be before all user-defined function declarations");
    RESULT.setNative(true);
    RESULT.setConst(true);
		  result = new Symbol(14, RESULT);
            }
	    break;
	  case 36:
		  //## Action 36 ####################################
	  {
              // Function header with the name four slots below top, the parameter list two below
              // and the return type at top. Both flags start false; actions 34, 35, 45 and 46
              // later set native or const on this same object.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-4)).value;
              Vector parameters = (Vector)((Symbol)stack.elementAt(top-2)).value;
              IdSymbol returnType = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Declaration.Function RESULT = new Declaration.Function(getFilename(), getLineno(), false, false, name, parameters, returnType);
		  result = new Symbol(13, RESULT);
            }
	    break;
	  case 37:
		  //## Action 37 ####################################
	  {
              // Symbol 16 is an empty list here, or in action 38 the parameter list at top.
              Vector RESULT = new Vector();
		  result = new Symbol(16, RESULT);
            }
	    break;
	  case 38:
		  //## Action 38 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(16, RESULT);
            }
	    break;
	  case 39:
		  //## Action 39 ####################################
	  {
              // Starts a parameter list with one Parameter, taking the type one slot below top and
              // the name at top.
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-1)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(new Declaration.Function.Parameter(type, name));
		  result = new Symbol(17, RESULT);
            }
	    break;
	  case 40:
		  //## Action 40 ####################################
	  {
              // Appends a Parameter to the list three slots below top and passes on the same
              // Vector, so parameters stay in source order.
              Vector parameters = (Vector)((Symbol)stack.elementAt(top-3)).value;
              IdSymbol type = (IdSymbol)((Symbol)stack.elementAt(top-1)).value;
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = parameters;
    RESULT.add(new Declaration.Function.Parameter(type, name));
		  result = new Symbol(17, RESULT);
            }
	    break;
	  case 41:
		  //## Action 41 ####################################
	  {
              // Empty parameter list; action 42 instead passes on the list two slots below top.
              Vector RESULT = new Vector();
		  result = new Symbol(17, RESULT);
            }
	    break;
	  case 42:
		  //## Action 42 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-2)).value;
		  result = new Symbol(17, RESULT);
            }
	    break;
	  case 43:
		  //## Action 43 ####################################
	  {
              // Function with locals: the header is five slots below top, the locals three below
              // and the body one below. Locals are added before the body. seenFunctions is set
              // only when the whole function is reduced, so any type, globals or native
              // declaration reduced afterwards is reported.
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-5)).value;
              Vector locals = (Vector)((Symbol)stack.elementAt(top-3)).value;
              Vector body = (Vector)((Symbol)stack.elementAt(top-1)).value;
    seenFunctions = true;
    RESULT.add(locals);
    RESULT.add(body);
		  result = new Symbol(15, RESULT);
            }
	    break;
	  case 44:
		  //## Action 44 ####################################
	  {
              // Function without locals: the header is three slots below top and the body one
              // below; only the body is added.
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-3)).value;
              Vector body = (Vector)((Symbol)stack.elementAt(top-1)).value;
    seenFunctions = true;
    RESULT.add(body);
		  result = new Symbol(15, RESULT);
            }
	    break;
	  case 45:
		  //## Action 45 ####################################
	  {
              // Same as action 43 but also marks the function const; action 46 does the same for
              // the form without locals.
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-5)).value;
              Vector locals = (Vector)((Symbol)stack.elementAt(top-3)).value;
              Vector body = (Vector)((Symbol)stack.elementAt(top-1)).value;
    seenFunctions = true;
    RESULT.add(locals);
    RESULT.add(body);
    RESULT.setConst(true);
		  result = new Symbol(15, RESULT);
            }
	    break;
	  case 46:
		  //## Action 46 ####################################
	  {
              Declaration.Function RESULT = (Declaration.Function)((Symbol)stack.elementAt(top-3)).value;
              Vector body = (Vector)((Symbol)stack.elementAt(top-1)).value;
    seenFunctions = true;
    RESULT.add(body);
    RESULT.setConst(true);
		  result = new Symbol(15, RESULT);
            }
	    break;
	  case 47:
		  //## Action 47 ####################################
	  {
              // Local variable list: action 47 starts it with the declaration at top, and action
              // 48 appends in place to the list three slots below top. Action 49 is empty and
              // action 50 passes on the list two slots below top.
              Declaration.VarDeclr local = (Declaration.VarDeclr)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(local);
		  result = new Symbol(20, RESULT);
            }
	    break;
	  case 48:
		  //## Action 48 ####################################
	  {
              Vector locals = (Vector)((Symbol)stack.elementAt(top-3)).value;
              Declaration.VarDeclr local = (Declaration.VarDeclr)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = locals;
    RESULT.add(local);
		  result = new Symbol(20, RESULT);
            }
	    break;
	  case 49:
		  //## Action 49 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(20, RESULT);
            }
	    break;
	  case 50:
		  //## Action 50 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-2)).value;
		  result = new Symbol(20, RESULT);
            }
	    break;
	  case 51:
		  //## Action 51 ####################################
	  {
              // Symbol 21 is the list one slot below top, or in action 52 an empty list.
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-1)).value;
		  result = new Symbol(21, RESULT);
            }
	    break;
	  case 52:
		  //## Action 52 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(21, RESULT);
            }
	    break;
	  case 53:
		  //## Action 53 ####################################
	  {
              // Statement list: action 53 starts it, and action 54 appends in place to the list
              // two slots below top. Action 55 is empty and action 56 passes that list through
              // unchanged.
              Statement statement = (Statement)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(statement);
		  result = new Symbol(22, RESULT);
            }
	    break;
	  case 54:
		  //## Action 54 ####################################
	  {
              Vector statements = (Vector)((Symbol)stack.elementAt(top-2)).value;
              Statement statement = (Statement)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = statements;
    RESULT.add(statement);
		  result = new Symbol(22, RESULT);
            }
	    break;
	  case 55:
		  //## Action 55 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(22, RESULT);
            }
	    break;
	  case 56:
		  //## Action 56 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-2)).value;
		  result = new Symbol(22, RESULT);
            }
	    break;
	  case 57:
		  //## Action 57 ####################################
	  {
              // Actions 57 to 60 and 64 pass an already built statement on as symbol 23.
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 58:
		  //## Action 58 ####################################
	  {
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 59:
		  //## Action 59 ####################################
	  {
              Statement.IfThenElse ifThenElse = (Statement.IfThenElse)((Symbol)stack.elementAt(top-0)).value;
              Statement RESULT = ifThenElse;
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 60:
		  //## Action 60 ####################################
	  {
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 61:
		  //## Action 61 ####################################
	  {
              // exitwhen with its condition at top. Statements carry only a line and no file name,
              // unlike declarations.
              Expression condition = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Statement RESULT = new Statement.ExitWhen(getLineno(), condition);
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 62:
		  //## Action 62 ####################################
	  {
              // Return with a value at top; action 63 passes null for a return without a value.
              Expression value = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Statement RESULT = new Statement.Return(getLineno(), value);
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 63:
		  //## Action 63 ####################################
	  {
              Statement RESULT = new Statement.Return(getLineno(), null);
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 64:
		  //## Action 64 ####################################
	  {
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(23, RESULT);
            }
	    break;
	  case 65:
		  //## Action 65 ####################################
	  {
              // Plain assignment with the name two slots below top and the value at top, using the
              // three-argument Set constructor.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-2)).value;
              Expression value = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Statement.Set RESULT = new Statement.Set(getLineno(), name, value);
		  result = new Symbol(24, RESULT);
            }
	    break;
	  case 66:
		  //## Action 66 ####################################
	  {
              // Indexed assignment with the name five slots below top, the index three below and
              // the value at top, using the four-argument Set constructor.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-5)).value;
              Expression index = (Expression)((Symbol)stack.elementAt(top-3)).value;
              Expression value = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Statement.Set RESULT = new Statement.Set(getLineno(), name, index, value);
		  result = new Symbol(24, RESULT);
            }
	    break;
	  case 67:
		  //## Action 67 ####################################
	  {
              // Wraps the call expression at top in a statement node carrying the current line.
              Expression.FuncCall call = (Expression.FuncCall)((Symbol)stack.elementAt(top-0)).value;
              Statement RESULT = new Statement.Call(getLineno(), call);
		  result = new Symbol(25, RESULT);
            }
	    break;
	  case 68:
		  //## Action 68 ####################################
	  {
              // Loop holding the statement list one slot below top.
              Vector statements = (Vector)((Symbol)stack.elementAt(top-1)).value;
              Statement.Loop RESULT = new Statement.Loop(getLineno(), statements);
		  result = new Symbol(26, RESULT);
            }
	    break;
	  case 69:
		  //## Action 69 ####################################
	  {
              // If statement with the condition five slots below top, the then-branch two below
              // and the else chain one below. The first condition and branch are added through
              // addIf. The chain, already in source order, is appended after them.
              Expression condition = (Expression)((Symbol)stack.elementAt(top-5)).value;
              Vector thenStatements = (Vector)((Symbol)stack.elementAt(top-2)).value;
              Vector elseClauses = (Vector)((Symbol)stack.elementAt(top-1)).value;
              Statement.IfThenElse RESULT = new Statement.IfThenElse(getLineno());
    RESULT.addIf(condition, thenStatements);
    RESULT.add(elseClauses);
		  result = new Symbol(28, RESULT);
            }
	    break;
	  case 70:
		  //## Action 70 ####################################
	  {
              // Empty else chain; action 73 produces the same.
              Vector RESULT = new Vector();
		  result = new Symbol(29, RESULT);
            }
	    break;
	  case 71:
		  //## Action 71 ####################################
	  {
              Vector statements = (Vector)((Symbol)stack.elementAt(top-0)).value;
              // Final else: a clause with a null condition holding the statements at top, returned
              // as a one-element list.
              Statement.IfThenElse.Clause clause = new Statement.IfThenElse.Clause(Statement.IfThenElse.Clause.ELSE, 
                                                                                   null, 
                                                                                   statements);
              Vector RESULT = new Vector();
    RESULT.add(clause);
		  result = new Symbol(29, RESULT);
            }
	    break;
	  case 72:
		  //## Action 72 ####################################
	  {
              // Elseif with the condition four slots below top, the statements one below and the
              // rest of the chain at top. The rest of the chain is reduced first, so the new
              // clause is inserted at index 0 to keep source order. For elseif b, elseif c, else d
              // the list grows [else d], [elseif c, else d], [elseif b, elseif c, else d].
              Expression condition = (Expression)((Symbol)stack.elementAt(top-4)).value;
              Vector statements = (Vector)((Symbol)stack.elementAt(top-1)).value;
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-0)).value;
              RESULT.add(0, new Statement.IfThenElse.Clause(Statement.IfThenElse.Clause.ELSEIF, 
                                                            condition, 
                                                            statements));
		  result = new Symbol(29, RESULT);
            }
	    break;
	  case 73:
		  //## Action 73 ####################################
	  {
              Vector RESULT = new Vector();
		  result = new Symbol(29, RESULT);
            }
	    break;
	  case 74:
		  //## Action 74 ####################################
	  {
              // Actions 74 to 77 mark the statement at top as debug and pass it on as symbol 27;
              // the node itself is changed, not copied.
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
    RESULT.setDebug(true);
		  result = new Symbol(27, RESULT);
            }
	    break;
	  case 75:
		  //## Action 75 ####################################
	  {
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
    RESULT.setDebug(true);
		  result = new Symbol(27, RESULT);
            }
	    break;
	  case 76:
		  //## Action 76 ####################################
	  {
              Statement.IfThenElse RESULT = (Statement.IfThenElse)((Symbol)stack.elementAt(top-0)).value;
    RESULT.setDebug(true);
		  result = new Symbol(27, RESULT);
            }
	    break;
	  case 77:
		  //## Action 77 ####################################
	  {
              Statement RESULT = (Statement)((Symbol)stack.elementAt(top-0)).value;
    RESULT.setDebug(true);
		  result = new Symbol(27, RESULT);
            }
	    break;
	  case 78:
		  //## Action 78 ####################################
	  {
              // Binary operators, actions 78 to 89, take the left operand two slots below top and
              // the right one at top; the operator between them is not read. Each builds its node
              // with the current line and keeps the operands in the order received.
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Plus(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 79:
		  //## Action 79 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Minus(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 80:
		  //## Action 80 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Mult(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 81:
		  //## Action 81 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Div(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 82:
		  //## Action 82 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Eq(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 83:
		  //## Action 83 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.InEq(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 84:
		  //## Action 84 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Lt(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 85:
		  //## Action 85 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Gt(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 86:
		  //## Action 86 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Le(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 87:
		  //## Action 87 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Ge(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 88:
		  //## Action 88 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.And(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 89:
		  //## Action 89 ####################################
	  {
              Expression left = (Expression)((Symbol)stack.elementAt(top-2)).value;
              Expression right = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Or(getLineno(), left, right);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 90:
		  //## Action 90 ####################################
	  {
              // Unary operators, actions 90 to 92, take their single operand at top.
              Expression operand = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Neg(getLineno(), operand);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 91:
		  //## Action 91 ####################################
	  {
              Expression operand = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Identity(getLineno(), operand);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 92:
		  //## Action 92 ####################################
	  {
              Expression operand = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.Not(getLineno(), operand);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 93:
		  //## Action 93 ####################################
	  {
              // A call is already an Expression, so it is passed on unchanged.
              Expression.FuncCall call = (Expression.FuncCall)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = call;
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 94:
		  //## Action 94 ####################################
	  {
              // Parenthesised expression: the inner expression one slot below top is passed on,
              // and no node is made for the parentheses.
              Expression RESULT = (Expression)((Symbol)stack.elementAt(top-1)).value;
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 95:
		  //## Action 95 ####################################
	  {
              // Array read with the name three slots below top and the index one below.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-3)).value;
              Expression index = (Expression)((Symbol)stack.elementAt(top-1)).value;
              Expression RESULT = new Expression.ArrayRef(getLineno(), name, index);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 96:
		  //## Action 96 ####################################
	  {
              // Variable reference; actions 96 and 97 differ only in the boolean flag passed to
              // VarId.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.VarId(getLineno(), name, false);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 97:
		  //## Action 97 ####################################
	  {
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.VarId(getLineno(), name, true);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 98:
		  //## Action 98 ####################################
	  {
              // Literal actions 98 to 101 wrap the lexer's value object at top in a constant node;
              // action 102 builds a null constant with no operand.
              StringSymbol string = (StringSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.StringConst(getLineno(), string);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 99:
		  //## Action 99 ####################################
	  {
              IntSymbol integer = (IntSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.IntConst(getLineno(), integer);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 100:
		  //## Action 100 ####################################
	  {
              RealSymbol real = (RealSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.RealConst(getLineno(), real);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 101:
		  //## Action 101 ####################################
	  {
              BoolSymbol bool = (BoolSymbol)((Symbol)stack.elementAt(top-0)).value;
              Expression RESULT = new Expression.BoolConst(getLineno(), bool);
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 102:
		  //## Action 102 ####################################
	  {
              Expression RESULT = new Expression.Null(getLineno());
		  result = new Symbol(31, RESULT);
            }
	    break;
	  case 103:
		  //## Action 103 ####################################
	  {
              // Function call with the name three slots below top and the argument list one below.
              IdSymbol name = (IdSymbol)((Symbol)stack.elementAt(top-3)).value;
              Vector arguments = (Vector)((Symbol)stack.elementAt(top-1)).value;
              Expression.FuncCall RESULT = new Expression.FuncCall(getLineno(), name, arguments);
		  result = new Symbol(32, RESULT);
            }
	    break;
	  case 104:
		  //## Action 104 ####################################
	  {
              // Argument list: action 104 is empty and action 105 starts one from the expression
              // at top. Action 106 appends in place to the list two slots below top, and action
              // 107 passes on the list at top.
              Vector RESULT = new Vector();
		  result = new Symbol(33, RESULT);
            }
	    break;
	  case 105:
		  //## Action 105 ####################################
	  {
              Expression exp = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = new Vector();
    RESULT.add(exp);
		  result = new Symbol(33, RESULT);
            }
	    break;
	  case 106:
		  //## Action 106 ####################################
	  {
              Vector arguments = (Vector)((Symbol)stack.elementAt(top-2)).value;
              Expression exp = (Expression)((Symbol)stack.elementAt(top-0)).value;
              Vector RESULT = arguments;
    RESULT.add(exp);
		  result = new Symbol(33, RESULT);
            }
	    break;
	  case 107:
		  //## Action 107 ####################################
	  {
              Vector RESULT = (Vector)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(33, RESULT);
            }
	    break;
	  case 108:
		  //## Action 108 ####################################
	  {
              // Symbol 30 passes the expression at top through unchanged.
              Expression RESULT = (Expression)((Symbol)stack.elementAt(top-0)).value;
		  result = new Symbol(30, RESULT);
            }
	    break;
	  case 109:
		  //## Action 109 ####################################
	  {
              // Actions 109 and 110 carry no value. Their only effect is to copy the lexer's
              // current line into the field that stamps every node and error after this point.
              Object RESULT = null;
    lineno = ((JassLexer)parser.getScanner()).getLineno();
		  result = new Symbol(1, RESULT);
            }
	    break;
	  case 110:
		  //## Action 110 ####################################
	  {
              Object RESULT = null;
    lineno = ((JassLexer)parser.getScanner()).getLineno();
		  result = new Symbol(1, RESULT);
            }
	    break;
	  case 111:
		  //## Action 111 ####################################
	  {
              // Actions 111 and 112 produce symbol 2 with a null value and no side effect.
              String RESULT = null;
		  result = new Symbol(2, RESULT);
            }
	    break;
	  case 112:
		  //## Action 112 ####################################
	  {
              String RESULT = null;
		  result = new Symbol(2, RESULT);
            }
	    break;
          // Any action number outside 0 to 112 ends the parse with an exception.
          default:
              throw new Exception("Invalid action number found in " +
                            "internal parse table");
            
        }
        return result;
    }
}
