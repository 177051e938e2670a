/*
 * While zooming, finds the living, non-spectator entity along the camera's line of sight within 64
 * blocks, stopping at the first solid block, and stores it with the time it changed in shared
 * static fields; progress turns that time into a 0 to 1 fade over 0.45 seconds.
 */
package dev.fendelor;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class FocusTarget {
   public static Entity entity;
   public static long acquired;

   private FocusTarget() {}

   public static void update(float partialTick) {
      Minecraft client = Minecraft.getInstance();
      Entity found = null;
      Entity camera = client.getCameraEntity();
      if (FendeLor.isZooming() && camera != null && client.level != null) {
         Vec3 start = camera.getEyePosition(partialTick);
         Vec3 direction = camera.getViewVector(partialTick);
         Vec3 far = start.add(direction.scale(64.0));
         HitResult block = client.level.clip(new ClipContext(start, far, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, camera));
         // Squared distance limit for the entity search: 4096 when no block is hit, otherwise the
         // squared distance to the block.
         double maxDistance = block.getType() == HitResult.Type.MISS ? 64.0 * 64.0 : start.distanceToSqr(block.getLocation());
         EntityHitResult hit = ProjectileUtil.getEntityHitResult(
            camera,
            start,
            far,
            camera.getBoundingBox().expandTowards(direction.scale(64.0)).inflate(1.0),
            candidate -> !candidate.isSpectator() && candidate.isAlive(),
            maxDistance
         );
         if (hit != null) {
            found = hit.getEntity();
         }
      }

      // When not zooming, found stays null, so the target clears; the timestamp moves only when
      // the entity changes.
      if (entity != found) {
         entity = found;
         acquired = System.nanoTime();
      }
   }

   public static double progress() {
      // For example, 225 ms after the target changed this gives 0.5.
      return Math.min(1.0, Math.max(0.0, (System.nanoTime() - acquired) / 450000000.0));
   }
}
