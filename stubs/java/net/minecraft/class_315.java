// Stand-in for Minecraft's GameOptions (intermediary class_315): the movement, attack and use bindings, gamma, field of view and volume.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304("key.forward", 87, class_304.class_11900.field_62556);
    public final class_304 field_1881 = new class_304("key.back", 83, class_304.class_11900.field_62556);
    public final class_304 field_1903 = new class_304("key.jump", 32, class_304.class_11900.field_62556);
    public final class_304 field_1832 = new class_304("key.sneak", 340, class_304.class_11900.field_62556);
    public final class_304 field_1886 = new class_304("key.attack", class_304.MOUSE_LEFT, class_304.class_11900.field_62556);
    public final class_304 field_1904 = new class_304("key.use", class_304.MOUSE_RIGHT, class_304.class_11900.field_62556);
    /** Every binding the game knows, the mod's included once registered. */
    public final List<class_304> allKeys = new ArrayList<>(List.of(field_1894, field_1881, field_1903, field_1832, field_1886, field_1904));
    private final class_7172<Double> gamma = new class_7172<>(1.0);
    private final class_7172<Integer> fov = new class_7172<>(70);
    public float masterVolume = 1.0f;

    public class_7172<Double> method_42473() { return gamma; }

    public class_7172<Integer> method_41808() { return fov; }

    public float method_1630(class_3419 category) { return masterVolume; }
}
