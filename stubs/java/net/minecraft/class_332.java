// Stand-in for Minecraft's DrawContext (intermediary class_332): paints fills, text, items and textures into a
// java.awt image of the scaled window, through JOML's 2D matrix stack and an optional scissor.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class class_332 {
    /** Every text painted since the host's last screenshot began, as the player reads it. */
    public static final List<String> TEXTS = new ArrayList<>();
    private final Graphics2D g;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) {
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    private Graphics2D apply() {
        Matrix3x2f m = matrices;
        g.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        return g;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        apply().setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        String plain = class_327.strip(text);
        TEXTS.add(plain);
        if (shadow) {
            apply().setColor(new Color(0x3F3F3F));
            g.drawString(plain, x + 1, y + 9);
        }
        apply().setColor(new Color(color | 0xFF000000, true));
        g.drawString(plain, x, y + 8);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) { method_51433(font, text, x, y, color, true); }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    /** An item is drawn as a square of a colour taken from its id, with its first letter. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        String id = class_7923.field_41178.method_10221(stack.method_7909()).path();
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | (id.hashCode() & 0x7F7F7F) + 0x404040);
        method_51433(null, id.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        try (InputStream in = class_332.class.getResourceAsStream("/assets/" + texture.namespace() + "/" + texture.path())) {
            // Scales the whole image into the rectangle and ignores u, v and the texture size,
            // which the game uses to pick a region.
            apply().drawImage(ImageIO.read(in), x, y, width, height, null);
        } catch (Exception e) {
            method_25294(x, y, x + width, y + height, 0xFFF800F8);
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        g.setTransform(new AffineTransform());
        // Replaces any clip outright, while the game's scissor stack intersects each new region
        // with the one before.
        g.setClip(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    public void method_44380() {
        g.setTransform(new AffineTransform());
        // Clears all clipping, where the game pops only one nested level.
        g.setClip(null);
    }
}
