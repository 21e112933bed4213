/*
 * Runs the syntax analyzer over a fixed set of script files from the command line and prints each
 * message it reports to standard output. One analyzer first takes in two library scripts as its
 * environment, and then every AI script in the list is checked against that environment. A second,
 * separate analyzer then loads a different pair of libraries and prints the messages for the last
 * one. Any exception ends the whole run, because main declares throws Exception; this covers a
 * missing file or a parser failure, which the analyzer throws as IOException.
 */
import jass.api.SyntaxAnalyzer;

import java.io.FileInputStream;
import java.util.Iterator;

public class Test 
{
  /**
   * Paths are relative to the working directory. If a file is absent, FileInputStream throws
   * FileNotFoundException, and that exception escapes main.
   */
  static String common_j = "blizzard/common.j";
  static String common_ai = "blizzard/common.ai";
  static String blizzard_j = "blizzard/Blizzard.j";

  /**
   * Each entry is checked on its own against the environment built from the first two library
   * scripts. An empty array would just skip the check loop.
   */
  static String[] good_ai = {"blizzard/SleepForever.ai",
							 "blizzard/elf.ai",
							 "blizzard/h02_purple.ai",
							 "blizzard/h02_red.ai",
							 "blizzard/h04_green.ai",
							 "blizzard/h04_orange.ai",
							 "blizzard/h05_green.ai",
							 "blizzard/h05_orange.ai",
							 "blizzard/h05_purple.ai",
							 "blizzard/h06_green.ai",
							 "blizzard/h06_purple.ai",
							 "blizzard/h07_aqua.ai",
							 "blizzard/h07_gray.ai",
							 "blizzard/h07_green.ai",
							 "blizzard/h07_orange.ai",
							 "blizzard/h07_purple.ai",
							 "blizzard/h09_green.ai",
							 "blizzard/h09_orange.ai",
							 "blizzard/h09_purple.ai",
							 "blizzard/h09_teal.ai",
							 "blizzard/h09_yellow.ai",
							 "blizzard/human.ai",
							 "blizzard/islandtest.ai",
							 "blizzard/n01_gray.ai",
							 "blizzard/n01_harvest.ai",
							 "blizzard/n01_horcs.ai",
							 "blizzard/n01_light_blue.ai",
							 "blizzard/n01_lightblue.ai",
							 "blizzard/n01_pink.ai",
							 "blizzard/n01_purple.ai",
							 "blizzard/n01_red.ai",
							 "blizzard/n01_yellow.ai",
							 "blizzard/n02_pink.ai",
							 "blizzard/n02_yellow.ai",
							 "blizzard/n03_green.ai",
							 "blizzard/n03_orange.ai",
							 "blizzard/n03_owlbears.ai",
							 "blizzard/n03_purple.ai",
							 "blizzard/n03_red.ai",
							 "blizzard/n04_brown.ai",
							 "blizzard/n04_green.ai",
							 "blizzard/n04_grey.ai",
							 "blizzard/n04_light_blue.ai",
							 "blizzard/n04_lightblue.ai",
							 "blizzard/n04_pink.ai",
							 "blizzard/n04_purple.ai",
							 "blizzard/n04_red.ai",
							 "blizzard/n04_teal.ai",
							 "blizzard/n06_brown.ai",
							 "blizzard/n06_green.ai",
							 "blizzard/n06_orange.ai",
							 "blizzard/n06_red.ai",
							 "blizzard/n06_tich.ai",
							 "blizzard/n07_lightblue.ai",
							 "blizzard/n07_rainbow.ai",
							 "blizzard/n07_red.ai",
							 "blizzard/n08_Light_Blue.ai",
							 "blizzard/n08_gray.ai",
							 "blizzard/n08_green.ai",
							 "blizzard/n08_lightblue.ai",
							 "blizzard/n08_orange.ai",
							 "blizzard/n08_purple.ai",
							 "blizzard/n08_red.ai",
							 "blizzard/n08_yellow.ai",
							 "blizzard/o03_blue.ai",
							 "blizzard/o03_forestgreen.ai",
							 "blizzard/o03_gray.ai",
							 "blizzard/o03_grom.ai",
							 "blizzard/o03_lightblue.ai",
							 "blizzard/o04_blue.ai",
							 "blizzard/o04_darkgreen.ai",
							 "blizzard/o04_lightblue.ai",
							 "blizzard/o04_purple.ai",
							 "blizzard/o04_teal.ai",
							 "blizzard/o05_blue.ai",
							 "blizzard/o05_brown.ai",
							 "blizzard/o05_darkgreen.ai",
							 "blizzard/o05_lightblue.ai",
							 "blizzard/o05_red.ai",
							 "blizzard/o05_teal.ai",
							 "blizzard/o05_yellow.ai",
							 "blizzard/o06_blue.ai",
							 "blizzard/o06_lightblue.ai",
							 "blizzard/o08_Jaina.ai",
							 "blizzard/o08_VsJaina.ai",
							 "blizzard/o08_VsPlayer.ai",
							 "blizzard/o08_darkgreen.ai",
							 "blizzard/o08_green.ai",
							 "blizzard/o08_purple.ai",
							 "blizzard/o08_yellow.ai",
							 "blizzard/orc.ai",
							 "blizzard/u02_blue.ai",
							 "blizzard/u02_teal.ai",
							 "blizzard/u03_blue.ai",
							 "blizzard/u03_brown.ai",
							 "blizzard/u03_gray.ai",
							 "blizzard/u03_green.ai",
							 "blizzard/u03_light_blue.ai",
							 "blizzard/u03_orange.ai",
							 "blizzard/u03_teal.ai",
							 "blizzard/u03_yellow.ai",
							 "blizzard/u04_brown.ai",
							 "blizzard/u04_darkgreen.ai",
							 "blizzard/u04_lightblue.ai",
							 "blizzard/u04b_brown.ai",
							 "blizzard/u04b_darkgreen.ai",
							 "blizzard/u04b_gray.ai",
							 "blizzard/u04b_lightblue.ai",
							 "blizzard/u05_blue.ai",
							 "blizzard/u05_brown.ai",
							 "blizzard/u05_teal.ai",
							 "blizzard/u05a_blue.ai",
							 "blizzard/u05a_brown.ai",
							 "blizzard/u05a_teal.ai",
							 "blizzard/u05b_brown.ai",
							 "blizzard/u05b_gray.ai",
							 "blizzard/u05b_teal.ai",
							 "blizzard/u06_blue.ai",
							 "blizzard/u06_brown.ai",
							 "blizzard/u06_light_blue.ai",
							 "blizzard/u06_orange.ai",
							 "blizzard/u06_red.ai",
							 "blizzard/u07_orange.ai",
							 "blizzard/u07_purple.ai",
							 "blizzard/u07_yellow.ai",
							 "blizzard/u08_blue.ai",
							 "blizzard/u08_red.ai",
							 "blizzard/u08_teal.ai",
							 "blizzard/undead.ai"};



  public static void main(String argv[]) throws Exception
  {
	SyntaxAnalyzer analyzer = new SyntaxAnalyzer();
	// One variable holds every returned iterator. Each load or check replaces it, so only the
	// iterator assigned just before a print loop is ever read.
	Iterator i=null;

	//Load common.j and common.ai as libraries
	System.out.println(">>> Loading ai...");
	// The stream is closed only after load returns, and load lexes, parses and type-checks the
	// whole stream inside that call. Passing true keeps the environment built from the file even
	// when it reports type errors, so later scripts still see its declarations.
	try(FileInputStream common_j_fs = new FileInputStream(common_j))
	  {
	i = analyzer.load(common_j, common_j_fs, true);
	  }
	try(FileInputStream common_ai_fs = new FileInputStream(common_ai))
	  {
	i = analyzer.load(common_ai, common_ai_fs, true);
	  }


	//Now check against all good ai scripts
	//No errors should occur
	for(int n=0; n<good_ai.length; n++)
	  {
		System.out.println(">>> checking: " + good_ai[n]);
		// check type-checks on a clone of the environment and never stores the result, so scripts
		// in this loop cannot affect one another. A new analyzer defaults to the AI type, so the
		// nonstandard flag passed on here is false.
		try(FileInputStream fs = new FileInputStream(good_ai[n]))
		  {
		i = analyzer.check(good_ai[n], fs);
		  }
		while(i.hasNext()) System.out.println(i.next());
	  }



	//Now load common.j and Blizzard.j into a fresh analyzer
	//and print the errors reported for Blizzard.j
	System.out.println(">>> Loading blizzard...");
	// A new analyzer starts with an empty environment, so Blizzard.j is checked against common.j
	// only and sees none of the declarations from common.ai.
	SyntaxAnalyzer s = new SyntaxAnalyzer();
	try(FileInputStream common_j_fs2 = new FileInputStream(common_j))
	  {
	i = s.load(common_j, common_j_fs2, true);
	  }
	try(FileInputStream blizzard_j_fs = new FileInputStream(blizzard_j))
	  {
	i = s.load(blizzard_j, blizzard_j_fs, true);
	  }

	while(i.hasNext()) System.out.println(i.next());


  }

}
