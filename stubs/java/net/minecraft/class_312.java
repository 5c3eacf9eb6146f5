// Stand-in for Minecraft's Mouse (intermediary class_312): which buttons are held.
package net.minecraft;

public class class_312 {
    public boolean left, right;

    public boolean method_1608() { return left; }

    public boolean method_1609() { return right; }
}
