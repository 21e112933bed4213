/* The JASS lexer: gives JassParser one token per keyword, operator, name, constant and line end. */

package jass.syntax;

import java_cup.runtime.Symbol;

%%

%class JassLexer
%public
%cupsym JassSym
%cup
%line
%unicode

%{
  private StringSymbol filename;

  public JassLexer(java.io.InputStream in) {
    this(new java.io.InputStreamReader(in));
  }

  public void setFilename(String name) {
    filename = (StringSymbol) AbstractTable.stringtable.addString(name);
  }

  public StringSymbol getFilename() {
    return filename;
  }

  /** The 1-based line of the token scanned last. */
  public int getLineno() {
    return yyline + 1;
  }

  /** A token whose value is its own text, so a syntax error can name it. */
  private Symbol token(int kind) {
    return new Symbol(kind, yytext());
  }
%}

Digit    = [0-9]
Hex      = [0-9a-fA-F]
Id       = [a-zA-Z][a-zA-Z0-9_]*

%%

"type"        { return token(JassSym.TYPE); }
"extends"     { return token(JassSym.EXTENDS); }
"globals"     { return token(JassSym.GLOBALS); }
"endglobals"  { return token(JassSym.ENDGLOBALS); }
"constant"    { return token(JassSym.CONSTANT); }
"native"      { return token(JassSym.NATIVE); }
"takes"       { return token(JassSym.TAKES); }
"returns"     { return token(JassSym.RETURNS); }
"nothing"     { return token(JassSym.NOTHING); }
"function"    { return token(JassSym.FUNCTION); }
"endfunction" { return token(JassSym.ENDFUNCTION); }
"local"       { return token(JassSym.LOCAL); }
"array"       { return token(JassSym.ARRAY); }
"set"         { return token(JassSym.SET); }
"call"        { return token(JassSym.CALL); }
"if"          { return token(JassSym.IF); }
"then"        { return token(JassSym.THEN); }
"else"        { return token(JassSym.ELSE); }
"elseif"      { return token(JassSym.ELSEIF); }
"endif"       { return token(JassSym.ENDIF); }
"loop"        { return token(JassSym.LOOP); }
"endloop"     { return token(JassSym.ENDLOOP); }
"exitwhen"    { return token(JassSym.EXITWHEN); }
"return"      { return token(JassSym.RETURN); }
"debug"       { return token(JassSym.DEBUG); }
"null"        { return token(JassSym.NULL); }
"code"        { return token(JassSym.CODE); }
"handle"      { return token(JassSym.HANDLE); }
"integer"     { return token(JassSym.INTEGER); }
"real"        { return token(JassSym.REAL); }
"boolean"     { return token(JassSym.BOOLEAN); }
"string"      { return token(JassSym.STRING); }
"and"         { return token(JassSym.AND); }
"or"          { return token(JassSym.OR); }
"not"         { return token(JassSym.NOT); }
"true" | "false" { return new Symbol(JassSym.BOOL_CONST, new BoolSymbol(yytext())); }

"=="          { return token(JassSym.EQ); }
"!="          { return token(JassSym.NEQ); }
"<="          { return token(JassSym.LE); }
">="          { return token(JassSym.GE); }
"<"           { return token(JassSym.LT); }
">"           { return token(JassSym.GT); }
"="           { return token(JassSym.ASSIGN); }
","           { return token(JassSym.COMMA); }
"("           { return token(JassSym.LPAREN); }
")"           { return token(JassSym.RPAREN); }
"["           { return token(JassSym.LBRACKET); }
"]"           { return token(JassSym.RBRACKET); }
"+"           { return token(JassSym.PLUS); }
"-"           { return token(JassSym.MINUS); }
"*"           { return token(JassSym.TIMES); }
"/"           { return token(JassSym.DIV); }

{Id}          { return new Symbol(JassSym.ID, AbstractTable.idtable.addString(yytext())); }

/* decimal, octal, hex and a character code in single quotes */
[1-9]{Digit}* | 0[0-7]* | 0[xX]{Hex}+ | "$"{Hex}+ | "'" [^'\r\n]+ "'"
              { return new Symbol(JassSym.INT_CONST, new IntSymbol(yytext())); }

{Digit}+ "." {Digit}* | "." {Digit}+
              { return new Symbol(JassSym.REAL_CONST, new RealSymbol(yytext())); }

\" ([^\"\\] | \\ [^])* \"
              { return new Symbol(JassSym.STR_CONST,
                    AbstractTable.stringtable.addString(yytext().substring(1, yylength() - 1))); }

\r\n | \r | \n { return token(JassSym.NEWLINE); }

[ \t\f]+      { }
"//" [^\r\n]* { }

/* a character no token starts with: no rule takes it, so the parser reports it */
[^]           { return token(JassSym.BADCHAR); }
