// Stand-in for Minecraft's Item (intermediary class_1792): stack size, durability, tags and, for tools, the blocks they mine fast.
package net.minecraft;

import java.util.Set;

public class class_1792 {
    public final int maxCount, maxDamage;
    public final Set<String> tags;
    /** The block tag this tool mines at miningSpeed, or null. */
    public final String mineable;
    public final float miningSpeed;

    public class_1792(int maxCount, int maxDamage, String mineable, float miningSpeed, String... tags) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.mineable = mineable;
        this.miningSpeed = miningSpeed;
        this.tags = Set.of(tags);
    }
}
