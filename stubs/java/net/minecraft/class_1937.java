// Stand-in for Minecraft's World (intermediary class_1937): the flat world (stone to y 63, grass at 64, sea level 63)
// whose changed blocks and entities the client and server worlds share, and the time of day.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import net.minecraft.client.main.Main;

public class class_1937 {
    public static final Map<class_2338, class_2680> CHANGED = new HashMap<>();
    public static final List<class_1297> ENTITIES = new ArrayList<>();
    public static long time;
    private final boolean client;

    public class_1937(boolean client) { this.client = client; }

    public boolean method_8608() { return client; }

    private static class_2680 of(String id) { return class_7923.field_41175.method_10223(class_2960.of(id)).method_9564(); }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = CHANGED.get(pos);
        if (state != null) return state;
        int y = pos.method_10264();
        return of(y > 64 || y < -64 ? "air" : y == 64 ? "grass_block" : y == -64 ? "bedrock" : "stone");
    }

    public void method_8501(class_2338 pos, class_2680 state) { CHANGED.put(pos, state); }

    /** Breaks the block at pos: it becomes air, and the break is printed. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        method_8501(pos, of("air"));
        Main.show("[break] " + pos + " " + state.method_26204().id.path());
        return true;
    }

    public long method_8532() { return time; }

    public int method_8615() { return 63; }

    public int method_31607() { return -64; }

    /** One above the highest non-air block of the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = 64;
        for (Map.Entry<class_2338, class_2680> e : CHANGED.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == x && p.method_10260() == z && p.method_10264() > top && !e.getValue().method_26215()) top = p.method_10264();
        }
        while (method_8320(new class_2338(x, top, z)).method_26215() && top > -64) top--;
        return top + 1;
    }

    public Iterable<class_1297> method_18112() { return ENTITIES; }
}
