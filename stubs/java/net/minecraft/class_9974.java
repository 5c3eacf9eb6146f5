// Stand-in for Minecraft's VertexRendering (intermediary class_9974): a box outline is printed in world coordinates
// (the matrix stack's translation plus the camera position) instead of being drawn.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_9974 {
    private static String n(double v) { return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.2f", v); }

    public static void method_62295(class_4587 matrices, class_4588 consumer, class_238 box, float r, float g, float b, float a) {
        double[] t = matrices.translation();
        class_243 cam = class_310.method_1551().field_1773.method_19418().method_19326();
        double x = t[0] + cam.field_1352, y = t[1] + cam.field_1351, z = t[2] + cam.field_1350;
        Main.show("[outline] " + n(box.field_1323 + x) + " " + n(box.field_1322 + y) + " " + n(box.field_1321 + z) + " "
            + n(box.field_1320 + x) + " " + n(box.field_1325 + y) + " " + n(box.field_1324 + z));
    }
}
