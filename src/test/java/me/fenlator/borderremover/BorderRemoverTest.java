/*
 * Loads the BorderRemover mod once, after deleting any saved config, and posts command
 * registration into one shared dispatcher. The tests then check that one setup listener and one
 * command listener exist, and that the config was made, saved and shared with Config.INSTANCE.
 * They also check how flyspeed scales and sends the flying speed, and when it refuses to run.
 */
package me.fenlator.borderremover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;

import me.fenlator.borderremover.config.Config;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BorderRemoverTest {
  private static final Path CONFIG_FILE = Path.of("config", "borderremover.json");
  private static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
  private static EventBus modBus;
  private static int commandHandlers;

  @BeforeAll
  static void load() throws Exception {
    // Deleting the file first means a file found later must have been written while this load ran.
    Files.deleteIfExists(CONFIG_FILE);
    modBus = FMLJavaModLoadingContext.load(BorderRemover.class.getName());
    // Kept for the check that exactly one command listener took the event.
    commandHandlers = MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
  }

  @Test
  void loadingRegistersListenersAndConfig() {
    assertEquals(1, modBus.post(new FMLCommonSetupEvent()));
    assertEquals(1, commandHandlers);
    assertNotNull(BorderRemover.config);
    assertSame(Config.INSTANCE, BorderRemover.config);
    assertTrue(Files.exists(CONFIG_FILE));
  }

  @Test
  void flyspeedScalesTheFlyingSpeedAndSendsIt() throws CommandSyntaxException {
    Player player = new Player();
    CommandSourceStack operator = new CommandSourceStack(2, player);
    // At level 2 the command runs and returns 1. The speed becomes 2 times the default 0.05, that
    // is 0.1, both in the abilities and as the value sent.
    assertEquals(1, dispatcher.execute("flyspeed 2", operator));
    assertEquals(0.1F, player.m_150110_().getFlyingSpeed(), 1e-6F);
    assertEquals(0.1F, player.sentFlyingSpeed, 1e-6F);
    // A factor of 0 is accepted and sends exactly 0.
    dispatcher.execute("flyspeed 0", operator);
    assertEquals(0F, player.sentFlyingSpeed);
  }

  @Test
  void flyspeedRefusesWhatItCannotRun() {
    Player player = new Player();
    // At level 1 the requirement fails, so the dispatcher reports the command as unknown rather
    // than as forbidden.
    String unknown = assertThrows(CommandSyntaxException.class,
        () -> dispatcher.execute("flyspeed 2", new CommandSourceStack(1, player))).getMessage();
    assertTrue(unknown.startsWith("Unknown command"), unknown);
    CommandSourceStack operator = new CommandSourceStack(4, player);
    // A word that is not a float and a missing argument both fail before anything runs.
    assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("flyspeed abc", operator));
    assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("flyspeed", operator));
    // No refused run changed the default 0.05 or sent a speed.
    assertEquals(0.05F, player.m_150110_().getFlyingSpeed());
    assertNull(player.sentFlyingSpeed);
    // A source with no player is refused as well.
    assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("flyspeed 2", new CommandSourceStack(4, null)));
  }
}
