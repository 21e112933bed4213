package jass.api;

import jass.syntax.JassLexer;
import jass.syntax.JassParser;
import jass.syntax.ast.Program;
import jass.syntax.semant.JassTypeEnvironment;
import jass.syntax.semant.SemantResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import java_cup.runtime.Symbol;

/**
 * *   The SyntaxAnalyzer allows other JASS compilers or programs to easily
 * *   do error-checking on JASS scripts.
 * <P>
 * <HEAD>General Usage</HEAD>
 * <P>
 * The first step is to load one or more library scripts, such as common.j
 * and blizzard.j.  Normally, one should call
 * 
 * <PRE>
 * setType(boolean ai_script);
 * <BR>load(common_j_filename, common_j_InputStream, true);
 * <BR>load(blizzard_j_filename, blizzard_j_InputStream, true);
 * </PRE>
 * <P>
 * before attempting to check user scripts.  After this
 * step, you can call the check method to perform syntax checks on the user scripts.
 * 
 * <PRE>
 * <BR>check(filename, InputStream);
 * </PRE>
 * <P>
 * The check method will not discard the environment created by the library scripts,
 * so there is no need to call load again for subsequent scripts.
 * <P>
 * <HEAD>About the Script Types</HEAD>
 * <P>
 * The type of script being checked has to be provided to a SyntaxAnalyzer
 * instance.  This can be done in two ways.  The method, setType, will change the
 * default type that is checked against.  An overloaded check method exists to allow
 * the passed in script to be checked against a non-default type.
 */
public class SyntaxAnalyzer
{
  /**
   * Grows only through load. Both check methods work on a copy and leave it unchanged.
   */
  private JassTypeEnvironment env = new JassTypeEnvironment();
  /**
   * Read only by the two-argument check.
   */
  private boolean aiScript = true;
  
  /**
   * *   Load a JASS library script.  Syntax checks are
   * *   performed, and any library functions that are created are added to the working
   * *   environment.
   * 
   * @param filename name of the JASS file associated with the InputStream
   * @param fs       InputStream of the file to load
   * @param keep_on_errors if true, the environment is kept even when errors are found
   * @throws IOException possibly problems with fs, or a parser failure
   * @return Iterator of ErrorMsg's
   */
  public Iterator load(String filename, InputStream fs, boolean keep_on_errors) throws IOException
  {
	// keep_env is true, so the environment is replaced after the semantic pass. With
	// keep_on_errors false, a script with semantic errors leaves it unchanged.
	return do_it(filename, fs, false, false, true, keep_on_errors);
  }

  /**
   * *   Sets the type of scripts checked by default.
   * 
   * @param aiScript If true, scripts are checked as AI scripts by default
   */
  public void setType(boolean aiScript)
  {
	this.aiScript = aiScript;
  }

  /**
   * *   Check a JASS code fragment, using the
   * type specified by setType().
   * 
   * @param filename the name of the JASS file _fs_
   * @param fs       the InputStream to check
   * @throws IOException For errors in the actual file access, or if the parser fails
   * @return Iterator of ErrorMsg's
   */
  public Iterator check(String filename, InputStream fs) throws IOException
  {
	// An AI script is checked with the non-standard flag off, and any other script with it on.
	return do_it(filename, fs, true, !aiScript, false, false);
  }

  /**
   * * A more extensive form of check.  This method overloads check and
   * *   allow the type to be specified when checking the InputStream _fs.
   * 
   * @param filename name of the JASS file associated with the InputStream
   * @param fs       InputStream for the file to load
   * @param loading_library passed on to the semantic check; the environment is not changed
   * @param nonstandard		passed on to the semantic check as the script type flag
   * @throws IOException for errors in accessing the InputStream, or if the parser fails
   * @return Iterator for ErrorMsg's
   */
  public Iterator check(String filename, InputStream fs, boolean loading_library, boolean nonstandard) throws IOException
  {
	return do_it(filename, fs, loading_library, nonstandard, false, false);
  }

  /**
   * Parse errors return before the semantic pass, so a script that fails to parse never changes
   * the environment.
   */
  private Iterator do_it(String filename, InputStream fs, boolean loading_library, boolean is_non_standard, boolean keep_env, boolean keep_errors) throws IOException
  {
	/*Lex the input stream*/
	JassLexer lex = new JassLexer(fs);
	lex.setFilename(filename);

	/*Parse the tokens*/
	JassParser jp = new JassParser(lex);
	Program prog = null;
	Symbol result = null;
	try
	  {
		result = jp.parse();
	  }
	catch(Exception e)
	  {
		// Only the parser exception's message is carried into the IOException.
		throw new IOException("Parser error: " + e.getMessage());
	  }
	if( jp.numErrors() > 0 )
	  {
		return jp.getErrors();

	  }
	else
	  {
		// Reached only when there are no parse errors, so result holds the parsed Program.
		prog = (Program)result.value;
	  }


	/*Type-check the resulting AST on a copy of the environment*/
	SemantResult sr;
	// The semantic pass gets a clone, so a rejected script cannot leave partial declarations in
	// env.
	sr = prog.semant((JassTypeEnvironment)env.clone(), loading_library, is_non_standard);
	int numerrors = sr.numErrors();
	// With keep_errors false, a script with semantic errors returns here and is never saved.
	if( numerrors > 0 && !keep_errors )
	  {
		return sr.getErrors();
	  }

	/*If was loading library, then save the results*/
	if( keep_env )
	  {
		env = sr.getEnvironment();

	  }

	// May be empty, so callers test hasNext before reading.
	return sr.getErrors();
  }

}
