/*
 * Eases a scale exponentially toward a target each time update gets the target and a nanosecond
 * clock; reset returns to 1 and restarts timing.
 */
package dev.fendelor;

public final class ZoomTransition {
   private double scale = 1;
   private long lastTime;

   public double update(double target, long now) {
      if (lastTime == 0) {
         lastTime = now;
         return scale;
      }

      double seconds = Math.max(0.0, Math.min(0.100, (now - lastTime) / 1e9));
      lastTime = now;
      // Steps are capped at 0.1 s, so one step from 1 toward 0.25 reaches about 0.48.
      scale += (target - scale) * (1.0 - Math.exp(-12.0 * seconds));
      if (Math.abs(target - scale) < 0.0001) {
         scale = target;
      }
      return scale;
   }

   public void reset() {
      scale = 1;
      lastTime = 0;
   }

   public double scale() {
      return scale;
   }
}
