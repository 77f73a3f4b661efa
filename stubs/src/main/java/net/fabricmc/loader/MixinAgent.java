// Stands in for Fabric Loader: a Java agent that applies the mods' mixin configs and creates their entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static Method defineClass;
    // Each fabric.mod.json on the class path, read once at start.
    private static List<JsonObject> mods;

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        mods = readMods();
        // Reads each mixins entry only as a plain config name, and a mod without a mixins array
        // fails here. Fabric Loader treats the array as optional and also accepts objects naming a
        // config and an environment, which getAsString rejects.
        for (JsonObject mod : mods) mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                try {
                    String className = name.replace('/', '.');
                    byte[] transformed = MixinService.transformer.transformClassBytes(className, className, bytes);
                    if (transformed != bytes) defineGenerated(loader, name, transformed);
                    return transformed;
                } catch (Throwable failure) {
                    // The JVM drops a transformer's exceptions silently, so they are printed here.
                    failure.printStackTrace();
                    throw new IllegalStateException(failure);
                }
            }
        });
    }

    // Mixin copies a mixin's nested classes into new ones named after the target, which a loader
    // generates when they are first asked for. An agent cannot hear that, so they are defined as
    // soon as a transformed class names them.
    private static void defineGenerated(ClassLoader loader, String name, byte[] bytes) throws ReflectiveOperationException {
        Pattern generated = Pattern.compile(Pattern.quote(name) + "\\$\\w+\\$[0-9a-f]{32}");
        for (String internalName : generated.matcher(new String(bytes, StandardCharsets.ISO_8859_1)).results().map(MatchResult::group).distinct().toList()) {
            String className = internalName.replace('/', '.');
            byte[] classBytes = MixinService.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), className);
            defineClass.invoke(loader, className, classBytes, 0, classBytes.length);
        }
    }

    public static List<Object> entrypoints(String key) throws Exception {
        List<Object> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                // Entries must be plain class names built with a no-argument constructor. Fabric
                // Loader also accepts objects with an adapter and a value, and Class::member
                // references.
                entrypoints.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }

    private static List<JsonObject> readMods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        return mods;
    }
}
