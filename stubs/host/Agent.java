/*
 * Stand-in for the game's launcher, which applies the mods' mixins as classes load: a Java agent that hands
 * each class to the real Mixin library's transformer.
 */
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Agent {
  /** The JDK's, Mixin's, ASM's and the host's own classes are never transformed. */
  private static final Pattern UNTOUCHED = Pattern.compile("(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb|com/google|host)/");

  static IMixinTransformer transformer;

  public static void premain(String arguments, Instrumentation instrumentation) throws ReflectiveOperationException {
    MixinBootstrap.init();
    Mixins.addConfiguration("borderremover.mixins.json");
    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    instrumentation.addTransformer(new ClassFileTransformer() {
      @Override
      public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || UNTOUCHED.matcher(name).lookingAt()) {
          return null;
        }
        String className = name.replace('/', '.');
        Service.LOADED.add(className);
        try {
          return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable failure) {
          // The JVM drops a transformer's exception silently, so a mixin that fails to apply is shown here.
          failure.printStackTrace();
          throw failure;
        }
      }
    });
  }
}
