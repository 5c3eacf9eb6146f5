// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health and equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Health and max health are plain fields here, unlike the game's tracked data and attribute.
 */
public class class_1309 extends class_1297 {
    public float health, maxHealth;
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(String type, float maxHealth) {
        super(type);
        this.health = this.maxHealth = maxHealth;
    }

    public float method_6032() { return health; }

    public float method_6063() { return maxHealth; }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
}
