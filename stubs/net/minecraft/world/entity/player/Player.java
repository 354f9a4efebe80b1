/* Stand-in for Minecraft's Player: its abilities, and what it last sent of them to its client. */
package net.minecraft.world.entity.player;

public class Player {
  private final Abilities abilities = new Abilities();
  public Float sentFlyingSpeed;

  public Abilities m_150110_() {
    return abilities;
  }

  public void m_6885_() {
    // This stub stores the speed and prints it, in place of the packet that the game sends to the
    // client.
    sentFlyingSpeed = abilities.getFlyingSpeed();
    System.out.println("abilities sent to the client: flying speed " + sentFlyingSpeed);
  }
}
