// Stand-in for the game's RenderPipeline: a name only, since the stand-in DrawContext paints without shaders.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
