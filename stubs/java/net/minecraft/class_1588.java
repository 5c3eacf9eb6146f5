// Stand-in for Minecraft's HostileEntity (intermediary class_1588).
package net.minecraft;

public class class_1588 extends class_1309 {
    public class_1588(String type, float maxHealth) { super(type, maxHealth); }
}
