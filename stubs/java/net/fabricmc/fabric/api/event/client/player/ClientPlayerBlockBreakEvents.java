// Stand-in for Fabric API's ClientPlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class ClientPlayerBlockBreakEvents {
    /**
     * A plain list here; Fabric API's events also have invoker().
     */
    public static final Event<After> AFTER = new Event<>();

    @FunctionalInterface
    public interface After { void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state); }
}
