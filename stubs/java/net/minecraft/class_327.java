// Stand-in for Minecraft's TextRenderer (intermediary class_327): 6 px a character, formatting codes take no room.
package net.minecraft;

public class class_327 {
    public static String strip(String text) { return text.replaceAll("§.", ""); }

    public int method_1727(String text) { return strip(text).length() * 6; }
}
