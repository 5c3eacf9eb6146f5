// Stand-in for Minecraft's Entity (intermediary class_1297): position, yaw, velocity, name and id.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public final String type;
    private final UUID uuid = UUID.randomUUID();
    public double x, y, z, vx, vy, vz;
    public float yaw;

    public class_1297(String type) { this.type = type; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return yaw; }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void method_18800(double vx, double vy, double vz) { this.vx = vx; this.vy = vy; this.vz = vz; }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /**
     * Eye height is fixed at 1.62 here for every entity, unlike Minecraft, where it depends on the
     * entity's type and pose.
     */
    public class_243 method_33571() { return new class_243(x, y + 1.62, z); }

    public class_2350 method_5735() { return class_2350.fromYaw(yaw); }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(Character.toUpperCase(type.charAt(0)) + type.substring(1).replace('_', ' ')); }

    public float method_5739(class_1297 other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** The block the crosshair is on within maxDistance, else a miss at the end of the look ray. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // Reads the client's current crosshair target instead of tracing through the world, unlike
        // Minecraft's raycast.
        class_239 target = class_310.method_1551().field_1765;
        if (target instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332 && hit.method_17784().method_1022(method_33571()) <= maxDistance) return hit;
        double rad = Math.toRadians(yaw);
        class_243 end = new class_243(x - Math.sin(rad) * maxDistance, y + 1.62, z + Math.cos(rad) * maxDistance);
        return new class_3965(end, class_2350.fromYaw(yaw + 180), new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350)), true);
    }
}
