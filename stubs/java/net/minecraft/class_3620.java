// Stand-in for Minecraft's MapColor (intermediary class_3620): the RGB colour a block shows on maps.
package net.minecraft;

public record class_3620(int field_16011) {}
