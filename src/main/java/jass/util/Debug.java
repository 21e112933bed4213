/*
 * Writes debug text to standard error, with tag-keyed switches kept in shared static state. Most
 * print routines ignore their tag argument; only printtagln and printtag put "tag: " before the
 * text. turnOn and turnOff add and remove tags in a table and keep a flag that is false only after
 * the last tag is removed.
 */
package jass.util;

import java.util.Hashtable;

public class Debug {
  //
  //   debugging printing routines
  //

  public static final String tag_class(String tag) {
    // Returns the text before the first dot, so "Semant.check" gives "Semant"; a tag with no dot
    // comes back whole.
    int i = tag.indexOf('.');
    if (i == -1) {
      return tag;
    } else {
      return tag.substring(0, i);
    }
  }

  public static final void println(String pstring) {
    _println(pstring);
  }

  public static final void println(String tag, String pstring) {
    _println(pstring);
  }

  public static final void printtagln(String tag, String pstring) {
    StringBuffer tmp = new StringBuffer(tag);
    tmp.append(": ");
    tmp.append(pstring);
    _println(tmp.toString());
  }

  private static final void _println(String pstring) {
    System.err.println(pstring);
  }

  public static final void print(String tag, String pstring) {
    System.err.print(pstring);
  }

  public static final void print(String pstring) {
    System.err.print(pstring);
  }

  public static final void print(String tag, char c) {
    System.err.print(c);
  }

  public static final void printtag(String tag, String pstring) {
    System.err.print(tag + ": " + pstring);
  }

  public static final void turnOn(String tag) {
    if (!_on) {
      _on = true;
    }
    // The tag is both key and value, so turning the same tag on twice still leaves one entry.
    _tags.put(tag, tag);
  }

  public static final void turnOff(String tag) {
    _tags.remove(tag);
    // One turnOff of a tag removes it even if it was turned on several times.
    if (_tags.size() == 0) {
      _on = false;
    }
  }

  /**
   * Starts true even though no tag has been turned on yet.
   */
  private static boolean _on = true;
  private static final Hashtable _tags = new Hashtable();
  private static final boolean print_thread_name = false;
}
