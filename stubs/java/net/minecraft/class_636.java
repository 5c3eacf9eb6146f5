// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): breaking a block as the player.
package net.minecraft;

import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;

public class class_636 {
    /** The client breaks the block in its world and fires the client block-break event. */
    public boolean method_2899(class_2338 pos) {
        class_310 client = class_310.method_1551();
        class_2680 state = client.field_1687.method_8320(pos);
        if (!client.field_1687.method_8651(pos, false, client.field_1724)) return false;
        for (ClientPlayerBlockBreakEvents.After l : ClientPlayerBlockBreakEvents.AFTER.handlers) l.afterBlockBreak(client.field_1687, client.field_1724, pos, state);
        return true;
    }
}
