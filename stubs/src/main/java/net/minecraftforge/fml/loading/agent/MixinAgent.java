// Stand-in for the part of Forge's loader (ModLauncher with its Mixin launch plugin) that applies mixins:
// a java agent that boots the real Mixin library with the mixin configs given as its argument and hands
// every class of the game and its mods to Mixin's transformer as it is loaded.
package net.minecraftforge.fml.loading.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent implements ClassFileTransformer {
    private static final String[] NOT_TRANSFORMED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "org/junit/", "org/apache/maven/", "net/minecraftforge/fml/loading/agent/"};
    static IMixinTransformer transformer;

    public static void premain(String configs, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : configs.split(",")) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Classes loaded before Mixin offers its transformer, or redefined later, pass unchanged;
        // Forge's loader transforms every game class it loads.
        if (name == null || redefined != null || transformer == null) return null;
        for (String prefix : NOT_TRANSFORMED) {
            if (name.startsWith(prefix)) return null;
        }
        try {
            return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
        } catch (Throwable t) {
            // the JVM swallows what a transformer throws: say it, or a broken mixin goes unnoticed
            System.err.println("Mixin failed on " + name);
            t.printStackTrace();
            return null;
        }
    }
}
