// Stand-in for Minecraft's GameRenderer (intermediary class_757): the camera and the field of view it renders with.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return Main.hook("method_3196", () -> (float) (int) class_310.method_1551().field_1690.method_41808().method_41753());
    }
}
