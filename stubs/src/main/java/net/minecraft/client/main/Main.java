// Stand-in for the game's launcher: Minecraft's client Main with Forge's mod loading, in one single-player
// session (integrated server and client in this JVM). Mods are found as Forge finds them (the class roots
// holding META-INF/mods.toml): each @Mod class is constructed and each @Mod.EventBusSubscriber class goes
// on its bus when its side is the client's. Console lines (stdin) stand in for the player's keys and chat.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class Main {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private final PrintStream out;
    private final Path gameDir;
    private final Minecraft minecraft = new Minecraft();
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final CommandSourceStack chat;

    public static void main(String[] args) throws Exception {
        Main game = new Main(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && game.console(line); line = in.readLine()) { }
    }

    public Main(String[] args, PrintStream out) throws Exception {
        this.out = out;
        this.chat = new CommandSourceStack(message -> out.println("[CHAT] " + message.getString()));
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        gameDir = Path.of(options.getOrDefault("gameDir", "."));
        FMLPaths.loadAbsolutePaths(gameDir);
        Set<String> mods = new HashSet<>(Arrays.asList(options.getOrDefault("mods", "").split(",")));
        mods.remove("");
        loadMods(mods);

        minecraft.f_91073_ = new ClientLevel();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        minecraft.f_91074_ = (LocalPlayer) join(options.getOrDefault("username", "Dev"), true);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        out.println("Playing as " + minecraft.f_91074_.m_6302_() + " in " + FMLPaths.GAMEDIR.get() + " with mods " + mods);
    }

    private void loadMods(Set<String> modIds) throws Exception {
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            boolean inMods = false;
            for (String line : new String(url.openStream().readAllBytes()).split("\n")) {
                if (line.startsWith("[")) inMods = line.trim().equals("[[mods]]");
                Matcher modId = MOD_ID.matcher(line);
                // Forge reads mods.toml with a TOML parser; here only lines starting modId = "…"
                // count, and only while the last header seen is exactly [[mods]], so any other
                // header, such as a dependency table, ends the section.
                if (inMods && modId.find()) modIds.add(modId.group(1));
            }
            URI uri = url.toURI();
            Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations != null ? node.visibleAnnotations : List.<AnnotationNode>of()) {
                        if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) modClasses.add(Class.forName(node.name.replace('/', '.')));
                        if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(Class.forName(node.name.replace('/', '.')));
                    }
                }
            }
        }
        ModList.of(modIds);
        EventBus modBus = new EventBus();
        for (Class<?> modClass : modClasses) modClass.getConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber on = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge also registers a subscriber only for the mod whose modid it names; this stub
            // checks just the side.
            if (Arrays.asList(on.value()).contains(FMLEnvironment.dist)) {
                (on.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        // Forge fires FMLCommonSetupEvent and other loading events around client setup; this stub
        // posts only FMLClientSetupEvent.
        modBus.post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
    }

    /** A player joins the integrated server (its saved data read) and appears in the client level. */
    private AbstractClientPlayer join(String name, boolean local) throws IOException {
        ServerPlayer player = new ServerPlayer(name, local);
        player.m_7678_(0.5, 64, 0.5);
        Path data = playerData(name);
        // Minecraft stores player data as compressed binary NBT named by UUID in the world's
        // playerdata folder; this stub reads SNBT text named by player name under the game
        // directory.
        if (Files.exists(data)) player.readAdditionalSaveData(TagParser.m_129359_(Files.readString(data)));
        server.m_6846_().m_11314_().add(player);
        AbstractClientPlayer seen = local ? new LocalPlayer(name) : new RemotePlayer(name);
        seen.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        minecraft.f_91073_.m_104630_(player.m_19879_(), seen);
        return seen;
    }

    private Path playerData(String name) {
        return gameDir.resolve("playerdata").resolve(name + ".snbt");
    }

    private ServerPlayer serverPlayer(String name) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_6302_().equals(name)) return player;
        }
        throw new IllegalArgumentException("No player named " + name);
    }

    /** Runs one console line; false once the game has quit. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tickServer();
                        minecraft.f_91073_.m_104804_();
                    }
                }
                case "move" -> {
                    LocalPlayer player = minecraft.f_91074_;
                    ServerPlayer onServer = serverPlayer(player.m_6302_());
                    double x = Double.parseDouble(words[1]), y = Double.parseDouble(words[2]), z = Double.parseDouble(words[3]);
                    player.m_6034_(x, y, z);
                    onServer.m_6034_(x, y, z); // what the client's movement packet tells the server
                    if (words.length > 4) player.m_146922_(Float.parseFloat(words[4]));
                }
                case "view" -> minecraft.f_91066_.m_92157_(words[1].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
                case "render" -> print(words.length > 1 && words[1].equals("gui")
                        ? minecraft.f_91063_.renderInventoryEntity(minecraft.f_91074_, 1) : minecraft.f_91063_.renderLevel(1));
                case "join" -> out.println(join(words[1], false).m_6302_() + " joined the game");
                case "override" -> {
                    ServerPlayer player = serverPlayer(words[1]);
                    ResourceLocation texture = words[2].equals("none") ? null : new ResourceLocation(words[2]);
                    player.getClass().getMethod("herocapes$setCustomCapeTexture", ResourceLocation.class).invoke(player, texture);
                }
                case "epicfight" -> {
                    if (!ModList.get().isLoaded("epicfight")) {
                        out.println("Epic Fight is not loaded (start with --mods epicfight)");
                    } else {
                        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(minecraft.f_91074_, PlayerPatch.class);
                        if (patch.isEpicFightMode() != words[1].equals("on")) patch.toggleMode();
                    }
                }
                case "quit" -> {
                    Files.createDirectories(gameDir.resolve("playerdata"));
                    for (ServerPlayer player : server.m_6846_().m_11314_()) {
                        CompoundTag tag = new CompoundTag();
                        player.addAdditionalSaveData(tag);
                        Files.writeString(playerData(player.m_6302_()), tag.toString());
                    }
                    out.println("Saved the players' data, stopping");
                    return false;
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + line);
                    try {
                        clientCommands.execute(line.substring(1), chat);
                    } catch (CommandSyntaxException e) {
                        out.println("[CHAT] §c" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            out.println("Error: " + (e.getMessage() != null ? e.getMessage() : e));
        }
        return true;
    }

    private void print(MultiBufferSource.BufferSource buffers) {
        if (buffers.vertices.isEmpty()) out.println("Frame: nothing drawn");
        buffers.vertices.forEach((type, vertices) -> {
            out.println("Frame: " + type + ", " + vertices.size() / 4 + " quads");
            for (float[] v : vertices) out.printf(Locale.ROOT, "  vertex %.3f %.3f %.3f uv %.2f %.2f%n", v[0], v[1], v[2], v[3], v[4]);
        });
    }
}
