// Stand-in for Minecraft's InputUtil (intermediary class_3675): the raw keyboard state the host keeps.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3675 {
    public static final Set<Integer> HELD = new HashSet<>();

    public static boolean method_15987(class_1041 window, int key) { return HELD.contains(key); }
}
