// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, main hand and messages.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    public class_1657(String name) { super(name, 20f); }

    public class_1661 method_31548() { return inventory; }

    /** The main hand is the selected hotbar slot; armour stays in the equipment map. */
    @Override public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(inventory.method_67532()) : super.method_6118(slot);
    }

    public void method_7353(class_2561 message, boolean overlay) { Main.show((overlay ? "[actionbar] " : "[chat] ") + message.getString()); }
}
