/*
 * Tests of SyntaxAnalyzer that compare the printed error list with exact expected text. Before
 * each test a fresh analyzer loads LIB with the keep flag set, so every test checks its scripts
 * against the same library. The helpers turn lines into an input stream and the returned Iterator
 * into one line per error, with "" meaning no errors. The two-argument check demands main for an
 * .ai file, and also config after setType(false). The four-argument form with false, false demands
 * neither, and the tests use it to single out one rule at a time.
 */
package jass.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

/**
 * The checker's jobs and the rules they rest on, through SyntaxAnalyzer as Test and DemoChecker
 * use it: load a library, then check scripts against it.
 */
public class SyntaxAnalyzerTest {

    private static final String LIB = String.join("\n",
        "// a small library",
        "type agent extends handle",
        "type unit extends agent",
        "type player extends handle",
        "native GetOwner takes unit u returns player",
        "constant native Pick takes integer n returns player",
        "native Run takes code c returns nothing",
        "native I2S takes integer i returns string",
        "",
        "globals",
        "    constant integer MAX = 12",
        "    constant string NAME = \"lib \\\"one\\\"\"",
        "    integer array counts",
        "    real scale = 1.5",
        "endglobals",
        "",
        "function Twice takes integer n returns integer",
        "    local integer r = 0",
        "    loop",
        "        exitwhen r >= 2 * n",
        "        set r = r + 1",
        "        set counts[r] = r",
        "    endloop",
        "    if r > MAX then",
        "        return MAX",
        "    elseif r < 0 then",
        "        debug call Twice(0)",
        "        return -r",
        "    else",
        "        return r",
        "    endif",
        "endfunction",
        "function Label takes integer n returns string",
        "    return NAME + \": \" + I2S(n)",
        "endfunction",
        "function Start takes nothing returns nothing",
        "    call Run(function Start)",
        "endfunction",
        "");

    /**
     * Recreated before every test, so whatever one test loads with the keep flag never reaches
     * another test.
     */
    private SyntaxAnalyzer analyzer;

    @Before
    public void loadLibrary() throws IOException {
        analyzer = new SyntaxAnalyzer();
        // If the library itself produced an error, every test would fail here before its own
        // checks ran.
        assertEquals("", errors(analyzer.load("lib.j", stream(LIB), true)));
    }

    private static InputStream stream(String text) {
        // getBytes uses the platform's default charset, which leaves this ASCII-only script text
        // unchanged.
        return new ByteArrayInputStream(text.getBytes());
    }

    /** The errors as the programs print them, one a line. */
    private static String errors(Iterator i) {
        // An empty iterator yields "", the value the tests use to mean no errors.
        StringBuilder b = new StringBuilder();
        while (i.hasNext()) {
            b.append(i.next()).append('\n');
        }
        return b.toString();
    }

    private static String lines(String... lines) {
        // The trailing newline ends the last line too, so a script given as lines always finishes
        // with a line break.
        return String.join("\n", lines) + "\n";
    }

    /** Checks a script that needs neither main nor config, as DemoChecker checks a fragment. */
    private String check(String... lines) throws IOException {
        return errors(analyzer.check("x.j", stream(lines(lines)), false, false));
    }

    /** Checks an AI script, as Test does. */
    private String checkAi(String... lines) throws IOException {
        // The file name and the analyzer's type, not a flag, decide which entry functions are
        // required here.
        return errors(analyzer.check("x.ai", stream(lines(lines))));
    }

    @Test
    public void aCorrectScriptUsingTheLibraryHasNoErrors() throws IOException {
        // Covers the constant forms: a quoted four-character integer, $ and 0x hex, a leading-zero
        // octal, reals written as 2. and .5, a blank line, a trailing comment, and mixed and, not
        // and or.
        assertEquals("", checkAi(
            "function main takes nothing returns nothing",
            "    local unit u = null",
            "    local player p = GetOwner(u)",
            "    local real x = Twice(MAX) * scale + 'hfoo' / $1F - 0x1F + 017 + 2. - .5",
            "",
            "    set counts[Twice(1)] = 2",
            "    if p == Pick(0) and not (x < 1) or p == null then // a comment",
            "        call Start()",
            "    endif",
            "endfunction"));
    }

    @Test
    public void aSyntaxErrorNamesTheTokenAndItsLine() throws IOException {
        assertEquals("x.ai:4: syntax error at 'endif'\n", checkAi(
            "function main takes nothing returns nothing",
            "",
            "    call Start()",
            "    endif",
            "endfunction"));
        assertEquals("x.j:2: syntax error at end of line\n", check(
            "function F takes nothing returns nothing",
            "    set MAX =",
            "endfunction"));
        assertEquals("x.j:2: syntax error at '@'\n", check(
            "function F takes nothing returns nothing",
            "    call Twice(1 @ 2)",
            "endfunction"));
        assertEquals("x.j:2: syntax error at end of file\n",
            errors(analyzer.check("x.j", stream("function F takes nothing returns nothing\n"), false, false)));
    }

    @Test
    public void declarationsOutOfOrderAreReported() throws IOException {
        assertEquals(lines(
            "x.j:5: 'globals' block must be before all non-native function declarations",
            "x.j:7: Only one 'globals' block allowed per file",
            "x.j:7: 'globals' block must be before all non-native function declarations",
            "x.j:8: Native function declaration must be before all user-defined function declarations",
            "x.j:9: Type declaration must be before all function declarations"), check(
            "function F takes nothing returns nothing",
            "endfunction",
            "globals",
            "    integer x",
            "endglobals",
            "globals",
            "endglobals",
            "native N takes nothing returns nothing",
            "type thing extends handle"));
        // A globals block after a native passes, because globals must come only before non-native
        // functions, but a type after a native does not.
        assertEquals("x.j:2: Type declaration must be before all function declarations\n", check(
            "native N takes nothing returns nothing",
            "type thing extends handle",
            "globals",
            "endglobals"));
    }

    @Test
    public void aFileThatFailsToParseLeavesTheEnvironmentUnchanged() throws IOException {
        // Even with the keep flag set, a load that fails to parse adds nothing, so G stays
        // undefined in the check that follows.
        assertEquals("bad.j:3: syntax error at 'set'\n", errors(analyzer.load("bad.j", stream(lines(
            "function G takes nothing returns nothing",
            "endfunction",
            "set")), true)));
        assertEquals("x.j:2: Undefined function 'G'\n", check(
            "function F takes nothing returns nothing",
            "    call G()",
            "endfunction"));
    }

    @Test
    public void aiScriptsNeedMainAndMapScriptsConfigToo() throws IOException {
        String main = "Program is missing function \"main takes nothing returns nothing\"\n";
        String config = "Program is missing function \"config takes nothing returns nothing\"\n";
        // main has to match the exact signature, and one that takes an integer counts as missing.
        assertEquals(main, checkAi(
            "function main takes integer n returns nothing",
            "endfunction"));
        analyzer.setType(false);
        // After setType(false), a war3map.j with no text is missing both entry functions, and
        // main's error comes first.
        assertEquals(main + config, errors(analyzer.check("war3map.j", stream(""))));
        // A config that returns integer counts as missing, just as a wrong main does.
        assertEquals(config, errors(analyzer.check("war3map.j", stream(lines(
            "function main takes nothing returns nothing",
            "endfunction",
            "function config takes nothing returns integer",
            "    return 1",
            "endfunction")))));
        // Neither the four-argument check with false, false nor load demands main or config, even
        // in map-script mode.
        assertEquals("", check("function F takes nothing returns nothing", "endfunction"));
        assertEquals("", errors(analyzer.load("more.j", stream(""), false)));
    }

    @Test
    public void checkNeverChangesTheLoadedEnvironment() throws IOException {
        // G passes here, but the next check cannot see it, so check never adds to the loaded
        // environment.
        assertEquals("", check("function G takes nothing returns nothing", "endfunction"));
        assertEquals("x.j:2: Undefined function 'G'\n", check(
            "function F takes nothing returns nothing",
            "    call G()",
            "endfunction"));
    }

    @Test
    public void loadKeepsTheNewEnvironmentWithErrorsOnlyWhenAsked() throws IOException {
        String script = lines(
            "function G takes nothing returns nothing",
            "    call Missing()",
            "endfunction");
        String use = lines("function F takes nothing returns nothing", "    call G()", "endfunction");
        // load returns the body's errors in both cases. With false the new definitions are
        // dropped, so G stays undefined; with true they are kept despite the errors, and the last
        // check finds G.
        assertEquals("more.j:2: Undefined function 'Missing'\n",
            errors(analyzer.load("more.j", stream(script), false)));
        assertEquals("x.j:2: Undefined function 'G'\n", check(use));
        assertEquals("more.j:2: Undefined function 'Missing'\n",
            errors(analyzer.load("more.j", stream(script), true)));
        assertEquals("", check(use));
    }

    @Test
    public void typesAndVariablesFollowTheirRules() throws IOException {
        assertEquals(lines(
            "x.j:1: Extending undefined type 'missing'",
            "x.j:2: Type 'unit' was already declared",
            "x.j:5: thing is an undefined type",
            "x.j:6: widget is an undefined type",
            "x.j:7: 'code array's are illegal",
            "x.j:9: Can not assign expression of type 'null' to variable of type 'integer'",
            "x.j:11: Can not assign expression of type 'real' to variable of type 'integer'",
            "x.j:13: Function 'Twice' was already declared in \"lib.j\", line 17",
            "x.j:15: Identifier 'scale' was already declared as a variable",
            "x.j:18: Can not assign values to variables declared as 'constant'",
            "x.j:19: Can not assign values to arrays",
            "x.j:20: 'scale' is not an array",
            "x.j:21: Array index must be of type integer, not real",
            "x.j:22: Can not assign expression of type 'string' to array slot of type 'integer'"), check(
            "type thing extends missing",
            "type unit extends handle",
            "type missing extends handle",
            "globals",
            "    thing t",
            "    widget w",
            "    code array handlers",
            "    unit u = null",
            "    integer i = null",
            "    real r = 1",
            "    integer k = 1.0",
            "endglobals",
            "function Twice takes nothing returns nothing",
            "endfunction",
            "function scale takes nothing returns nothing",
            "endfunction",
            "function F takes nothing returns nothing",
            "    set MAX = 1",
            "    set counts = 1",
            "    set scale[0] = 1.0",
            "    set counts[1.0] = 1",
            "    set counts[1] = \"a\"",
            "endfunction"));
    }

    @Test
    public void functionsAndStatementsFollowTheirRules() throws IOException {
        assertEquals(lines(
            "x.j:1: Function parameter with undefined type 'widget'",
            "x.j:1: Function returning undefined type 'widget'",
            "x.j:1: widget is an undefined type",
            "x.j:2: Undefined function 'Nope'",
            "x.j:3: Function 'Twice' can not take arguments of types (integer). Too many arguments.",
            "x.j:4: Function 'Twice' can not take arguments of types (). Not enough arguments.",
            "x.j:5: Function 'Twice' can not take arguments of types (string). string does not conform to integer.",
            "x.j:1: Not all execution paths contain a return",
            "x.j:11: Can not call non-constant function 'Twice' from within a constant one",
            "x.j:14: Undefined function 'Missing'",
            "x.j:15: 'exitwhen' must be within a 'loop' statement",
            "x.j:16: Can not return a value from function with return type 'nothing'",
            "x.j:18: Not all execution paths contain a return",
            "x.j:24: Must return a value from function with return type 'integer'",
            "x.j:27: Predicate must be of type boolean",
            "x.j:28: Predicate must be of type boolean",
            "x.j:31: Argument to 'exitwhen' must be of type boolean"), check(
            "function A takes widget w returns widget",
            "    call Nope()",
            "    call Twice(1, 2)",
            "    call Twice()",
            "    call Twice(\"x\")",
            "    if true then",
            "        return null",
            "    endif",
            "endfunction",
            "constant function B takes nothing returns player",
            "    return Pick(Twice(1))",
            "endfunction",
            "function C takes nothing returns nothing",
            "    local code c = function Missing",
            "    exitwhen true",
            "    return 1",
            "endfunction",
            "function D takes nothing returns integer",
            "    loop",
            "        return 1",
            "    endloop",
            "endfunction",
            "function R takes nothing returns integer",
            "    return",
            "endfunction",
            "function E takes nothing returns nothing",
            "    if 1 then",
            "    elseif \"a\" then",
            "    endif",
            "    loop",
            "        exitwhen 2",
            "    endloop",
            "endfunction"));
    }

    @Test
    public void operatorsTakeOnlyTheirTypes() throws IOException {
        // Mixing integer and real gives a real, which an integer local rejects. The string +
        // operator accepts strings and null, while - and < reject strings. == allows unit against
        // player or null but not unit against string, and unary + and - accept numbers but not
        // strings.
        assertEquals(lines(
            "x.j:4: Can not assign expression of type 'real' to variable of type 'integer'",
            "x.j:6: '-' can not take parameters of type 'string' and 'string'",
            "x.j:7: '<' can not take parameters of type 'string' and 'string'",
            "x.j:9: '==' can not take parameters of type 'unit' and 'string'",
            "x.j:10: 'not' can be applied to parameter of type 'integer'",
            "x.j:11: 'and' can not take parameters of type 'boolean' and 'integer'",
            "x.j:12: '-' can be applied to parameter of type 'string'",
            "x.j:14: Can not assign expression of type 'real' to variable of type 'integer'"), check(
            "function X takes unit u, player p returns nothing",
            "    local integer a = 1 + 2 * 3 / 4 - 5",
            "    local real b = 1 + 2.0",
            "    local integer c = 1 + 2.0",
            "    local string s = \"a\" + \"b\" + null",
            "    local integer d = \"a\" - \"b\"",
            "    local boolean e = 1 < 2.0 and \"a\" < \"b\"",
            "    local boolean f = u == null or p != null or u == p or s == null",
            "    local boolean g = u == \"u\"",
            "    local boolean h = not 1",
            "    local boolean i = true and 1",
            "    local integer m = -\"a\"",
            "    local real n = -1.5 + +2",
            "    local integer o = -1.5",
            "endfunction"));
    }
}
