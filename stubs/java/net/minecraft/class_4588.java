// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): a buffer the stand-in never fills.
package net.minecraft;

public interface class_4588 {}
