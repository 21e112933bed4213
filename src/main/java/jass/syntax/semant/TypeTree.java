package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.IdSymbol;
import jass.syntax.ast.Declaration;
import jass.util.Carp;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one tree rooted at the only type without a parent, plus a name map holding real and
 * temporary nodes; every real node in the map is also reachable from the root.
 */
public class TypeTree implements Cloneable {
  // The type graph (tree)
  private TypeNode graph;
  // Mapping between type names and type nodes
  private Map types = new HashMap();

  public Object clone() {
    TypeTree tree = new TypeTree();
    // The map is rebuilt by walking the copied tree, so temporary nodes with no place in the tree
    // are not carried into the clone.
    tree.graph = graph.copy(null);
    tree.addTypesToMap(tree.graph);
    return tree;
  }

  /**
   * Recurses over children, so it assumes the tree has no cycles.
   */
  private void addTypesToMap(TypeNode n) {
    types.put(n.name(), n);
    for (Iterator i = n.getChildren(); i.hasNext(); ) {
      addTypesToMap((TypeNode) i.next());
    }
  }

  /**
   * Adds a type node into our type graph.  If the
   * type already exists but was a forward reference, 
   * we transform the temporary node into a real node.
   * If the type parent name is not already defined, we 
   * report an error and register the parent name as a
   * temporary node.
   *
   * @param type The type to add
   * @param error The SemantResult object to use when reporting errors
   * @return true if the type was added to the graph
   */
  public boolean addTypeNode(Declaration.Type type, SemantResult error) {
    final IdSymbol parentName = type.getParent();
    final IdSymbol typeName = type.getId();
    // A parentless declaration becomes the root; a second one stops the program through Carp.die.
    if (parentName == null) {
      if (graph != null) {
	Carp.die("TypeTree.addTypeNode: already have a root node");
      }
      // Root == Object == no parent
      TypeNode root = new TypeNode(type, null);
      types.put(typeName, root);
      graph = root;
      return true;
    } else {
      if (graph == null) {
	Carp.die("TypeTree.addTypeNode: must add root node first");
      }
      // A parent that is only a temporary node is still found here, so a child can attach to it
      // before the parent itself is declared.
      TypeNode parent = (TypeNode) types.get(parentName);
      if (parent == null) {
        // Note: If a type extends an undefined type, the parent name
        // is recorded as a temporary node; the type itself is not added
        TypeNode tmp = TypeNode.makeTemporaryNode(parentName);
	types.put(parentName, tmp);
        error.addError(type.getFilename(), type.getLineNumber(),
		       "Extending undefined type '" + parentName + "'");
	return false;
      } else {
	TypeNode n;
	if (types.containsKey(typeName)) {
	  n = (TypeNode) types.get(typeName);
	  // Only a temporary node may be redeclared; an existing real node is a duplicate declaration.
	  if (!n.isTemporary()) {
	    error.addError(type.getFilename(), type,
			   "Type '" + typeName + "' was already declared");
	    return false;
	  }
	  // Currently a temporary node; need to upgrade it
	  TypeNode.makeRealNode(n, type, parent);
	} else {
	  // New type; add it 
	  n = new TypeNode(type, parent);
	}
        // A failed add means the node was already a child, which the checks above should rule out.
        if (!parent.addChild(n)) {
	  Carp.die("TypeTree.addTypeNode: add failed?");
        }
	types.put(typeName, n);
	return true;
      }
    }
  }

  public Declaration.Type lookupType(AbstractSymbol type) {
    if (!types.containsKey(type)) {
      return null;
    }
    // Temporary nodes count as unknown types to callers.
    if (((TypeNode) types.get(type)).isTemporary()) {
      return null;
    }
    return ((TypeNode) types.get(type)).type();
  }

  public boolean typeConforms(AbstractSymbol child, AbstractSymbol parent) {
    TypeNode childNode = (TypeNode) types.get(child);
    TypeNode parentNode = (TypeNode) types.get(parent);
    if (childNode == null || parentNode == null) {
      // Conformance error if either type is invalid
      return false;
    }
    // Walks from the child toward the root, so every type conforms to itself and to each of its
    // ancestors.
    for (TypeNode n = childNode; n != null; n = n.getParent()) {
      if (n.equals(parentNode)) {
	return true;
      }
    }
    return false;
  }

  public AbstractSymbol typeLeastUpperBound(AbstractSymbol child, 
					    AbstractSymbol parent) {
    TypeNode childNode = (TypeNode) types.get(child);
    TypeNode parentNode = (TypeNode) types.get(parent);
    if (childNode == null || parentNode == null) {
      // LUB error if either type is invalid
      return null;
    }
    // Walk the child up the type graph, remembering every type we hit
    Set childParentSet = new HashSet();
    // Collects the child and all of its ancestors; the first ancestor of the parent found in that
    // set is the nearest shared one.
    for (TypeNode n = childNode; n != null; n = n.getParent()) {
      childParentSet.add(n);
    }
    // Then walk the parent up the type graph until we hit a match
    for (TypeNode n = parentNode; n != null; n = n.getParent()) {
      if (childParentSet.contains(n)) {
	  return n.name();
      }
    }
    // No common ancestor
    return null;
  }

  public boolean validTree(SemantResult error) {
    boolean ret = true;
    for (Iterator i = types.values().iterator(); i.hasNext(); ) {
      TypeNode n = (TypeNode) i.next();
      if (n.isTemporary()) {
	// Type was undefined
	reportUndefinedTypeError(error, n);
	ret = false;
      } else { 
	// Check for cycles
	Set s = new HashSet();
	TypeNode tn = n;
	while (tn != null) {
	  // A node seen twice means the parent chain loops; the error is reported only for a node that
	  // lies on the loop itself, but any node leading into a loop makes the tree invalid.
	  if (s.contains(tn)) {
	    if (tn.equals(n)) {
	      reportCyclicalError(error, n);
	    }
	    ret = false;
	    break;
	  }
	  s.add(tn);
	  tn = tn.getParent();
	}
      }
    }
    return ret;
  }

  private void reportCyclicalError(SemantResult error, TypeNode n) {
    error.addError(n.filename(), n.lineno(),
		   n.name() + " is involved in an inheritance cycle.");
  }

  private void reportUndefinedTypeError(SemantResult error, TypeNode n) {
    // The error is reported at each child's declaration, because the temporary node has no place
    // of its own in the source.
    Iterator childI = n.getChildren();
    while (childI.hasNext()) {
      TypeNode child = (TypeNode) childI.next();
      error.addError(child.filename(), child.lineno(),
		     "Type " + child.name() + " inherits from undefined type " +
		     n.name());
    }
  }

  protected void dumpGraph(PrintStream out) {
    graph.dumpNode(out, "|");
  }
}
