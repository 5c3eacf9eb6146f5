// Stand-in for Minecraft's BlockTags (intermediary class_3481): logs, leaves and the ore tags.
package net.minecraft;

public class class_3481 {
    public static final class_6862<class_2248> field_15475 = class_6862.of("logs");
    public static final class_6862<class_2248> field_15503 = class_6862.of("leaves");
    public static final class_6862<class_2248> field_29193 = class_6862.of("coal_ores");
    public static final class_6862<class_2248> field_28988 = class_6862.of("iron_ores");
    public static final class_6862<class_2248> field_23062 = class_6862.of("gold_ores");
    public static final class_6862<class_2248> field_28989 = class_6862.of("diamond_ores");
    public static final class_6862<class_2248> field_28990 = class_6862.of("redstone_ores");
    public static final class_6862<class_2248> field_28991 = class_6862.of("lapis_ores");
    public static final class_6862<class_2248> field_29194 = class_6862.of("emerald_ores");
    public static final class_6862<class_2248> field_29195 = class_6862.of("copper_ores");
}
