// Stand-in for Minecraft's Heightmap (intermediary class_2902): only its type.
package net.minecraft;

public class class_2902 {
    /** Stand-in for Heightmap.Type. */
    public enum class_2903 { field_13202 }
}
