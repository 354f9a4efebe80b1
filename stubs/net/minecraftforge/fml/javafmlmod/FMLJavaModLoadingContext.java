/* Stand-in for Forge's FMLJavaModLoadingContext: the mod bus of the mod being constructed. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
  private static FMLJavaModLoadingContext current;
  private final EventBus modEventBus = new EventBus();

  /**
   * Null before load, then the last load's context, not Forge's per-thread one.
   */
  public static FMLJavaModLoadingContext get() {
    return current;
  }

  public EventBus getModEventBus() {
    return modEventBus;
  }

  /** Host side: constructs a @Mod class as the loader does, and returns the mod's bus. */
  public static EventBus load(String className) throws ReflectiveOperationException {
    Class<?> modClass = Class.forName(className);
    if (!modClass.isAnnotationPresent(Mod.class)) {
      throw new IllegalArgumentException(className + " is no @Mod class");
    }
    current = new FMLJavaModLoadingContext();
    modClass.getConstructor().newInstance();
    return current.modEventBus;
  }
}
