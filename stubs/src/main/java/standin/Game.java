// The game stand-in: plays Minecraft's and Forge's part for the mod. It loads the mods as Forge
// does, runs one player on a client and an integrated (or dedicated) server in this process, and
// drives them from typed commands, one a line.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Settings (system properties): stubs.mods, the loaded mods among minepiece, hakminepiece and
 * ultimateminepiece (all three by default); stubs.configDir, the config folder ("config");
 * stubs.gui, the GUI size ("640x360"); stubs.server, "integrated" or "dedicated".
 */
public final class Game {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /**
     * Every run plays this one fixed id with the name "Player", where Minecraft takes the profile
     * of the signed-in account.
     */
    private static final UUID PLAYER_ID = UUID.fromString("5f0e7a52-2d37-4c1e-9c3b-3f3b4c6a1d10");
    private static Game instance;

    public final Minecraft minecraft;
    private final Window window;
    private final IEventBus modBus = new EventBus();
    private final Map<Integer, List<KeyMapping>> keys = new HashMap<>();
    private final Map<String, Integer> keyCodes = new HashMap<>();
    private MinecraftServer server;
    private double mouseX;
    private double mouseY;
    private List<String> frameText = List.of();

    private Game() {
        String[] size = System.getProperty("stubs.gui", "640x360").split("x");
        window = new Window(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        minecraft = new Minecraft(window);
        Minecraft.setInstance(minecraft);
        MixinAgent.start(mixinConfigs());
        loadMods();
        RegisterKeyMappingsEvent registration = new RegisterKeyMappingsEvent();
        modBus.post(registration);
        List<KeyMapping> bound = new ArrayList<>(registration.registered());
        bound.addAll(Arrays.asList(minecraft.f_91066_.f_92056_));
        bound.forEach(key -> keys.computeIfAbsent(key.key(), code -> new ArrayList<>()).add(key));
        // The game starts straight in a world with no title screen, unlike Minecraft, which opens
        // on its title screen.
        newWorld("dedicated".equals(System.getProperty("stubs.server")));
    }

    /** The running game, started on first use. */
    public static synchronized Game get() {
        if (instance == null) instance = new Game();
        return instance;
    }

    public static void main(String[] arguments) throws IOException {
        Game game = get();
        try (BufferedReader reader = arguments.length > 0
                ? Files.newBufferedReader(Path.of(arguments[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.isBlank() || line.startsWith("#")) continue;
                Log.line("> " + line);
                try {
                    game.run(line);
                } catch (RuntimeException failure) {
                    Log.line("[game] " + failure);
                }
            }
        }
    }

    /** A new server, integrated (owned by the player) or dedicated, with the player on it and on the client. */
    public void newWorld(boolean dedicated) {
        minecraft.m_91152_(null);
        GameProfile profile = new GameProfile(PLAYER_ID, "Player");
        server = new MinecraftServer(dedicated, dedicated ? null : profile);
        MinecraftServer.current = server;
        server.player = newPlayer(new ServerPlayer(server.level, profile));
        minecraft.f_91074_ = newPlayer(new LocalPlayer(new ClientLevel(), profile));
        syncClient();
    }

    public ServerPlayer serverPlayer() { return server.player; }

    /** The texts drawn in the last frame. */
    public List<String> frameText() { return frameText; }

    /** Runs one command; see the README for the list. */
    public void run(String command) {
        String[] words = command.trim().split("\\s+");
        ServerPlayer player = server.player;
        switch (words[0]) {
            case "key" -> key(keyCode(words[1]), words[2].equals("press"));
            case "click", "release", "scroll" -> mouse(words);
            case "tick" -> {
                for (int tick = 0; tick < (words.length > 1 ? Integer.parseInt(words[1]) : 1); tick++) tick();
            }
            case "set" -> setVariable(words[1], words.length > 2 ? command.trim().split("\\s+", 3)[2] : "");
            case "effect" -> player.addEffect(new MobEffectInstance(BuiltInRegistries.f_256974_.get(new ResourceLocation(words[1])),
                    Integer.parseInt(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 0));
            case "team" -> player.setTeam(new PlayerTeam(words[1], Component.m_237113_(words[2].replace('_', ' ')),
                    words.length > 3 ? Arrays.asList(words[3].split(",")) : List.of()));
            case "permission" -> player.permissionLevel = Integer.parseInt(words[1]);
            case "gamemode" -> player.creative = words[1].equals("creative");
            case "language" -> minecraft.m_91102_().setSelected(words[1]);
            case "respawn" -> {
                ServerPlayer respawned = newPlayer(new ServerPlayer(server.level, player.m_36316_()));
                server.player = respawned;
                // Only the Clone event is posted on respawn, where Forge also posts
                // PlayerRespawnEvent. The client player is kept as it was, apart from what
                // syncClient copies.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
            }
            case "screenshot" -> screenshot(Path.of(words[1]));
            default -> throw new IllegalArgumentException("unknown command: " + command);
        }
        syncClient();
    }

    /** As Minecraft's keyboard handler: a press goes to the open screen, or else sets the bound mappings. */
    private void key(int code, boolean press) {
        window.key(code, press);
        drawScreen();
        if (minecraft.f_91080_ != null) {
            // Screens get key presses only, with scancode and modifiers 0. Minecraft also passes
            // releases to the open screen as keyReleased, and it gives the real scancode and
            // modifier bits.
            if (press) minecraft.f_91080_.m_7933_(code, 0, 0);
        } else {
            for (KeyMapping key : keys.getOrDefault(code, List.of())) {
                key.m_7249_(press);
                if (press) key.click();
            }
        }
        // The event carries scancode 0 and no modifiers, and never the GLFW repeat action 2 that a
        // held key produces in the game.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, press ? 1 : 0, 0));
    }

    private void mouse(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
        Screen screen = minecraft.f_91080_;
        if (screen == null) return;
        drawScreen();
        switch (words[0]) {
            case "click" -> screen.m_6375_(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "release" -> screen.m_6348_(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
            default -> screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
        }
    }

    /** The open screen drawn once off-screen, as the game draws frames between inputs. */
    private void drawScreen() {
        if (minecraft.f_91080_ == null) return;
        Graphics2D canvas = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        minecraft.f_91080_.m_88315_(new GuiGraphics(canvas), (int) mouseX, (int) mouseY, 0f);
        canvas.dispose();
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The vanilla hotbar keys select their inventory slot.
        for (int slot = 0; slot < 9; slot++) {
            while (minecraft.f_91066_.f_92056_[slot].m_90859_()) minecraft.f_91074_.m_150109_().f_35977_ = slot;
        }
        // The server tick runs inside the client tick on this thread, and only game time, the
        // player's tick count and effects advance. Forge would also post server and player tick
        // events, which no handler here receives.
        server.level.gameTime++;
        server.player.f_19797_++;
        server.player.tickEffects();
        syncClient();
        minecraft.f_91074_.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the server sends the client of its player: effects, health, experience, team and game mode. */
    private void syncClient() {
        ServerPlayer source = server.player;
        LocalPlayer target = minecraft.f_91074_;
        target.m_21220_().clear();
        // Effects are copied with type, duration and amplifier only, so their ambient and
        // visibility flags take the constructor's defaults, while the game's effect packet carries
        // them across.
        source.m_21220_().forEach(effect -> target.addEffect(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_())));
        target.health = source.health;
        target.maxHealth = source.maxHealth;
        target.armor = source.armor;
        target.f_36079_ = source.f_36079_;
        target.creative = source.creative;
        target.setTeam(source.m_5647_());
    }

    /** Sets one of MinePiece's or the Haki add-on's variables on the server player, then syncs it. */
    private void setVariable(String name, String value) {
        for (String type : List.of("net.mcreator.minepiece.network.MinepieceModVariables", "net.mcreator.hakminepiece.network.HakminepieceModVariables")) {
            try {
                Object capability = Class.forName(type).getField("PLAYER_VARIABLES_CAPABILITY").get(null);
                @SuppressWarnings("unchecked")
                Object variables = server.player.getCapability((net.minecraftforge.common.capabilities.Capability<Object>) capability).orElse(null);
                if (variables == null) continue;
                Field field;
                try {
                    field = variables.getClass().getField(name);
                } catch (NoSuchFieldException absent) {
                    continue;
                }
                Class<?> kind = field.getType();
                field.set(variables, kind == double.class ? Double.parseDouble(value)
                        : kind == boolean.class ? Boolean.parseBoolean(value)
                        : kind == ItemStack.class ? item(value) : value);
                variables.getClass().getMethod("syncPlayerVariables", net.minecraft.world.entity.Entity.class).invoke(variables, server.player);
                return;
            } catch (ReflectiveOperationException failure) {
                throw new IllegalStateException(failure);
            }
        }
        throw new IllegalArgumentException("no player variable " + name);
    }

    private static ItemStack item(String id) {
        if (id.isBlank() || id.equals("none")) return ItemStack.EMPTY;
        var item = BuiltInRegistries.f_257033_.get(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return new ItemStack(item);
    }

    /** One frame as the game draws it, saved at twice the GUI size. */
    public BufferedImage screenshot(Path file) {
        int width = window.m_85445_();
        int height = window.m_85446_();
        BufferedImage image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(new Color(0x6B8FB8));
        canvas.fillRect(0, 0, width * 2, height * 2);
        canvas.scale(2, 2);
        GuiGraphics graphics = new GuiGraphics(canvas);
        if (!minecraft.f_91066_.f_92062_) {
            // Of the vanilla overlays only the hotbar is drawn and gets its Pre event. Health,
            // food, experience and the rest are neither drawn nor announced, as Forge's GUI would
            // do.
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.HOTBAR.type()))) {
                int x = width / 2 - 91;
                graphics.placeholder(x, height - 22, 182, 22);
                graphics.placeholder(x - 1 + minecraft.f_91074_.m_150109_().f_35977_ * 20, height - 23, 24, 24);
            }
            // Forge posts RenderGuiEvent.Pre before any overlay and skips the GUI when it is
            // cancelled. Here it comes after the hotbar, its result is ignored, and Post follows
            // at once.
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, graphics));
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics));
        }
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0f);
        canvas.dispose();
        frameText = List.copyOf(graphics.drawn);
        if (file != null) {
            try {
                if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
                ImageIO.write(image, "png", file.toFile());
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
            Log.line("[game] saved " + file);
        }
        return image;
    }

    private <T extends Player> T newPlayer(T player) {
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent(player));
        return player;
    }

    /** A GLFW key name such as K, LEFT_ALT or 1, read from GLFW's class file (loading GLFW would need its natives). */
    private int keyCode(String name) {
        if (keyCodes.isEmpty()) {
            for (FieldNode field : classNode("org/lwjgl/glfw/GLFW.class").fields) {
                if (field.name.startsWith("GLFW_KEY_") && field.value instanceof Integer code) keyCodes.put(field.name.substring(9), code);
            }
        }
        Integer code = keyCodes.get(name.toUpperCase());
        if (code == null) throw new IllegalArgumentException("unknown key " + name);
        return code;
    }

    private static ClassNode classNode(String resource) {
        try (InputStream input = ClassLoader.getSystemResourceAsStream(resource)) {
            ClassNode node = new ClassNode();
            new ClassReader(input).accept(node, ClassReader.SKIP_CODE);
            return node;
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    /** The MixinConfigs of every jar manifest on the class path. */
    private static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
                try (InputStream input = url.openStream()) {
                    String names = new Manifest(input).getMainAttributes().getValue("MixinConfigs");
                    if (names != null) Arrays.stream(names.split(",")).map(String::trim).forEach(configs::add);
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        return configs;
    }

    /**
     * As Forge: the stand-in mods in this jar, then each jar or folder with a META-INF/mods.toml.
     * Each loaded @Mod class is constructed and each @Mod.EventBusSubscriber for the client is
     * registered on the mod bus or the Forge bus. Classes are read with ASM, not loaded.
     */
    private void loadMods() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            roots.add(Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
                String text = url.toString().replaceFirst("^jar:", "").replaceFirst("!/META-INF/mods\\.toml$", "").replaceFirst("/META-INF/mods\\.toml$", "");
                roots.add(Path.of(new URL(text).toURI()));
            }
        } catch (IOException | URISyntaxException failure) {
            throw new IllegalStateException(failure);
        }
        List<ClassNode> mods = new ArrayList<>();
        List<ClassNode> subscribers = new ArrayList<>();
        for (Path root : roots) {
            for (ClassNode node : classes(root)) {
                if (annotation(node, MOD) != null) mods.add(node);
                if (annotation(node, SUBSCRIBER) != null) subscribers.add(node);
            }
        }
        // A mod after those it needs: MinePiece, its add-ons, then the rest.
        List<String> order = List.of("minepiece", "hakminepiece", "ultimateminepiece");
        // The order is this fixed list and is not worked out from the dependencies declared in
        // mods.toml, as Forge does. Because the sort is stable, mods outside the list keep their
        // scan order after it.
        mods.sort(Comparator.comparingInt(node -> {
            int index = order.indexOf((String) value(annotation(node, MOD), "value"));
            return index < 0 ? order.size() : index;
        }));
        subscribers.sort(Comparator.comparing(node -> node.name));
        for (ClassNode node : mods) {
            String modId = (String) value(annotation(node, MOD), "value");
            if (!ModList.get().isLoaded(modId)) continue;
            Log.line("[game] loading mod " + modId);
            // Subscribers are registered before the mod is constructed, while Forge constructs the
            // mod instance first and injects its event bus subscribers after that.
            subscribers.stream().filter(subscriber -> modId.equals(modOf(subscriber))).forEach(this::subscribe);
            construct(node);
        }
    }

    private static String modOf(ClassNode node) {
        Object modId = value(annotation(node, SUBSCRIBER), "modid");
        if (modId != null) return (String) modId;
        String[] parts = node.name.split("/");
        // Without a modid, the owner is read from a net/mcreator/<id> package. Forge instead gives
        // such a subscriber to the mod whose file holds the class.
        return parts.length > 2 && parts[0].equals("net") && parts[1].equals("mcreator") ? parts[2] : "";
    }

    private void subscribe(ClassNode node) {
        AnnotationNode annotation = annotation(node, SUBSCRIBER);
        Object sides = value(annotation, "value");
        if (sides instanceof List<?> list && list.stream().noneMatch(side -> "CLIENT".equals(((String[]) side)[1]))) return;
        Object bus = value(annotation, "bus");
        Class<?> type = load(node);
        (bus != null && "MOD".equals(((String[]) bus)[1]) ? modBus : MinecraftForge.EVENT_BUS).register(type);
    }

    private void construct(ClassNode node) {
        Class<?> type = load(node);
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 0) {
                    constructor.newInstance();
                    return;
                }
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    constructor.newInstance(new FMLJavaModLoadingContext());
                    return;
                }
            }
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Unable to construct mod " + type.getName(), failure);
        }
        throw new IllegalStateException("No usable constructor in mod " + type.getName());
    }

    private static Class<?> load(ClassNode node) {
        try {
            return Class.forName(Type.getObjectType(node.name).getClassName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException failure) {
            throw new IllegalStateException(failure);
        }
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        return node.visibleAnnotations.stream().filter(annotation -> annotation.desc.equals(descriptor)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        if (annotation == null || annotation.values == null) return null;
        for (int index = 0; index + 1 < annotation.values.size(); index += 2) {
            if (annotation.values.get(index).equals(name)) return annotation.values.get(index + 1);
        }
        return null;
    }

    /** The classes in a jar or folder, outside any mixin package. */
    private static List<ClassNode> classes(Path root) {
        List<ClassNode> nodes = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(file).toString().replace('\\', '/');
                        if (wanted(name)) nodes.add(read(Files.newInputStream(file)));
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (var entry : Collections.list(jar.entries())) {
                        if (wanted(entry.getName())) nodes.add(read(jar.getInputStream(entry)));
                    }
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        return nodes;
    }

    private static boolean wanted(String name) {
        return name.endsWith(".class") && !name.contains("/mixin/") && !name.startsWith("net/minecraft")
                && !name.startsWith("com/mojang") && !name.startsWith("standin/");
    }

    private static ClassNode read(InputStream input) throws IOException {
        try (input) {
            ClassNode node = new ClassNode();
            new ClassReader(input).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return node;
        }
    }
}
