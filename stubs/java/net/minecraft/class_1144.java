// Stand-in for Minecraft's SoundManager (intermediary class_1144): sounds are recorded (printed), not played.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_1144 {
    public void method_4873(class_1109 sound) { Main.show("[sound] " + sound.sound().id()); }
}
