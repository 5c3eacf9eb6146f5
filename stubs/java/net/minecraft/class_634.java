// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the player list of a local game,
// where the integrated server answers at once.
package net.minecraft;

import java.util.UUID;

public class class_634 {
    public class_640 method_2871(UUID uuid) {
        class_1657 player = class_310.method_1551().field_1724;
        return player != null && player.method_5667().equals(uuid) ? new class_640(0) : null;
    }
}
