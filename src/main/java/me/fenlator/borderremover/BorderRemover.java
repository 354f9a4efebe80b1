/*
 * Registers a listener for the common-setup event on the mod bus and this instance on the Forge
 * event bus, loads Config, and keeps its INSTANCE in a static field. When commands are registered,
 * it adds a "flyspeed" command taking a float "level", which scales the argument and hands it to
 * the executing player.
 */
package me.fenlator.borderremover;

import com.mojang.brigadier.arguments.FloatArgumentType;

import me.fenlator.borderremover.config.Config;

import net.minecraft.commands.Commands;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("borderremover")
public class BorderRemover {

  public BorderRemover() {
    FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
    // Registering this instance on the Forge bus is what lets onRegisterCommands receive
    // RegisterCommandsEvent.
    MinecraftForge.EVENT_BUS.register(this);
    Config.register();
    // Config.INSTANCE is read only after Config.register() has run.
    config = Config.INSTANCE;
  }


  private void commonSetup(final FMLCommonSetupEvent event) {}

  /**
   * Stays null until the mod constructor has run.
   */
  public static Config config;


  @SubscribeEvent
  public void onRegisterCommands(RegisterCommandsEvent event) {
    event.getDispatcher().register(
        Commands.m_82127_("flyspeed")
        .requires((commandSource) -> {
            return commandSource.m_6761_(2);
        })
        .then(Commands.m_82129_("level", FloatArgumentType.floatArg())
        .executes((commandContext) -> {
          final Player player = commandContext.getSource().m_81375_();
          // The argument is multiplied by 0.05F, so level 2 passes 0.1F and level 1 passes 0.05F.
          player.m_150110_().m_35943_(0.05F * FloatArgumentType.getFloat(commandContext, "level"));
          // Called after the setter so the change is followed by this player call before the
          // command reports success.
          player.m_6885_();
          // Brigadier treats the returned int as the command's result count.
          return 1;
      }))
    );
    }
  }
