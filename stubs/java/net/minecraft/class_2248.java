// Stand-in for Minecraft's Block (intermediary class_2248): id, tags (ore, log, leaves, mineable), map colour, one state.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    public final class_2960 id;
    public final Set<String> tags;
    public final class_3620 mapColor;
    private final class_2680 state = new class_2680(this);

    public class_2248(String id, int mapColor, String... tags) {
        this.id = class_2960.of(id);
        this.mapColor = new class_3620(mapColor);
        this.tags = Set.of(tags);
    }

    public class_2680 method_9564() { return state; }

    /** The English name: oak_log gives "Oak Log". */
    public class_2561 method_9518() {
        StringBuilder name = new StringBuilder();
        for (String word : id.path().split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return class_2561.method_43470(name.toString());
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
