package jass.syntax.semant;

import jass.syntax.AbstractSymbol;
import jass.syntax.ast.Declaration;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A type node represents one, named entry in the type tree.  It has
 * a unique name, a parent, a (possibly empty) set of children.
 */
public class TypeNode {
    private TypeNode parent;
    private Set children;
    private boolean isTemporary;
    private AbstractSymbol name;

    /**
     * The declaration of this type; not set while the node is temporary.
     */
    private Declaration.Type type;
    
    /**
     * A temporary node has a name and an empty child set, but no declaration or parent. filename()
     * and lineno() need a real node.
     */
    public static TypeNode makeTemporaryNode(AbstractSymbol name) {
	TypeNode t = new TypeNode();
	t.isTemporary = true;
	t.name = name;
	return t;
    }

    /**
     * This fills in the declaration and parent but keeps the name and children, so children
     * attached while the node was temporary stay attached. It does not add the node to the
     * parent's children.
     */
    public static void makeRealNode(TypeNode temp,
				    Declaration.Type type,
				    TypeNode parent) {
	temp.type = type;
	temp.parent = parent;
	temp.isTemporary = false;
    }    

    public TypeNode(Declaration.Type type, TypeNode parent) {
	this.isTemporary = false;
	this.children = new HashSet();
	this.name = type.getId();
	this.type = type;
	this.parent = parent;
    }

    private TypeNode() {
	this.isTemporary = false;
	this.children = new HashSet();
    }
    
    /**
     * Copies this tree entry into a new, distinct object.
     */
    public TypeNode copy(TypeNode parent) {
	// This copies the whole subtree, sharing the declarations. Each copied child points to its new
	// copied parent.
	TypeNode other = new TypeNode();
	
	other.isTemporary = this.isTemporary;
	other.name = this.name;
	other.type = this.type;
	other.parent = parent;

	Iterator i = this.children.iterator();
	while (i.hasNext()) {
	    TypeNode n = (TypeNode) i.next();
	    other.children.add(n.copy(other));
	}
	return other;
    }

    public boolean isTemporary() {
	return isTemporary;
    }

    /**
     * This returns false when a child with the same name is already present, because equality is
     * by name.
     */
    public boolean addChild(TypeNode n) {
	return children.add(n);
    }

    public TypeNode getParent() {
	return parent;
    }

    public Iterator getChildren() {
	return children.iterator();
    }

    public Declaration.Type type() {
	return this.type;
    }

    public AbstractSymbol name() {
	return this.name;
    }

    public AbstractSymbol filename() {
	return this.type.getFilename();
    }

    public int lineno() {
	return this.type.getLineNumber();
    }

    /**
     * Equality and hashCode both use only the name, so a child set holds at most one node per
     * name.
     */
    public boolean equals(Object o) {
	if (!(o instanceof TypeNode)) {
	    return false;
	}
	TypeNode other = (TypeNode) o;
	return this.name.equals(other.name());
    }

    /**
     * Returns a hash-code based on the name of this object.
     */
    public int hashCode() {
	return name.hashCode();
    }
    
    /**
     * Prints this node and its children, indented by the given padding.
     */
    protected void dumpNode(PrintStream out, String padding) {
	out.println(padding + "type " + this.name);
	Iterator i = children.iterator();
	while (i.hasNext()) {
	    TypeNode n = (TypeNode) i.next();
	    // Each level is indented two more spaces than its parent.
	    n.dumpNode(out, "  " + padding);
	}
    }
}
