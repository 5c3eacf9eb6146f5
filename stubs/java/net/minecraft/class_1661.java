// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, 0-8 the hotbar, and the selected slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    private int selected;

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    public int method_67532() { return selected; }

    public void method_61496(int slot) { selected = slot; }

    public class_1799 method_5438(int slot) { return slots[slot]; }

    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    public int method_5439() { return slots.length; }
}
