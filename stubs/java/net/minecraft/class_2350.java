// Stand-in for Minecraft's Direction (intermediary class_2350): down, up, north, south, west, east.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String id;
    public final int dx, dy, dz;

    class_2350(String id, int dx, int dy, int dz) { this.id = id; this.dx = dx; this.dy = dy; this.dz = dz; }

    public String method_10151() { return id; }

    public static class_2350 byName(String id) {
        for (class_2350 d : values()) if (d.id.equals(id)) return d;
        throw new IllegalArgumentException("no side " + id);
    }

    /** The horizontal side a yaw in degrees faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 fromYaw(double yaw) {
        return new class_2350[]{field_11035, field_11039, field_11043, field_11034}[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }
}
