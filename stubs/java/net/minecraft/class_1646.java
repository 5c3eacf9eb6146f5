// Stand-in for Minecraft's VillagerEntity (intermediary class_1646).
package net.minecraft;

public class class_1646 extends class_1309 {
    public class_1646(String type, float maxHealth) { super(type, maxHealth); }
}
