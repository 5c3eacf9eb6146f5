// Stand-in for Minecraft's Registry (intermediary class_2378): ids to entries and back.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public <V extends T> V register(String id, V entry) {
        byId.put(class_2960.of(id), entry);
        ids.put(entry, class_2960.of(id));
        return entry;
    }

    public class_2960 method_10221(T entry) { return ids.get(entry); }

    public T method_10223(class_2960 id) {
        T entry = byId.get(id);
        // Throws on unknown ids, while the game's lookup gives null or a default.
        if (entry == null) throw new IllegalArgumentException("unknown id " + id);
        return entry;
    }
}
