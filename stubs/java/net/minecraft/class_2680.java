// Stand-in for Minecraft's BlockState (intermediary class_2680): a block's single state.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag.id().path()); }

    /**
     * Only the path air counts here, not cave_air or void_air.
     */
    public boolean method_26215() { return block.id.path().equals("air"); }

    public class_3620 method_26205(class_1937 world, class_2338 pos) { return block.mapColor; }
}
