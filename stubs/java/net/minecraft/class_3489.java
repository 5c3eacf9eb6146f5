// Stand-in for Minecraft's ItemTags (intermediary class_3489): pickaxes and axes.
package net.minecraft;

public class class_3489 {
    public static final class_6862<class_1792> field_42614 = class_6862.of("pickaxes");
    public static final class_6862<class_1792> field_42612 = class_6862.of("axes");
}
