/*
 * Holds a whole program as an ordered list of top-level declarations and type-checks it. `add`
 * stores declarations but unpacks global blocks into their individual variable declarations.
 * `merge` concatenates the lists of two programs. `semant` walks the list once, in order,
 * registering types, checking variables, and registering then checking functions, and afterwards
 * optionally requires `main` and `config` with the exact signature "takes nothing returns
 * nothing".
 */
package jass.syntax.ast;

import jass.syntax.Utilities;
import jass.syntax.semant.JassTypeEnvironment;
import jass.syntax.semant.SemantResult;
import jass.syntax.semant.TreeConstants;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

public class Program extends TreeNode {

  public static final boolean DEBUG = false;

  /**
   * Builds a new program holding all of `p1`'s declarations followed by all of `p2`'s. The
   * declaration objects are shared, not copied, and they are added directly, bypassing `add`.
   */
  public static Program merge(Program p1, Program p2) {
    Program prog = new Program();

    Iterator declrs = p1.declarations.iterator();
    while (declrs.hasNext()) {
      prog.declarations.add(declrs.next());
    }
    declrs = p2.declarations.iterator();
    while (declrs.hasNext()) {
      prog.declarations.add(declrs.next());
    }
    return prog;
  }

  public Program merge(Program that) {
    return merge(this, that);
  }

  public Program() {
    super(0);
  }

  /**
   * Declarations in source order; nothing added through `add` is a `Globals` block.
   */
  protected Vector declarations = new Vector();

  /**
   * Copies each declaration and re-inserts it through `add`, so the order is preserved.
   */
  public TreeNode copy() {
    Program prog = new Program();
    Iterator itr = declarations.iterator();
    while (itr.hasNext()) {
      Declaration decl = (Declaration)itr.next();
      prog.add((Declaration)decl.copy());
    }
    return prog;
  }

  public void add(Vector v) {
    Iterator itr = v.iterator();
    while (itr.hasNext()) {
      this.add((Declaration)itr.next());
    }
  }

  /**
   * A `Globals` block is replaced by its variable declarations, each added in turn, so that
   * `semant` sees every global as a top-level `VarDeclr`.
   */
  public void add(Declaration decl) {
    // Move global variable declarations up so they can be examined
    if (decl instanceof Declaration.Globals) {
      Iterator vars = ((Declaration.Globals)decl).getVarDeclrs();
      while (vars.hasNext()) {
        this.add((Declaration.VarDeclr)vars.next());
      }
    } else {
      declarations.add(decl);
    }
  }

  public void dump(PrintStream out, int n) {
    dump_line(out, n);
    out.println(Utilities.pad(n) + "program");
    Iterator itr = declarations.iterator();
    while (itr.hasNext()) {
      ((Declaration)itr.next()).dump(out, n+2);
    }
    out.println(Utilities.pad(n) + "endprogram");
  }

  /**
   * Each declaration is processed as it is reached, and each function is checked right after it is
   * registered. At that point only the declarations before it, and the function itself, have been
   * added to `env` by this loop.
   */
  public SemantResult semant(JassTypeEnvironment env,
                             boolean needsMain,
                             boolean needsConfig) {
    SemantResult result = new SemantResult(env);

    // Add all the declarations into the environment

    Iterator itr = declarations.iterator();
    while (itr.hasNext()) {
      Declaration decl = (Declaration)itr.next();
      if (decl instanceof Declaration.Type) {
        env.addType((Declaration.Type)decl, result);
      } else if (decl instanceof Declaration.VarDeclr) {
        ((Declaration.VarDeclr)decl).semant(env, result);
      } else if (decl instanceof Declaration.Function) {
        Declaration.Function func = (Declaration.Function)decl;
        env.addFunction(func, result);
        // Go ahead and check functions too
        func.semant(env, result);
      }
    }

    // `main` must exist, take no parameters and return `nothing_type`; failing any of these adds
    // the same file-less error.
    if (needsMain) {
      Declaration.Function main = env.lookupFunction(TreeConstants.main_func);
      boolean mainOK =
        (main != null) &&
        (main.numParams() == 0) &&
        (main.getType().equals(TreeConstants.nothing_type));
      if (! mainOK) {
        result.addError("Program is missing " +
                        "function \"main takes nothing returns nothing\"");
      }
    }

    if (needsConfig) {
      Declaration.Function config = env.lookupFunction(TreeConstants.config_func);
      boolean configOK =
        (config != null) &&
        (config.numParams() == 0) &&
        (config.getType().equals(TreeConstants.nothing_type));
      if (! configOK) {
        result.addError("Program is missing " +
                        "function \"config takes nothing returns nothing\"");
      }
    }

    return result;
  }
}
