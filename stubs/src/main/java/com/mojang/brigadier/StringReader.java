// Stand-in for Brigadier's StringReader: a cursor over one piece of command input.
package com.mojang.brigadier;

public class StringReader {
 private final String string; private int cursor;

 public StringReader(String string) { this.string = string; }
 public boolean canRead() { return cursor < string.length(); }
 public char peek() { return string.charAt(cursor); }
 public void skip() { cursor++; }
 public int getCursor() { return cursor; }
 public String readUnquotedString() {
  int start = cursor;
  while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) skip();
  return string.substring(start, cursor);
 }
}
