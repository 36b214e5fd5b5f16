// Part of the game stand-in: the Java agent that weaves the mixins into classes as they load, as Forge's launcher does.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.List;
import java.util.jar.JarFile;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Started with -javaagent; its argument, where given, names the mixin configs (comma-separated). */
public final class MixinAgent {
    private static Instrumentation instrumentation;
    private static volatile IMixinTransformer transformer;

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        MixinAgent.instrumentation = instrumentation;
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only the mods' classes are targets; a mixin class must never pass through here.
                if (transformer == null || name == null || redefined != null || !name.startsWith("net/mcreator/")) return null;
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable failure) {
                    failure.printStackTrace();
                    return null;
                }
            }
        });
        if (arguments != null && !arguments.isBlank()) start(List.of(arguments.split(",")));
    }

    /** Sets up Mixin with these configs; later calls add nothing. */
    public static synchronized void start(Collection<String> configs) {
        if (transformer != null || configs.isEmpty()) return;
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.phaseSwitch.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = (IMixinTransformer) MixinService.factory.createTransformer();
    }

    /** Puts a mod jar in the class loader of the game's classes. */
    public static void addJar(JarFile jar) {
        instrumentation.appendToSystemClassLoaderSearch(jar);
    }
}
