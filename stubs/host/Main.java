/*
 * The host's part, as the game does it: constructs the mod class named on the command line, fires the setup
 * and command registration events, then runs each command typed on standard input as an operator player.
 */
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
  public static void main(String[] args) throws Exception {
    FMLJavaModLoadingContext.load(args[0]).post(new FMLCommonSetupEvent());
    CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    // Every command runs as one level-4 source over a fresh Player; in the game each player brings
    // their own permission level.
    CommandSourceStack operator = new CommandSourceStack(4, new Player());
    System.out.println("Loaded " + args[0] + ". Type a command, such as: flyspeed 2");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (line.isBlank()) {
        continue;
      }
      try {
        System.out.println("result: " + dispatcher.execute(line, operator));
      } catch (CommandSyntaxException e) {
        System.out.println("error: " + e.getMessage());
      }
    }
  }
}
