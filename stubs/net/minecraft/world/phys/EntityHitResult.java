// Stand-in of Minecraft: the entity a ray stopped on.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity getEntity) {
}
