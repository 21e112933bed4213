package jass.syntax;

import java.util.Iterator;
import java.util.Vector;

import java_cup.runtime.lr_parser;

public class JassParser extends java_cup.runtime.lr_parser {

	public JassParser() {
		super();
	}

	public JassParser(java_cup.runtime.Scanner s) {
		super(s);
	}

	protected static final short _production_table[][] = 
	unpackFromStrings(new String[] {
		""
	});
	public short[][] production_table() {
		return _production_table;
	}
	protected static final short _action_table[][] = 
	unpackFromStrings(new String[] {
		""
	});
	public short[][] action_table() {
		return _action_table;
	}
	protected static final short _reduce_table[][] = 
	unpackFromStrings(new String[] {
		""
	});
	public short[][] reduce_table() {
		return _reduce_table;
	}
	protected CUP$JassParser$actions action_obj;

	protected void init_actions() {
		action_obj = new CUP$JassParser$actions(this);
	}

	public java_cup.runtime.Symbol do_action(int act_num, lr_parser parser,
			java.util.Stack stack, int top) throws java.lang.Exception {
		return action_obj.CUP$JassParser$do_action(act_num, parser, stack, top);
	}

	public int start_state() {
		return 0;
	}

	public int start_production() {
		return 1;
	}

	public int EOF_sym() {
		return 0;
	}

	public int error_sym() {
		return 1;
	}

	public static final boolean DEBUG = false;

	private Vector errors = new Vector();

	public int numErrors() {
		return errors.size();
	}
	public Iterator getErrors() {
		return errors.iterator();
	}

	protected int error_sync_size() {
		return 2;
	}

	public void unrecovered_syntax_error(java_cup.runtime.Symbol bad) {
		return;
	}

	public void syntax_error(java_cup.runtime.Symbol token) {
		int lineno = action_obj.getLineno();
		String filename = action_obj.getFilename().getString();
		String s = "" + Utilities.tokenToString(-1, token);
		ErrorMsg err = new ErrorMsg(filename, lineno, s);
		errors.add(err);
	}

	public void add_error(StringSymbol filename, int lineno, String msg) {
		ErrorMsg err = new ErrorMsg(filename.getString(), lineno, msg);
		errors.add(err);
	}
}
