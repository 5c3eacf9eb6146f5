// Stand-in for Minecraft's Window (intermediary class_1041): only the scaled size, 960×540 unless told otherwise.
package net.minecraft;

public class class_1041 {
    public int scaledWidth = 960;
    public int scaledHeight = 540;

    public int method_4486() { return scaledWidth; }

    public int method_4502() { return scaledHeight; }
}
