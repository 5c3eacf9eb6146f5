// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the UI click.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15015 = new class_3414(class_2960.of("ui.button.click"));
}
