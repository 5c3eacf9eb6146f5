// Stand-in for Fabric API's KeyBindingHelper: adds a binding to the game's options, refusing a second of one name.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        var keys = class_310.method_1551().field_1690.allKeys;
        for (class_304 k : keys) if (k.name.equals(binding.name)) throw new IllegalArgumentException("key binding registered twice: " + binding.name);
        keys.add(binding);
        return binding;
    }
}
