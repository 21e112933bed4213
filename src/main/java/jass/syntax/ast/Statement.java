package jass.syntax.ast;

import jass.syntax.IdSymbol;
import jass.syntax.Utilities;
import jass.syntax.semant.SemantResult;
import jass.syntax.semant.TreeConstants;
import jass.syntax.semant.Type;
import jass.syntax.semant.TypeEnvironment;
import jass.util.Carp;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for representing JASS statements in an AST.
 *
 */
public abstract class Statement extends TreeNode {

    /**
     * Indicates if the statement is part of a "debug" statement.
     */
    protected boolean debug;

    /**
     * Indicates if the statement has been checked.
     */
    protected boolean checked = false;

    /**
     * Constructs a Statement with the specified line number.
     * @param lineNumber The line number for the start of the statement.
     */
    public Statement(int lineNumber) {
        super(lineNumber);
        this.debug = false;
    }

    /**
     * Sets the debug flag.
     * @param debug The debug flag.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Recursively performs semantic analysis, recording any type information
     * and accumulating context.
     *
     * @param decl The declaration containing this statement.
     * @param env The environment of this statement.
     * @param result The result accumulator.
     * @param repeat Indicates if this is a repeated attempt at type analysis; if
     * so, we do not report errors, and we do not repeatedly perform tasks that
     * should only be performed once.
     */
    public void semant(Declaration  decl,
                       TypeEnvironment env,
                       SemantResult result,
                       boolean      repeat) {
        // If we've been checked already and this isn't a repeated check, do nothing.
        if (! repeat && checked) {
            return;
        }

        // The subclass runs before checked is set, so a first pass that throws leaves the node
        // unchecked and a later non-repeat call will try again.
        semantImpl(decl, env, result, repeat);

        // Set even on repeat passes; only a first, non-repeat call is skipped once this is true,
        // while repeat calls always re-run the analysis.
        checked = true;
    }

    /**
     * The derived class implements this method to accomplish the semantic
     * analysis of a AST node.
     *
     * @param decl The declaration containing this statement.
     * @param env The environment of this statement.
     * @param result The result accumulator.
     * @param repeat Indicates if this is a repeated attempt at type analysis; if
     * so, we do not report errors, and we do not repeatedly perform tasks that
     * should only be performed once.
     */
    protected abstract void  semantImpl(Declaration     decl,
                                        TypeEnvironment env,
                                        SemantResult    result,
                                        boolean         repeat);

    /**
     * Recursively determines if the statement ends with a return statement,
     * and checks any return statements within the statement tree to make
     * sure they return a valid value.
     *
     * @param returnType The return type of the current function (NULL indicates 'nothing').
     * @param decl The declaration containing this statement.
     * @param env The environment of this statement.
     * @param result The result accumulator.
     */
    public abstract boolean checkReturnType(Type            returnType,
                                            Declaration     decl,
                                            TypeEnvironment env,
                                            SemantResult    result);

    /**
     * Assigns values to arrays and variables.
     */
    public static class Set extends Statement {
        /** The id of the variable to set. */
        private IdSymbol   id;
        /** The index to set (null if not an array). */
        private Expression index;
        /** The expression to set into the variable. */
        private Expression expr;

        /**
         * Constructs a Set statement for a variable.
         *
         * @param lineNumber The line number of the statement.
         * @param id The id of the variable to set.
         * @param expr The expression to set into the variable.
         */
        public Set(int lineNumber, IdSymbol id, Expression expr) {
            super(lineNumber);
            this.id    = id;
            this.index = null;
            this.expr  = expr;
        }

        /**
         * Constructs a Set statement for an array.
         *
         * @param lineNumber The line number of the statement.
         * @param id The id of the array to set.
         * @param index The index to set.
         * @param expr The expression to set into the array.
         */
        public Set(int lineNumber, IdSymbol id, Expression index, Expression expr) {
            super(lineNumber);
            this.id    = id;
            this.index = index;
            this.expr  = expr;
        }

        /**
         * @return The id of the variable to set.
         */
        public IdSymbol getId() {
            return this.id;
        }

        /**
         * @return The index to set (null if not an array).
         */
        public Expression getIndex() {
            return this.index;
        }

        /**
         * @return The expression to set into the variable.
         */
        public Expression getExpr() {
            return this.expr;
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration decl, TypeEnvironment env, SemantResult result, boolean repeat) {
            // A null result means the name is unknown; the index and value are still analysed
            // below so their own errors are reported in the same pass.
            Type type = env.lookupVariable(this.id);
            Type indexType = null;
            if (this.index != null) {
                // Stays null for a plain variable, which is what keeps the integer-index check
                // below from firing.
                indexType = this.index.semant(decl, env, result, repeat);
            }
            Type exprType = this.expr.semant(decl, env, result, repeat);

            // Report an undefined variable or a non-integer index.
            if (type == null) {
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "Undefined variable '" + this.id + "'");
            }
            // A failed index analysis that yields null is not reported here, so an index error is
            // only added once, by the index expression itself.
            if ((indexType != null) && (! indexType.equals(TreeConstants.integer_basic))) {
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "Array index must be of type integer, not " + indexType);
            }

            // With an unknown variable no assignment rules can be checked, so only the
            // undefined-variable error is reported for it.
            if (type != null) {
                if (this.index != null) {
                    if (type.isArray()) {
                        // The element type is the array's base type rebuilt as a non-array, so for
                        // an integer array the value must conform to plain integer, not to integer
                        // array.
                        if (! env.typeConforms(exprType, new Type(type.getType(), false))) {
                            result.addError(decl.getFilename(),
                                            this.getLineNumber(),
                                            "Can not assign expression of type '" + exprType + "' to array slot of type '" + type.getType() + "'");
                        }
                    } else {
                        result.addError(decl.getFilename(), this.getLineNumber(),
                                        "'" + this.id + "' is not an array");
                    }
                } else {
                    // Not an else-branch: assigning to a constant array reports both the constant
                    // error and the array error.
                    if (type.isConst()) {
                        result.addError(decl.getFilename(),
                                        this.getLineNumber(),
                                        "Can not assign values to variables declared as 'constant'");
                    }
                    // A whole array can never be the target of a plain set; only single slots can,
                    // through the indexed form.
                    if (type.isArray()) {
                        result.addError(decl.getFilename(),
                                        this.getLineNumber(),
                                        "Can not assign values to arrays");
                    } else {
                        if (! env.typeConforms(exprType, type)) {
                            result.addError(decl.getFilename(),
                                            this.getLineNumber(),
                                            "Can not assign expression of type '" + exprType + "' to variable of type '" + type + "'");
                        }
                    }
                }
            }
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // Set statements do not affect the current return type.
            return false;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            // The IdSymbol is shared rather than copied; only the expression subtrees are
            // duplicated.
            return new Statement.Set(lineNumber, id,
                                     index == null ? null : (Expression) index.copy(),
                                     (Expression) expr.copy());
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            if (getIndex() != null) {
                // The debug prefix is written only on the first line, so the closing bracket line
                // stays unprefixed.
                stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "set " + id + "[");
                index.dump(stream, indent + 2);
                stream.println(Utilities.pad(indent) + "] =");
            } else {
                stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "set " + id + " =");
            }
            expr.dump(stream, indent + 2);
        }
    }

    /**
     * Calls a function.
     */
    public static class Call extends Statement {
        /** The function call expression. */
        private Expression.FuncCall funcCall;

        /**
         * Constructs a Call statement for the specified function.
         *
         * @param lineNumber The line number of the statement.
         * @param funcCall The function call to perform.
         */
        public Call(int lineNumber, Expression.FuncCall funcCall) {
            super(lineNumber);
            this.funcCall = funcCall;
        }

        /**
         * @return The id of the function.
         */
        public IdSymbol getId() {
            return this.funcCall.getId();
        }

        /**
         * @return An iterator ranging over the function call arguments.
         */
        public Iterator getArgs() {
            return this.funcCall.getArgs();
        }

        /**
         * @return The number of function call arguments.
         */
        public int numArgs() {
            return this.funcCall.numArgs();
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration decl, TypeEnvironment env, SemantResult result, boolean repeat) {
            // Any type the call yields is dropped, since a call statement has no value.
            this.funcCall.semant(decl, env, result, repeat);
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // Call statements do not affect the current return type.
            return false;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            return new Statement.Call(lineNumber, (Expression.FuncCall) funcCall.copy());
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "call");
            funcCall.dump(stream, indent + 2);
        }
    }

    /**
     * Contains the 'if' token followed by the statements that can be executed
     * if the if expression is true, followed by optional 'elseif' tokens
     * and their corresponding statements, and finally an optional 'else' token and
     * corresponding statements.
     */
    public static class IfThenElse extends Statement {

        /**
         * A class that represents a clause.
         */
        public static class Clause {
            /** Constant representing an 'if' clause. */
            public static final int IF     = 0;
            /** Constant representing an 'elseif' clause. */
            public static final int ELSEIF = 1;
            /** Constant representing an 'else' clause. */
            public static final int ELSE   = 2;

            /** The type of the clause. */
            public final int type;
            /** The predicate for 'if' and 'elseif' clauses. */
            public final Expression predicate;
            /** The statements for the block associated with the predicate. */
            public final Vector statements;

            /**
             * Constructs a clause.
             *
             * @param type The type of the clause.
             * @param predicate The predicate for 'if' and 'elseif' clauses.
             * @param statements The statements for the block associated with the predicate.
             */
            public Clause(int type, Expression predicate, Vector statements) {
                // The vector is kept as given, so later changes by the caller show up in this
                // clause.
                this.type = type;
                this.predicate = predicate;
                this.statements = statements;
            }

            /**
             * Produces a deep copy of the clause.
             * @return The deep copy of the clause.
             */
            public Object clone() {
                // Statements are copied one by one so the copy shares no nodes with this clause.
                Vector stmts = new Vector();
                Iterator stmtIter = statements.iterator();
                while (stmtIter.hasNext()) {
                    Statement stmt = (Statement) stmtIter.next();
                    stmts.add(stmt.copy());
                }
                // An else clause has no predicate, so null is passed through instead of being
                // copied.
                return new Statement.IfThenElse.Clause(type, predicate == null ? null : (Expression) predicate.copy(), stmts);
            }

            /**
             * Dumps the subtree rooted at this node.
             * @param stream The print stream.
             * @param indent The indentation level.
             */
            public void dump(PrintStream stream, int indent) {
                switch (type) {
                    case IF:
                        stream.println(Utilities.pad(indent) + "if");
                        // Assumes if and elseif clauses always carry a predicate; a null one would
                        // throw here.
                        predicate.dump(stream, indent + 2);
                        stream.println(Utilities.pad(indent) + "then");
                        break;
                    case ELSEIF:
                        stream.println(Utilities.pad(indent) + "elseif");
                        predicate.dump(stream, indent + 2);
                        stream.println(Utilities.pad(indent) + "then");
                        break;
                    case ELSE:
                        stream.println(Utilities.pad(indent) + "else");
                        break;
                    default:
                        // Any type other than IF, ELSEIF or ELSE is treated as fatal rather than
                        // skipped.
                        Carp.die("Clause.dump: unknown type " + type);
                }

                Iterator stmtIter = statements.iterator();
                while (stmtIter.hasNext()) {
                    Statement stmt = (Statement) stmtIter.next();
                    stmt.dump(stream, indent + 2);
                }
            }
        }

        /** The statements to execute for each clause. */
        private Vector clauses = new Vector();

        /**
         * Constructs an IfThenElse statement.
         * @param lineNumber The line number of the statement.
         */
        public IfThenElse(int lineNumber) {
            super(lineNumber);
        }

        /**
         * Adds a Vector of Clause objects to the clause list.  This method is
         * used by the parser.
         *
         * @param clauses The vector of clauses.
         */
        public void add(Vector clauses) {
            // Goes through the add methods, one clause at a time, so the ordering rules are
            // enforced for parser input too.
            Iterator iter = clauses.iterator();
            while (iter.hasNext()) {
                Clause clause = (Clause) iter.next();
                switch (clause.type) {
                    case Clause.IF:
                        addIf(clause.predicate, clause.statements);
                        break;
                    case Clause.ELSEIF:
                        addElseIf(clause.predicate, clause.statements);
                        break;
                    case Clause.ELSE:
                        addElse(clause.statements);
                        break;
                    default:
                        Carp.die("IfThenElse.add: unknown type");
                }
            }
        }

        /**
         * Adds an If clause.
         *
         * @param predicate The predicate for 'if' and 'elseif' clauses.
         * @param statements The statements for the block associated with the predicate.
         */
        public void addIf(Expression predicate, Vector statements) {
            // The if clause must be the only first clause, so a second if is refused.
            if (clauses.size() > 0) {
                Carp.die("IfThenElse.addIf: If must be the first clause");
            }
            clauses.add(new Clause(Clause.IF, predicate, statements));
        }

        /**
         * Adds an ElseIf clause.
         *
         * @param predicate The predicate for 'if' and 'elseif' clauses.
         * @param statements The statements for the block associated with the predicate.
         */
        public void addElseIf(Expression predicate, Vector statements) {
            if (clauses.size() == 0) {
                Carp.die("IfThenElse.addElseIf: ElseIf must follow If");
            }
            // Only the last clause is checked, because earlier clauses have already passed these
            // rules when they were added.
            if (((Clause) clauses.lastElement()).type == Clause.ELSE) {
                Carp.die("IfThenElse.addElseIf: ElseIf can not follow Else");
            }
            clauses.add(new Clause(Clause.ELSEIF, predicate, statements));
        }

        /**
         * Adds an Else clause.
         *
         * @param statements The statements for the block associated with the predicate.
         */
        public void addElse(Vector statements) {
            if (clauses.size() == 0) {
                Carp.die("IfThenElse.addElse: Else must follow If");
            }
            // A second else after an else is not refused here, and getElse then returns only the
            // last one.
            clauses.add(new Clause(Clause.ELSE, null, statements));
        }

        /**
         * @return An iterator over the Clause objects.
         */
        public Iterator getClauses() {
            return this.clauses.iterator();
        }

        /**
         * @return The number of clauses.
         */
        public int numClauses() {
            return this.clauses.size();
        }

        /**
         * @return The 'if' clause.
         */
        public Clause getIf() {
            if (this.clauses.size() == 0) {
                return null;
            }

            return (Clause) this.clauses.firstElement();
        }

        /**
         * @return The 'else' clause.
         */
        public Clause getElse() {
            if (this.clauses.size() == 0) {
                return null;
            }

            Clause clause = (Clause) this.clauses.lastElement();

            // The else clause, when present, is always last, because addElseIf refuses to follow
            // an else.
            if (clause.type == Clause.ELSE) {
                return clause;
            }

            return null;
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration     decl,
                                  TypeEnvironment env,
                                  SemantResult    result,
                                  boolean         repeat) {
            Iterator clauses = this.getClauses();
            while (clauses.hasNext()) {
                Statement.IfThenElse.Clause clause = (Statement.IfThenElse.Clause) clauses.next();
                if ((clause.type == Statement.IfThenElse.Clause.IF) || (clause.type == Statement.IfThenElse.Clause.ELSEIF)) {
                    // Only if and elseif clauses have predicates; an else clause goes straight to
                    // its statements.
                    Type predicateType = clause.predicate.semant(decl, env, result, repeat);
                    if (! env.typeConforms(predicateType, TreeConstants.boolean_basic)) {
                        result.addError(decl.getFilename(),
                                        clause.predicate.getLineNumber(),
                                        "Predicate must be of type boolean");
                    }
                }
                Iterator statements = clause.statements.iterator();
                while (statements.hasNext()) {
                    Statement stmt = (Statement) statements.next();
                    // Each nested statement keeps its own checked flag, so on a non-repeat pass an
                    // already-checked statement is skipped.
                    stmt.semant(decl, env, result, repeat);
                }
            }
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // We return false unless there is an 'else' block and each 'if',
            // 'elseif', and 'else' block has a return statement
            // (deep recursion on all clauses)...
            boolean currentReturnType = true;
            // Tracks whether any clause is an else, because without one every predicate can be
            // false and control falls through without a return.
            boolean hasElse = false;

            Iterator clauses = this.getClauses();
            while (clauses.hasNext()) {
                Statement.IfThenElse.Clause clause = (Statement.IfThenElse.Clause) clauses.next();
                // Starts false, so a clause with no statements counts as one that does not return.
                boolean clauseRetType = false;
                // Check the statements (but don't evaluate short-circuit or else
                // we won't hit all of the return statements to check their return types).
                Iterator statements = clause.statements.iterator();
                while (statements.hasNext()) {
                    Statement stmt = (Statement) statements.next();
                    // The OR operator evaluates both sides, so every statement is visited and
                    // every return inside it is type-checked even after one already returns; with
                    // short-circuit OR, later returns would go unchecked.
                    clauseRetType |= stmt.checkReturnType(returnType, decl, env, result);
                }

                // If there was an 'else', mark it - otherwise, mark it as false...
                // Act as a predicate [predicate = true if 'else' exists]...
                hasElse |= (clause.type == Statement.IfThenElse.Clause.ELSE);
                // Join current return type with clause return type...
                currentReturnType &= clauseRetType;
            }

            // If we don't hit an 'else', we may exit w/o returning
            // (if all of the predicates are false).
            if (! hasElse) {
                // For example, if and elseif both returning without an else still gives false,
                // since neither branch may run.
                currentReturnType = false;
            }

            return currentReturnType;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            Statement.IfThenElse stmt = new Statement.IfThenElse(lineNumber);
            Iterator clauses = getClauses();
            while (clauses.hasNext()) {
                Statement.IfThenElse.Clause clause = (Statement.IfThenElse.Clause) clauses.next();
                // Clauses are deep-copied and added straight to the vector, skipping the add
                // methods; their order is already valid.
                stmt.clauses.add(clause.clone());
            }
            return stmt;
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            if (debug) {
                stream.println(Utilities.pad(indent) + "debug");
            }
            Iterator clauses = getClauses();
            while (clauses.hasNext()) {
                Statement.IfThenElse.Clause clause = (Statement.IfThenElse.Clause) clauses.next();
                clause.dump(stream, indent);
            }
            stream.println(Utilities.pad(indent) + "endif");
        }
    }

    /**
     * Contains statements to perform repeatedly.
     *
     */
    public static class Loop extends Statement {
        /** The statements to execute. */
        private Vector statements;

        /**
         * Constructs a Loop statement.
         *
         * @param lineNumber The line number of the statement.
         * @param statements The statements to execute.
         */
        public Loop(int lineNumber, Vector statements) {
            // The vector is kept, not copied, so it is shared with the caller.
            super(lineNumber);
            this.statements = statements;
        }

        /**
         * @return An iterator over the statements.
         */
        public Iterator getStatements() {
            return this.statements.iterator();
        }

        /**
         * @return The number of statements.
         */
        public int numStatements() {
            return this.statements.size();
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration     decl,
                                  TypeEnvironment env,
                                  SemantResult    result,
                                  boolean         repeat) {
            // Loops affect ExitWhen statements.
            env.enterLoop();
            // Every nested statement is analysed between enterLoop and exitLoop, so an exitwhen
            // anywhere in the body, even inside an if, sees that it is in a loop.
            Iterator statements = this.getStatements();
            while (statements.hasNext()) {
                Statement stmt = (Statement) statements.next();
                stmt.semant(decl, env, result, repeat);
            }
            // Must pair with enterLoop on every path; if a nested statement throws, this is
            // skipped.
            env.exitLoop();
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // Every statement is still visited so that each return in the body has its value
            // checked.
            boolean currentReturnType = false;
            Iterator statements = this.getStatements();
            while (statements.hasNext()) {
                Statement stmt = (Statement) statements.next();
                // Or this, so that we can check for any return statements.
                currentReturnType |= stmt.checkReturnType(returnType, decl, env, result);
            }

            // Now, if we encountered an ExitWhen within the body of this Loop
            // then we may fall out before returning any value at all!
            currentReturnType = false;

            // Always false: the result collected above is used only to visit the statements, never
            // as the answer.
            return currentReturnType;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            Vector stmts = new Vector();
            Iterator stmtIter = statements.iterator();
            while (stmtIter.hasNext()) {
                Statement stmt = (Statement) stmtIter.next();
                stmts.add(stmt.copy());
            }
            return new Statement.Loop(lineNumber, stmts);
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "loop");
            Iterator statements = getStatements();
            while (statements.hasNext()) {
                Statement stmt = (Statement) statements.next();
                stmt.dump(stream, indent + 2);
            }
            stream.println(Utilities.pad(indent) + "endloop");
        }
    }

    /**
     * Defines a statement that, once encountered within a Loop statement,
     * will cause the executing statement to exit.
     */
    public static class ExitWhen extends Statement {
        /** The predicate for this ExitWhen statement. */
        private Expression expr;

        /**
         * Constructs an ExitWhen statement.
         *
         * @param lineNumber The line number of the statement.
         * @param expr The predicate for this ExitWhen statement.
         */
        public ExitWhen(int lineNumber, Expression expr) {
            super(lineNumber);
            this.expr = expr;
        }

        /**
         * @return The predicate for this ExitWhen statement.
         */
        public Expression getExpr() {
            return this.expr;
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration     decl,
                                  TypeEnvironment env,
                                  SemantResult    result,
                                  boolean         repeat) {
            // The predicate is analysed before the checks, so its own errors come first and its
            // type is known for the boolean test.
            Type exprType = this.expr.semant(decl, env, result, repeat);

            // inLoop reflects only the enterLoop and exitLoop calls made by enclosing Loop
            // statements during this pass.
            if (! env.inLoop()) {
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "'exitwhen' must be within a 'loop' statement");
            }
            if (! env.typeConforms(exprType, TreeConstants.boolean_basic)) { 
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "Argument to 'exitwhen' must be of type boolean");
            }
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // An exitwhen leaves only the loop, not the function, so it never counts as a return.
            return false;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            return new Statement.ExitWhen(lineNumber, (Expression) expr.copy());
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "exitwhen");
            expr.dump(stream, indent + 2);
        }
    }

    /**
     * Returns from the current function, using the optional expression if
     * necessary.
     */
    public static class Return extends Statement {
        /** The expression to return. */
        private Expression expr;

        /**
         * Constructs a Return statement.
         *
         * @param lineNumber The line number for the statement.
         * @param expr The expression to return.
         */
        public Return(int lineNumber, Expression expr) {
            super(lineNumber);
            this.expr = expr;
        }

        /**
         * @return The expression to return.
         */
        public Expression getExpr() {
            return this.expr;
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        protected void semantImpl(Declaration     decl,
                                  TypeEnvironment env,
                                  SemantResult    result,
                                  boolean         repeat) {
            if (this.expr != null) {
                // The resulting type is not checked here; the check against the function's return
                // type is in checkReturnType.
                this.expr.semant(decl, env, result, repeat);
            }
        }

        /**
         * Overrides the abstract method defined in Statement.
         */
        public boolean checkReturnType(Type            returnType,
                                       Declaration     decl,
                                       TypeEnvironment env,
                                       SemantResult    result) {
            // Here is where our return type gets checked against the return
            // type of the current function....
            if ((returnType == null) && (this.expr != null)) {
                // Returning a value when the function returns 'nothing' is an error...
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "Can not return a value from function with return type 'nothing'");
            } else if ((returnType != null) && (this.expr == null)) {
                // Don't return a value when the function expects one is an error...
                result.addError(decl.getFilename(),
                                this.getLineNumber(),
                                "Must return a value from function with return type '" + returnType + "'");
            } else if ((returnType != null) && (this.expr != null)) {
                // Need to get the type of the expression and make sure it conforms
                // to the return type...
                Type retType = this.expr.semant(decl, env, result, false);
                // The expression is analysed again with repeat false, so errors in it may be
                // reported both here and in semantImpl.
                if (! env.typeConforms(retType, returnType)) {
                    Type currentType = returnType;
                    if (decl instanceof Declaration.Function) {
                        Declaration.Function fd = (Declaration.Function) decl;
                        // The message names the function's declared type as a non-array Type,
                        // which can differ from the returnType passed in.
                        currentType = new Type(fd.getType(), false);
                    } else {
                        // ERROR; we're in a return statement that is not in a function!
                        Carp.die("Return.checkReturnType: return statement not in function");
                    }
                    result.addError(decl.getFilename(),
                                    this.getLineNumber(),
                                    "Return value of type '" + retType + "' does not conform to the " +
                                    "base of declared type '" + currentType + "'");
                }
            }

            // This statement causes us to return to the scope of the calling function.
            return true;
        }

        /**
         * Produces a deep copy of this AST node.
         * @return The deep copy of this AST node.
         */
        public TreeNode copy() {
            // A bare return has no expression, so null is kept rather than copied.
            return expr == null ? new Statement.Return(lineNumber, null) : new Statement.Return(lineNumber, (Expression) expr.copy());
        }

        /**
         * Dumps the subtree rooted at this node.
         * @param stream The print stream.
         * @param indent The indentation level.
         */
        public void dump(PrintStream stream, int indent) {
            dump_line(stream, indent);
            stream.println(Utilities.pad(indent) + (debug ? "debug " : "") + "return");
            if (expr != null) {
                expr.dump(stream, indent + 2);
            }
        }
    }
}
