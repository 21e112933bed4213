/*
 * Models expression nodes of the syntax tree, each of which can compute and cache its static type,
 * copy itself and print itself as an indented dump. `semant` is the entry point: it calls the
 * subclass's `semantImpl` only when forced or when no type is cached yet, and every subclass
 * passes the same declaration, environment, result and force flag down to its children. Operators
 * check operand types against a fixed set of allowed types. Calls, array references and variable
 * references resolve names through the `TypeEnvironment`, and literals yield fixed types. Problems
 * are recorded in the `SemantResult` while an error or best-guess type is still returned, so
 * checking continues past the first mistake.
 */
package jass.syntax.ast;

import jass.syntax.BoolSymbol;
import jass.syntax.IdSymbol;
import jass.syntax.IntSymbol;
import jass.syntax.RealSymbol;
import jass.syntax.StringSymbol;
import jass.syntax.Utilities;
import jass.syntax.semant.SemantResult;
import jass.syntax.semant.TreeConstants;
import jass.syntax.semant.Type;
import jass.syntax.semant.TypeEnvironment;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class Expression extends TreeNode {

  public Expression(int lineNumber) {
    super(lineNumber);
  }

  /**
   * Cached result of the last type check; it stays null until `semant` has run once on this node.
   */
  protected Type type;

  public Type getType() {
    return type;
  }

  /**
   * Returns the cached type unless `force` is set or nothing is cached, in which case it
   * recomputes through `semantImpl` and stores the result. For example, a second unforced call on
   * an `IntConst` returns the stored `integer_basic` without calling `semantImpl` again. `d` is
   * the enclosing declaration, used for the filename in error reports and, in calls, for the
   * constant-function rule.
   */
  public Type semant(Declaration d,
                     TypeEnvironment env,
                     SemantResult res,
                     boolean force) {
    if (force || type == null) {
      type = semantImpl(d, env, res, force);
    }
    return getType();
  }

  /**
   * Computes this node's type, adding any errors to `res`; every implementation in this file
   * returns a non-null `Type`, even after reporting an error.
   */
  protected
  abstract Type semantImpl(Declaration d,
                           TypeEnvironment env,
                           SemantResult res,
                           boolean force);

  /**
   * Common typing for two-operand operators: `paramTypes` lists the operand types the operator
   * accepts, and `returnType` is either a fixed result type or null, meaning the result is the
   * least upper bound of the two operand types.
   */
  public abstract static class BinaryOperator extends Expression {

    public BinaryOperator(int lineNumber,
                          String op,
                          Set paramTypes,
                          Type returnType,
                          Expression left,
                          Expression right) {
      super(lineNumber);
      this.operator = op;
      this.paramTypes = paramTypes;
      this.returnType = returnType;
      this.left = left;
      this.right = right;
    }

    protected String operator;
    protected Set paramTypes;
    protected Type returnType;
    protected Expression left;
    protected Expression right;

    public Expression getLeft() {
      return left;
    }

    public Expression getRight() {
      return right;
    }

    /**
     * Both operands are typed before any check, so errors inside either side are reported even
     * when the operator itself is rejected. The first allowed type that both operand types conform
     * to accepts the pair. Because the result does not depend on which allowed type matched, the
     * unordered `HashSet` iteration cannot change the outcome. For example, `Lt` with two operands
     * conforming to `integer_basic` yields `boolean_basic`.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type leftType = left.semant(d, env, res, force);
      Type rightType = right.semant(d, env, res, force);
      Iterator p = paramTypes.iterator();
      while (p.hasNext()) {
        Type t = (Type)p.next();
        if (env.typeConforms(leftType, t) &&
            env.typeConforms(rightType, t)) {
          if (returnType == null) {
            return env.lub(leftType, rightType);
          } else {
            return returnType;
          }
        }
      }
      // Reached only when no allowed type fits both operands.
      res.addError(d.getFilename(),
                   getLineNumber(),
                   "'" + operator + "' can not take parameters "
                   + "of type '" + leftType + "' and '" + rightType + "'");
      // Picks an array-flavoured error type when both sides are arrays, so callers can still tell
      // that the failed expression involved arrays.
      if (leftType.isArray() && rightType.isArray()) {
        return TreeConstants.error_array;
      } else {
        return TreeConstants.error_basic;
      }
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + operator);
      left.dump(out, n + 2);
      right.dump(out, n + 2);
    }
  }

  /**
   * Holds the operand and operator text for one-operand operators; each subclass supplies its own
   * `semantImpl`.
   */
  public abstract static class UnaryOperator extends Expression {

    public UnaryOperator(int lineNumber, String op, Expression expr) {
      super(lineNumber);
      this.operator = op;
      this.expr = expr;
    }

    protected String operator;
    protected Expression expr;

    public Expression getExpr() {
      return expr;
    }

    /**
     * Prints the operator at depth `n` and the operand two columns deeper, matching the binary
     * dump layout.
     */
    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + operator);
      expr.dump(out, n + 2);
    }
  }

  /**
   * Addition accepts integer, real or string operands; its result is the least upper bound of the
   * operand types, so string + string gives a string type.
   */
  public static class Plus extends BinaryOperator {

    /**
     * One set per operator class, built once in the static block and handed by reference to every
     * instance.
     */
    private final static Set validTypes = new HashSet();
    /**
     * Null tells `BinaryOperator.semantImpl` to return `env.lub(leftType, rightType)` instead of a
     * fixed type.
     */
    private final static Type resultType = null;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
      validTypes.add(TreeConstants.string_basic);
    }

    public Plus(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "+", validTypes, resultType, l, r);
    }

    /**
     * The new node keeps references to the same left and right children rather than copying them;
     * every `BinaryOperator` subclass here copies this way.
     */
    public TreeNode copy() {
      return new Plus(this.lineNumber, this.left, this.right);
    }
  }

  /**
   * Subtraction takes only integer or real operands, and its result is the least upper bound of
   * the two.
   */
  public static class Minus extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = null;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Minus(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "-", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Minus(this.lineNumber, this.left, this.right);
    }
  }

  public static class Mult extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = null;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Mult(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "*", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Mult(this.lineNumber, this.left, this.right);
    }
  }

  /**
   * Division shares the numeric-only operand set and the least-upper-bound result rule with
   * `Minus` and `Mult`.
   */
  public static class Div extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = null;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Div(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "/", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Div(this.lineNumber, this.left, this.right);
    }
  }


  /**
   * Equality admits every basic type listed here, including handle and code, and always yields
   * `boolean_basic` when accepted.
   */
  public static class Eq extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
      validTypes.add(TreeConstants.string_basic);
      validTypes.add(TreeConstants.handle_basic);
      validTypes.add(TreeConstants.boolean_basic);
      validTypes.add(TreeConstants.code_basic);
    }

    public Eq(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "==", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Eq(this.lineNumber, this.left, this.right);
    }
  }

  /**
   * Same operand set and boolean result as `Eq`; only the printed operator differs.
   */
  public static class InEq extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
      validTypes.add(TreeConstants.string_basic);
      validTypes.add(TreeConstants.handle_basic);
      validTypes.add(TreeConstants.boolean_basic);
      validTypes.add(TreeConstants.code_basic);
    }

    public InEq(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "!=", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new InEq(this.lineNumber, this.left, this.right);
    }
  }

  /**
   * Ordering comparisons accept only integer or real operands and yield `boolean_basic`; `Lt`,
   * `Ge` and `Le` use the same rule.
   */
  public static class Gt extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Gt(int lineNumber, Expression l, Expression r) {
      super(lineNumber, ">", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Gt(this.lineNumber, this.left, this.right);
    }
  }

  public static class Lt extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Lt(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "<", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Lt(this.lineNumber, this.left, this.right);
    }
  }

  public static class Ge extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Ge(int lineNumber, Expression l, Expression r) {
      super(lineNumber, ">=", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Ge(this.lineNumber, this.left, this.right);
    }
  }

  public static class Le extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.integer_basic);
      validTypes.add(TreeConstants.real_basic);
    }

    public Le(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "<=", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Le(this.lineNumber, this.left, this.right);
    }
  }

  /**
   * Logical operators accept only boolean operands; `Or` uses the same rule.
   */
  public static class And extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.boolean_basic);
    }

    public And(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "and", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new And(this.lineNumber, this.left, this.right);
    }
  }

  public static class Or extends BinaryOperator {

    private final static Set validTypes = new HashSet();
    private final static Type resultType = TreeConstants.boolean_basic;

    static {
      validTypes.add(TreeConstants.boolean_basic);
    }

    public Or(int lineNumber, Expression l, Expression r) {
      super(lineNumber, "or", validTypes, resultType, l, r);
    }

    public TreeNode copy() {
      return new Or(this.lineNumber, this.left, this.right);
    }
  }

  public static class Neg extends UnaryOperator {

    public Neg(int lineNumber, Expression e) {
      super(lineNumber, "-", e);
    }

    public TreeNode copy() {
      return new Neg(this.lineNumber, this.expr);
    }

    /**
     * Returns the operand's own type rather than a fixed one, so negating an integer stays integer
     * and negating a real stays real; any other operand reports an error and yields `error_basic`.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type exprType = expr.semant(d, env, res, force);
      if (env.typeConforms(exprType, TreeConstants.integer_basic) ||
          env.typeConforms(exprType, TreeConstants.real_basic)) {
        return exprType;
      } else {
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "'" + operator + "' can be applied to parameter "
                     + "of type '" + exprType + "'");
        return TreeConstants.error_basic;
      }
    }
  }

  public static class Identity extends UnaryOperator {

    public Identity(int lineNumber, Expression e) {
      super(lineNumber, "+", e);
    }

    public TreeNode copy() {
      return new Identity(this.lineNumber, this.expr);
    }

    /**
     * Same check as `Neg`: a numeric operand passes through with its type unchanged.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type exprType = expr.semant(d, env, res, force);
      if (env.typeConforms(exprType, TreeConstants.integer_basic) ||
          env.typeConforms(exprType, TreeConstants.real_basic)) {
        return exprType;
      } else {
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "'" + operator + "' can be applied to parameter "
                     + "of type '" + exprType + "'");
        return TreeConstants.error_basic;
      }
    }
  }

  public static class Not extends UnaryOperator {

    public Not(int lineNumber, Expression e) {
      super(lineNumber, "not", e);
    }

    public TreeNode copy() {
      return new Not(this.lineNumber, this.expr);
    }

    /**
     * Accepts an operand conforming to `boolean_basic` and returns that operand's type; anything
     * else is reported and becomes `error_basic`.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type exprType = expr.semant(d, env, res, force);
      if (env.typeConforms(exprType, TreeConstants.boolean_basic)) {
        return exprType;
      } else {
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "'" + operator + "' can be applied to parameter "
                     + "of type '" + exprType + "'");
        return TreeConstants.error_basic;
      }
    }
  }

  /**
   * A call expression: a function name plus an ordered `Vector` of argument expressions.
   */
  public static class FuncCall extends Expression {

    public FuncCall(int lineNumber, IdSymbol id, Vector args) {
      super(lineNumber);
      this.id = id;
      this.args = args;
    }

    private IdSymbol id;
    private Vector args;

    public IdSymbol getId() {
      return id;
    }

    public Iterator getArgs() {
      return args.iterator();
    }

    public int numArgs() {
      return args.size();
    }

    /**
     * Resolves the callee, enforces the constant-function rule, then pairs parameters with
     * arguments in order. Even after argument errors it returns the declared return type, so
     * enclosing expressions are checked against that type rather than an error type.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      // An unknown name stops here with `error_basic`, and the arguments are never typed.
      Declaration.Function f = env.lookupFunction(id);
      if (f == null) {
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "Undefined function '" + id + "'");
        return TreeConstants.error_basic;
      } else {
        // Applies only when the enclosing declaration is itself a constant function. The mismatch
        // is reported, but checking still goes on.
        if (d instanceof Declaration.Function &&
            ((Declaration.Function)d).isConst() &&
            !f.isConst()) {
          res.addError(d.getFilename(),
                       getLineNumber(),
                       "Can not call non-constant function '" +
                       f.getId() + "' from within a constant one");
        }
        // Check that for every parameter there is the
        // right number of arguments of the right type.
        boolean conformsOK = true;
        // Types of the arguments that were paired with a parameter, in call order; these fill the
        // parentheses of the error message.
        Vector argTypes = new Vector();
        // Keeps only the most recent reason, so a later count error replaces an earlier type
        // mismatch in the message.
        String errorLine = null;
        Iterator param = f.getParams();
        Iterator argument = getArgs();
        // Stops at the shorter of the two lists; any leftover on either side is handled below.
        while (param.hasNext() && argument.hasNext()) {
          Declaration.Function.Parameter par =
            (Declaration.Function.Parameter)param.next();
          Expression arg = (Expression)argument.next();
          Type argType = arg.semant(d, env, res, force);
          argTypes.add(argType);
          // Wraps the parameter's declared type in a fresh `Type` so it can be compared with the
          // argument's computed type.
          if (! env.typeConforms(argType, new Type(par.type))) {
            conformsOK = false;
            errorLine = argType.toString() + " does not conform to " + par.type;
          }
        }
        // For example, two parameters and one argument leave one parameter unconsumed after the
        // loop.
        if (param.hasNext()) {
          // Not enough arguments
          errorLine = "Not enough arguments";
          conformsOK = false;
        }
        // For example, two parameters and three arguments leave the third argument unconsumed. The
        // loop below types it so errors inside it are still reported, but it is left out of
        // `argTypes`.
        if (argument.hasNext()) {
          // Too many arguments
          errorLine = "Too many arguments";
          conformsOK = false;
          // Still need to analyze the superfluous arguments
          while (argument.hasNext()) {
            Expression arg = (Expression)argument.next();
            arg.semant(d, env, res, force);
          }
        }
        // If one of the parameters did not match up
        // then print an error message about it
        if (!conformsOK) {
          // Lists the paired argument types separated by commas, e.g. "Function 'f' can not take
          // arguments of types (t1,t2). Too many arguments."
          String errorMsg = "Function '" + id + "' can not take arguments "
                              + "of types (";
          Iterator itr = argTypes.iterator();
          while (itr.hasNext()) {
            Type t = (Type)itr.next();
            errorMsg += t;
            if (itr.hasNext()) {
              errorMsg += ",";
            }
          }
          errorMsg += "). " + errorLine + ".";
          res.addError(d.getFilename(),
                       getLineNumber(),
                       errorMsg);
        }
        // Function return types are always simple
        return new Type(f.getType());
      }
    }

    /**
     * Unlike the operator copies, this copies each argument node; the name symbol is shared.
     */
    public TreeNode copy() {
      Vector newArgs = new Vector();
      Iterator itr = getArgs();
      while (itr.hasNext()) {
        Expression e = (Expression)itr.next();
        newArgs.add(e.copy());
      }
      return new FuncCall(this.lineNumber, this.id, newArgs);
    }

    /**
     * Prints the name with an opening parenthesis, each argument two columns deeper, then the
     * closing parenthesis at depth `n`.
     */
    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + id + "(");
      Iterator itr = getArgs();
      while (itr.hasNext()) {
        ((Expression)itr.next()).dump(out, n+2);
      }
      out.println(Utilities.pad(n) + ")");
    }
  }

  /**
   * Indexing of a named array variable by one expression.
   */
  public static class ArrayRef extends Expression {

    public ArrayRef(int lineNumber, IdSymbol id, Expression e) {
      super(lineNumber);
      this.id = id;
      this.expr = e;
    }

    private IdSymbol id;
    private Expression expr;

    public IdSymbol getId() {
      return id;
    }

    public Expression getExpr() {
      return expr;
    }

    /**
     * The index is typed before the variable is checked, so errors inside the index are reported
     * even for an undefined or non-array name. The checks run in order (defined, is an array,
     * integer index), and only the first failure is reported.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type idType = env.lookupVariable(id);
      Type exprType = expr.semant(d, env, res, force);
      if (idType == null) {
        // Undefined array
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "Undefined array variable '" + getId() + "'");
        return TreeConstants.error_basic;
      } else if (!idType.isArray()) {
        // Trying to access a non-array variable like an array
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "'" + id + "' is not an array");
        return TreeConstants.error_basic;
      } else if (!exprType.equals(TreeConstants.integer_basic)) {
        // Trying to use a non-integer as an index
        res.addError(d.getFilename(),
                     getLineNumber(),
                     "Array index must be of type integer, not " + exprType);
        // Still return the correct type of the variable
        return new Type(idType.getType(), false);
      } else {
        // Return the simple type of the variable
        return new Type(idType.getType(), false);
      }
    }

    /**
     * Copies the index expression; the name symbol is shared.
     */
    public TreeNode copy() {
      return new ArrayRef(this.lineNumber, this.id,
                          (Expression)this.expr.copy());
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + id + "[");
      expr.dump(out, n+2);
      out.println(Utilities.pad(n) + "]");
    }
  }

  /**
   * A bare name: either a variable or, when the `function` flag is set, a function reference.
   */
  public static class VarId extends Expression {

    public VarId(int lineNumber, IdSymbol id, boolean isFunction) {
      super(lineNumber);
      this.id = id;
      this.function = isFunction;
    }

    private IdSymbol id;
    private boolean function;

    public IdSymbol getId() {
      return id;
    }

    public boolean isFunction() {
      return function;
    }

    /**
     * A function reference is typed `code_basic` even when the function is undefined; that case
     * only adds an error. An undefined variable instead becomes `error_basic`.
     */
    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      Type type = null;
      if (isFunction()) {
        // A function reference's own type is `code`, not the function's return type; the lookup
        // below only confirms that the function exists.
        type = TreeConstants.code_basic;
        Declaration.Function f = env.lookupFunction(id);
        if (f == null) {
          res.addError(d.getFilename(),
                       getLineNumber(),
                       "Undefined function '" + getId() + "'");
        }
      } else {
        type = env.lookupVariable(getId());
        if (type == null) {
          res.addError(d.getFilename(),
                       getLineNumber(),
                       "Undefined variable '" + getId() + "'");
          type = TreeConstants.error_basic;
        }
      }
      return type;
    }

    public TreeNode copy() {
      return new VarId(this.lineNumber, this.id, this.function);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      // Marks function references with a "function " prefix so they can be told apart from
      // variables in the dump.
      out.println(Utilities.pad(n) + (function ? "function " : "") + id);
    }
  }

  /**
   * Literal nodes ignore the environment and always report their fixed type; the integer, real and
   * boolean literals below follow the same pattern.
   */
  public static class StringConst extends Expression {

    public StringConst(int lineNumber, StringSymbol str) {
      super(lineNumber);
      this.val = str;
    }

    private StringSymbol val;

    public StringSymbol getVal() {
      return val;
    }

    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      return TreeConstants.string_basic;
    }

    public TreeNode copy() {
      return new StringConst(this.lineNumber, this.val);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      // Wraps the string value in quotes in the dump.
      out.println(Utilities.pad(n) + "\"" + val + "\"");
    }
  }

  public static class IntConst extends Expression {

    public IntConst(int lineNumber, IntSymbol intval) {
      super(lineNumber);
      this.val = intval;
    }

    private IntSymbol val;

    public IntSymbol getVal() {
      return val;
    }

    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      return TreeConstants.integer_basic;
    }

    public TreeNode copy() {
      return new IntConst(this.lineNumber, this.val);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + val);
    }
  }

  public static class RealConst extends Expression {

    public RealConst(int lineNumber, RealSymbol realval) {
      super(lineNumber);
      this.val = realval;
    }

    private RealSymbol val;

    public RealSymbol getVal() {
      return val;
    }

    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      return TreeConstants.real_basic;
    }

    public TreeNode copy() {
      return new RealConst(this.lineNumber, this.val);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + val);
    }
  }

  public static class BoolConst extends Expression {

    public BoolConst(int lineNumber, BoolSymbol boolval) {
      super(lineNumber);
      this.val = boolval;
    }

    private BoolSymbol val;

    public BoolSymbol getVal() {
      return val;
    }

    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      return TreeConstants.boolean_basic;
    }

    public TreeNode copy() {
      return new BoolConst(this.lineNumber, this.val);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + val);
    }
  }

  /**
   * The `null` literal is typed `null_basic`, so whether it is accepted in a given place is left
   * to conformance checks by the caller.
   */
  public static class Null extends Expression {

    public Null(int lineNumber) {
      super(lineNumber);
    }

    protected Type semantImpl(Declaration d,
                              TypeEnvironment env,
                              SemantResult res,
                              boolean force) {
      return TreeConstants.null_basic;
    }

    public TreeNode copy() {
      return new Null(this.lineNumber);
    }

    public void dump(PrintStream out, int n) {
      dump_line(out, n);
      out.println(Utilities.pad(n) + "null");
    }
  }
}
