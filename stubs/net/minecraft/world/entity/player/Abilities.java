/* Stand-in for Minecraft's Abilities: the flying speed, 0.05 by default. */
package net.minecraft.world.entity.player;

public class Abilities {
  private float flyingSpeed = 0.05F;

  public void m_35943_(float flyingSpeed) {
    this.flyingSpeed = flyingSpeed;
  }

  public float getFlyingSpeed() {
    return flyingSpeed;
  }
}
