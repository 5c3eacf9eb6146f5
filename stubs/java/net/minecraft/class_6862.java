// Stand-in for Minecraft's TagKey (intermediary class_6862): the id of a block or item tag.
package net.minecraft;

public record class_6862<T>(class_2960 id) {
    public static <T> class_6862<T> of(String id) { return new class_6862<>(class_2960.of(id)); }
}
