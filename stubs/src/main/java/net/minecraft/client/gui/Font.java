// Stand-in for Minecraft's Font: every character is 6 pixels wide, lines are 9 high; § formatting codes take no room.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final int lineHeight = 9;

    public int m_92895_(String text) { String plain = plain(text); return plain.codePointCount(0, plain.length()) * 6; }
    public static String plain(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '§') i++; else out.append(text.charAt(i));
        return out.toString();
    }
    /**
     * A helper absent from Minecraft's Font; it breaks only at spaces, so a word wider than
     * maxWidth stays whole on its line.
     */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && m_92895_(line + " " + word) > maxWidth) { lines.add(line.toString()); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
