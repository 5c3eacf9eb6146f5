// Stand-in for Minecraft's Registries (intermediary class_7923): the few blocks and items the stand-in game has.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    private static void block(String id, int mapColor, String... tags) {
        class_2248 block = field_41175.register(id, new class_2248(id, mapColor, tags));
        if (!id.equals("air")) field_41178.register(id, new class_1747(block));
    }

    private static void tool(String kind, String mineable, String tag, String... tiers) {
        int[] durability = {59, 131, 250, 1561};
        float[] speed = {2f, 4f, 6f, 8f};
        for (int i = 0; i < tiers.length; i++) {
            field_41178.register(tiers[i] + "_" + kind, new class_1792(1, durability[i], mineable, speed[i], tag));
        }
    }

    static {
        // Only these blocks and items exist, unlike the game's full registries; each block but air
        // gets a same-id block item, even water, which has none in the game.
        block("air", 0);
        block("stone", 0x707070, "mineable/pickaxe");
        block("cobblestone", 0x707070, "mineable/pickaxe");
        block("grass_block", 0x7FB238, "mineable/shovel");
        block("dirt", 0x976D4D, "mineable/shovel");
        block("sand", 0xF7E9A3, "mineable/shovel");
        block("oak_log", 0x8F7748, "logs", "mineable/axe");
        block("birch_log", 0xF7E9A3, "logs", "mineable/axe");
        block("spruce_log", 0x815631, "logs", "mineable/axe");
        block("oak_planks", 0x8F7748, "mineable/axe");
        block("oak_leaves", 0x007C00, "leaves");
        block("glass", 0xFFFFFF);
        block("coal_ore", 0x707070, "coal_ores", "mineable/pickaxe");
        block("iron_ore", 0x707070, "iron_ores", "mineable/pickaxe");
        block("gold_ore", 0x707070, "gold_ores", "mineable/pickaxe");
        block("copper_ore", 0x707070, "copper_ores", "mineable/pickaxe");
        block("diamond_ore", 0x707070, "diamond_ores", "mineable/pickaxe");
        block("redstone_ore", 0x707070, "redstone_ores", "mineable/pickaxe");
        block("lapis_ore", 0x707070, "lapis_ores", "mineable/pickaxe");
        block("emerald_ore", 0x707070, "emerald_ores", "mineable/pickaxe");
        block("water", 0x4040FF);
        block("bedrock", 0x707070);
        tool("pickaxe", "mineable/pickaxe", "pickaxes", "wooden", "stone", "iron", "diamond");
        tool("axe", "mineable/axe", "axes", "wooden", "stone", "iron", "diamond");
        tool("shovel", "mineable/shovel", "shovels", "wooden", "stone", "iron", "diamond");
        field_41178.register("stick", new class_1792(64, 0, null, 1f));
        field_41178.register("apple", new class_1792(64, 0, null, 1f));
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            // All four iron armour pieces get 165 durability, which in the game only the helmet
            // has.
            field_41178.register("iron_" + piece, new class_1792(1, 165, null, 1f));
        }
    }
}
