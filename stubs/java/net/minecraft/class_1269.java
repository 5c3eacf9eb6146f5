// Stand-in for Minecraft's ActionResult (intermediary class_1269).
package net.minecraft;

public record class_1269(String name) {
    public static final class_1269 field_5811 = new class_1269("pass");
    public static final class_1269 field_5812 = new class_1269("success");
}
