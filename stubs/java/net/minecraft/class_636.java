// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): breaking a block as the player.
package net.minecraft;

import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.client.main.Main;

public class class_636 {
    /**
     * The client breaks the block (client block-break event), then the integrated server, if it runs, breaks it in
     * its world (server block-break event) and wears the held tool by one.
     */
    public boolean method_2899(class_2338 pos) {
        class_310 client = class_310.method_1551();
        class_2680 state = client.field_1687.method_8320(pos);
        if (!client.field_1687.method_8651(pos, false, client.field_1724)) return false;
        for (ClientPlayerBlockBreakEvents.After l : ClientPlayerBlockBreakEvents.AFTER.handlers) l.afterBlockBreak(client.field_1687, client.field_1724, pos, state);
        Main.serverBreak(pos, state);
        return true;
    }
}
