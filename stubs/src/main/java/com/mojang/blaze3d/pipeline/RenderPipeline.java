// Stand-in of the game's RenderPipeline: names how a draw is made.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
