// Stand-in for Minecraft's KeyBinding (intermediary class_304): a named binding on one key, held state and press count.
package net.minecraft;

public class class_304 {
    /** Codes the host gives the mouse buttons, so the attack and use bindings can sit on them. */
    public static final int MOUSE_LEFT = -100, MOUSE_RIGHT = -99;

    public final String name;
    public int key;
    private boolean pressed;
    private int timesPressed;

    public class_304(String name, int key, class_11900 category) {
        this.name = name;
        this.key = key;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() { return pressed; }

    public void setPressed(boolean down) {
        if (down && !pressed) timesPressed++;
        pressed = down;
    }

    /** Stand-in for KeyBinding.Category. */
    public static class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
