// Stand-in for Minecraft's Screen (intermediary class_437): size, client and input handlers with the game's defaults.
package net.minecraft;

public class class_437 {
    protected final class_2561 title;
    public int field_22789, field_22790;
    public class_310 field_22787;
    public class_327 field_22793;

    protected class_437(class_2561 title) { this.title = title; }

    /** Called by the client when the screen is opened or resized. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }

    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25401(double x, double y, double horizontal, double vertical) { return false; }

    /**
     * Handles only Escape (256), while the game's screen also moves focus with Tab and the arrow
     * keys.
     */
    public boolean method_25404(class_11908 input) {
        if (input.method_74228() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25422() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public class_2561 method_25440() { return title; }
}
