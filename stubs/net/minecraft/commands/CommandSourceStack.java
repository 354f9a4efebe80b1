/* Stand-in for Minecraft's CommandSourceStack: who runs a command, with its permission level. */
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
  private final int permissionLevel;
  private final Player player;

  /** The player is null for a source that is no player, such as the server console. */
  public CommandSourceStack(int permissionLevel, Player player) {
    this.permissionLevel = permissionLevel;
    this.player = player;
  }

  public boolean m_6761_(int level) {
    return permissionLevel >= level;
  }

  public Player m_81375_() throws CommandSyntaxException {
    if (player == null) {
      throw new CommandSyntaxException("A player is required to run this command here");
    }
    return player;
  }
}
