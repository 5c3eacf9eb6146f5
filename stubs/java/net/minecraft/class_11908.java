// Stand-in for Minecraft's KeyInput (intermediary class_11908): a GLFW key code.
package net.minecraft;

public record class_11908(int key) {
    public int method_74228() { return key; }
}
