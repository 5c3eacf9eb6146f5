// Stand-in for Minecraft's Camera (intermediary class_4184): it sits at the player's eyes; mixins may move it.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_4184 {
    public class_243 method_19326() { return Main.hook("method_19326", () -> class_310.method_1551().field_1724.method_33571()); }
}
