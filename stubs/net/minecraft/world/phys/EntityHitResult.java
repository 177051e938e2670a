// Stand-in of Minecraft: a ray that stopped on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(Type.ENTITY, location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
