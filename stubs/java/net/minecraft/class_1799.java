// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and the damage taken.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public boolean method_7960() { return item == null || count <= 0; }

    public class_1792 method_7909() { return item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    public int method_7914() { return item == null ? 64 : item.maxCount; }

    public boolean method_31573(class_6862<class_1792> tag) { return item != null && item.tags.contains(tag.id().path()); }

    public boolean method_7963() { return item != null && item.maxDamage > 0; }

    public int method_7919() { return damage; }

    public void method_7974(int damage) { this.damage = damage; }

    public int method_7936() { return item == null ? 0 : item.maxDamage; }

    /** Wears the stack by amount; it breaks (empties) when the damage reaches its durability. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (!method_7963()) return;
        // Adds the amount directly, skipping the Unbreaking and creative checks the game makes,
        // and a break empties the whole stack where the game shrinks it by one.
        damage += amount;
        if (damage >= item.maxDamage) count = 0;
    }

    public float method_7924(class_2680 state) {
        return item != null && item.mineable != null && state.method_26204().tags.contains(item.mineable) ? item.miningSpeed : 1f;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    @Override public String toString() {
        return method_7960() ? "empty" : class_7923.field_41178.method_10221(item) + " x" + count + (damage > 0 ? " damage " + damage : "");
    }
}
