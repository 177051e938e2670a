// Stand-in of Minecraft: the pose stack handed to renderers.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
