// Stand-in for Minecraft's WolfEntity (intermediary class_1493).
package net.minecraft;

public class class_1493 extends class_1429 {
    public class_1493(String type, float maxHealth) { super(type, maxHealth); }
}
