// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client's player, world, options, screen,
// crosshair target and the parts the mod reaches through it.
package net.minecraft;

import java.io.File;
import net.minecraft.client.main.Main;

public class class_310 {
    private static class_310 instance;
    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    public final class_636 field_1761 = new class_636();
    public final class_757 field_1773 = new class_757();
    public final class_1937 field_1687 = new class_1937(true);
    public final class_1657 field_1724 = new class_1657("player");
    public class_437 field_1755;
    public class_239 field_1765;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_634 networkHandler = new class_634();

    public class_310(File runDirectory) {
        field_1697 = runDirectory;
        field_1724.method_5814(0, 65, 0);
        field_1765 = new class_3965(new class_243(0, 65, 0), class_2350.field_11036, new class_2338(0, 65, 0), true);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
        Main.show("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public class_1041 method_22683() { return window; }

    /** The host draws a frame only on request, so it reports the game's default frame-rate limit. */
    public int method_47599() { return 60; }

    public class_634 method_1562() { return networkHandler; }

    public class_1144 method_1483() { return soundManager; }
}
