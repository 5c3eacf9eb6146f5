// The stand-in host: it plays the game's part for the mod and no more. It reads fabric.mod.json from the class path,
// creates the client, calls the main then client entrypoints, applies the mod's mixins (each @Inject handler is called
// from the stand-in method of the intermediary name it targets), then runs the commands of shared/DESIGN.md read from
// standard input, one a line, printing what the game shows the player.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Main {
    /** Where what the game shows is printed. */
    public static PrintStream out = System.out;
    public static class_310 client;
    public static MinecraftServer server;
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final Map<String, List<Object[]>> injects = new HashMap<>();
    private static double mouseX, mouseY;

    /**
     * Unlike the game's main, which parses launch options and runs the client loop, this loads the
     * mod and then runs one command per input line until standard input ends.
     */
    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) exec(line);
    }

    public static void show(String line) { out.println(class_327.strip(line)); }

    /** Loads the mod as the game's loader does: client first, mixins, main then client entrypoints, commands. */
    public static void start() throws Exception {
        // AudioSystem reads this property as provider class and mixer name, so the default capture
        // line comes from Microphone, not from a sound device.
        System.setProperty("javax.sound.sampled.TargetDataLine", Microphone.class.getName() + "#");
        client = new class_310(new File("."));
        JsonObject mod = read("fabric.mod.json");
        for (var config : mod.getAsJsonArray("mixins")) applyMixins(read(config.getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (var e : entrypoints.getAsJsonArray("main")) ((ModInitializer) entrypoint(e.getAsJsonObject())).onInitialize();
        for (var e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) entrypoint(e.getAsJsonObject())).onInitializeClient();
        for (ClientCommandRegistrationCallback cb : ClientCommandRegistrationCallback.EVENT.handlers) cb.register(dispatcher, new class_7157());
        show("[host] loaded " + mod.get("id").getAsString());
    }

    private static JsonObject read(String resource) throws Exception {
        try (var reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** A Kotlin object's INSTANCE, or a new instance of a class. */
    private static Object entrypoint(JsonObject entry) throws Exception {
        // Unlike Fabric Loader, which uses the language adapter the entry names, this ignores any
        // adapter and takes a public static INSTANCE field if present, else the public no-argument
        // constructor.
        Class<?> type = Class.forName(entry.get("value").getAsString());
        try {
            return type.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            return type.getConstructor().newInstance();
        }
    }

    private static void applyMixins(JsonObject config) throws Exception {
        List<String> names = new ArrayList<>();
        for (String side : new String[]{"mixins", "client"}) {
            if (config.has(side)) for (var n : config.getAsJsonArray(side)) names.add(n.getAsString());
        }
        for (String name : names) {
            Class<?> type = Class.forName(config.get("package").getAsString() + "." + name);
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object mixin = ctor.newInstance();
            for (Method m : type.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null) continue;
                m.setAccessible(true);
                for (String target : inject.method()) {
                    // The descriptor after the first parenthesis is dropped, so overloads share
                    // handlers, and any At value but HEAD runs after the body instead of at its
                    // own point.
                    for (At at : inject.at()) injects.computeIfAbsent(target.split("\\(")[0], k -> new ArrayList<>()).add(new Object[]{mixin, m, at.value().equals("HEAD")});
                }
            }
        }
    }

    /** Runs a stand-in method through the handlers injected into it, at HEAD and at RETURN/TAIL. */
    public static <T> T hook(String method, Supplier<T> body) {
        List<Object[]> handlers = injects.getOrDefault(method, List.of());
        try {
            // The first HEAD handler to cancel returns its value and skips the body and later
            // handlers; each handler gets the callback alone, whereas Mixin passes the target's
            // arguments first.
            for (Object[] h : handlers) {
                if (!(Boolean) h[2]) continue;
                CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(method, true);
                ((Method) h[1]).invoke(h[0], cir);
                if (cir.isCancelled()) return cir.getReturnValue();
            }
            T value = body.get();
            for (Object[] h : handlers) {
                if ((Boolean) h[2]) continue;
                CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(method, true, value);
                ((Method) h[1]).invoke(h[0], cir);
                value = cir.getReturnValue();
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The integrated server's side of a block the player broke: the tool wears, then the block-break event. */
    public static void serverBreak(class_2338 pos, class_2680 state) {
        // The held stack is asked to take one damage on every break, whatever the block or item,
        // and the event gets a null block entity; the game wears only items that take damage from
        // mining.
        if (server == null) return;
        class_1657 player = client.field_1724;
        player.method_6047().method_7970(1, player, class_1304.field_6173);
        for (PlayerBlockBreakEvents.After l : PlayerBlockBreakEvents.AFTER.handlers) l.afterBlockBreak(server.world, player, pos, state, null);
    }

    static int key(String name) {
        if (name.matches("-?\\d+")) return Integer.parseInt(name);
        if (name.length() == 1) return Character.toUpperCase(name.charAt(0));
        if (name.matches("F\\d+")) return 289 + Integer.parseInt(name.substring(1));
        Integer code = Map.of("SPACE", 32, "GRAVE_ACCENT", 96, "ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259,
            "LEFT_SHIFT", 340, "LEFT_CONTROL", 341, "LEFT_ALT", 342, "RIGHT_SHIFT", 344).get(name);
        if (code == null) throw new IllegalArgumentException("unknown key " + name);
        return code;
    }

    private static class_2338 pos(String[] a, int i) { return new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

    private static class_2680 state(String id) { return class_7923.field_41175.method_10223(class_2960.of(id)).method_9564(); }

    private static class_1792 item(String id) { return class_7923.field_41178.method_10223(class_2960.of(id)); }

    private static int button(String[] a, int i) { return a.length > i && a[i].equals("right") ? 1 : 0; }

    private static class_243 center(class_2338 p) { return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5); }

    public static void exec(String line) {
        line = line.replaceAll("#.*", "").trim();
        if (line.isEmpty()) return;
        String[] a = line.split("\\s+");
        try {
            run(a, line);
        } catch (Exception e) {
            show("[error] " + line + ": " + e);
            e.printStackTrace();
        }
    }

    private static void run(String[] a, String line) throws Exception {
        class_1657 player = client.field_1724;
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    Microphone.tick();
                    for (ClientTickEvents.StartTick l : ClientTickEvents.START_CLIENT_TICK.handlers) l.onStartTick(client);
                    for (ClientTickEvents.EndTick l : ClientTickEvents.END_CLIENT_TICK.handlers) l.onEndTick(client);
                }
            }
            case "key" -> {
                int code = key(a[1]);
                boolean down = a[2].equals("down");
                if (down) class_3675.HELD.add(code); else class_3675.HELD.remove(code);
                for (class_304 k : client.field_1690.allKeys) if (k.key == code && (screen == null || !down)) k.setPressed(down);
                if (screen != null && down) screen.method_25404(new class_11908(code));
            }
            case "mouse" -> {
                boolean left = a[1].equals("left"), down = a[2].equals("down");
                if (left) client.field_1729.left = down; else client.field_1729.right = down;
                if (screen == null || !down) (left ? client.field_1690.field_1886 : client.field_1690.field_1904).setPressed(down);
            }
            case "click" -> {
                class_11909 click = new class_11909(mouseX = Double.parseDouble(a[1]), mouseY = Double.parseDouble(a[2]), button(a, 3));
                screen.method_25402(click, false);
                if (client.field_1755 == screen) screen.method_25406(click);
            }
            case "press" -> screen.method_25402(new class_11909(mouseX = Double.parseDouble(a[1]), mouseY = Double.parseDouble(a[2]), button(a, 3)), false);
            case "drag" -> {
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
                screen.method_25403(new class_11909(x, y, 0), x - mouseX, y - mouseY);
                mouseX = x;
                mouseY = y;
            }
            case "release" -> screen.method_25406(new class_11909(mouseX = Double.parseDouble(a[1]), mouseY = Double.parseDouble(a[2]), 0));
            case "scroll" -> screen.method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
            case "chat" -> {
                try {
                    dispatcher.execute(line.substring(4).trim(), message -> show("[feedback] " + message.getString()));
                } catch (IllegalArgumentException e) {
                    show("[chat] " + e.getMessage());
                }
            }
            case "server" -> {
                if (a[1].equals("start")) {
                    server = new MinecraftServer();
                    for (ServerLifecycleEvents.ServerStarting l : ServerLifecycleEvents.SERVER_STARTING.handlers) l.onServerStarting(server);
                } else {
                    for (ServerLifecycleEvents.ServerStopping l : ServerLifecycleEvents.SERVER_STOPPING.handlers) l.onServerStopping(server);
                    server = null;
                }
            }
            case "block" -> client.field_1687.method_8501(pos(a, 1), state(a[4]));
            case "fill" -> {
                class_2338 p = pos(a, 1), q = pos(a, 4);
                for (int x = Math.min(p.method_10263(), q.method_10263()); x <= Math.max(p.method_10263(), q.method_10263()); x++)
                    for (int y = Math.min(p.method_10264(), q.method_10264()); y <= Math.max(p.method_10264(), q.method_10264()); y++)
                        for (int z = Math.min(p.method_10260(), q.method_10260()); z <= Math.max(p.method_10260(), q.method_10260()); z++)
                            client.field_1687.method_8501(new class_2338(x, y, z), state(a[7]));
            }
            case "break" -> {
                class_2338 p = pos(a, 1);
                class_2680 state = client.field_1687.method_8320(p);
                // The server side runs straight after a successful client break, or not at all
                // with no server started, instead of the server breaking the block in its own
                // world.
                if (client.field_1761.method_2899(p)) serverBreak(p, state);
            }
            case "use" -> {
                class_2338 p = pos(a, 1);
                class_2350 side = class_2350.byName(a[4]);
                class_3965 hit = new class_3965(center(p), side, p, false);
                class_1269 result = class_1269.field_5811;
                for (UseBlockCallback cb : UseBlockCallback.EVENT.handlers) {
                    result = cb.interact(player, client.field_1687, class_1268.field_5808, hit);
                    if (result != class_1269.field_5811) break;
                }
                class_1799 held = player.method_6047();
                // With no callback acting, a held block item is placed on the given side without
                // checking that the spot is free, and the stack loses one; the game checks
                // placement first.
                if (result == class_1269.field_5811 && held.method_7909() instanceof class_1747 blockItem) {
                    client.field_1687.method_8501(p.method_10093(side), blockItem.method_7711().method_9564());
                    held.method_7939(held.method_7947() - 1);
                }
            }
            case "look" -> client.field_1765 = switch (a[1]) {
                case "none" -> new class_3965(player.method_33571(), class_2350.field_11036, player.method_24515(), true);
                case "entity" -> new class_3966(class_1937.ENTITIES.get(Integer.parseInt(a[2])));
                default -> new class_3965(center(pos(a, 1)), a.length > 4 ? class_2350.byName(a[4]) : class_2350.field_11036, pos(a, 1), false);
            };
            case "player" -> {
                player.method_5814(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4) player.yaw = Float.parseFloat(a[4]);
            }
            case "give" -> {
                class_1799 stack = new class_1799(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                if (a.length > 4) stack.method_7974(Integer.parseInt(a[4]));
                player.method_31548().method_5447(Integer.parseInt(a[1]), stack);
            }
            case "equip" -> player.method_5673(class_1304.valueOf(Map.of("head", "field_6169", "chest", "field_6174", "legs", "field_6172", "feet", "field_6166").get(a[1])), new class_1799(item(a[2]), 1));
            case "select" -> player.method_31548().method_61496(Integer.parseInt(a[1]));
            case "entity" -> {
                float[] health = {20, 10, 8, 100, 20, 20};
                int kind = List.of("zombie", "cow", "wolf", "iron_golem", "villager", "player").indexOf(a[1]);
                class_1297 e = switch (kind) {
                    case 0 -> new class_1588(a[1], health[kind]);
                    case 1 -> new class_1429(a[1], health[kind]);
                    case 2 -> new class_1493(a[1], health[kind]);
                    case 3 -> new class_1439(a[1], health[kind]);
                    case 4 -> new class_1646(a[1], health[kind]);
                    case 5 -> new class_1657("Steve");
                    default -> throw new IllegalArgumentException("unknown entity " + a[1]);
                };
                e.method_5814(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                class_1937.ENTITIES.add(e);
                show("[entity] " + (class_1937.ENTITIES.size() - 1));
            }
            case "time" -> class_1937.time = Long.parseLong(a[1]);
            case "mic" -> Microphone.play(Path.of(a[1]));
            case "screenshot" -> screenshot(new File(a[1]));
            case "print" -> {
                switch (a[1]) {
                    case "inventory" -> {
                        class_1661 inv = player.method_31548();
                        show("[inventory] selected " + inv.method_67532());
                        for (int i = 0; i < 36; i++) if (!inv.method_5438(i).method_7960()) show("[inventory] " + i + " " + inv.method_5438(i));
                        for (class_1304 s : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
                            if (!player.method_6118(s).method_7960()) show("[inventory] armour " + player.method_6118(s));
                        }
                    }
                    case "screen" -> show("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                    case "options" -> show("[options] gamma " + client.field_1690.method_42473().method_41753()
                        + " fov " + client.field_1773.method_3196(client.field_1773.method_19418(), 1f, true) + " volume " + client.field_1690.method_1630(class_3419.field_15250));
                    case "camera" -> show("[camera] " + client.field_1773.method_19418().method_19326() + " player " + new class_243(player.x, player.y, player.z));
                    default -> throw new IllegalArgumentException("print what? " + a[1]);
                }
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    /** The world pass (outlines are printed), the HUD and the open screen, painted into a PNG. */
    public static void screenshot(File file) throws Exception {
        int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        class_332.TEXTS.clear();
        class_332 g = new class_332(image);
        // The world is not drawn: the halves are filled as sky and ground, and the only
        // world-render event run is the one before debug rendering, whose outlines are printed.
        g.method_25294(0, 0, w, h / 2, 0xFF7BA4FF);
        g.method_25294(0, h / 2, w, h, 0xFF5D8B3A);
        WorldRenderContext context = new WorldRenderContext(new class_4587(), layer -> new class_4588() {});
        for (WorldRenderEvents.DebugRender l : WorldRenderEvents.BEFORE_DEBUG_RENDER.handlers) l.beforeDebugRender(context);
        if (!client.field_1690.field_1842) {
            class_1661 inv = client.field_1724.method_31548();
            int x = w / 2 - 91;
            g.method_25294(x, h - 22, x + 182, h, 0xAA000000);
            for (int i = 0; i < 9; i++) g.method_51427(inv.method_5438(i), x + 3 + i * 20, h - 19);
            g.method_25294(x + inv.method_67532() * 20, h - 22, x + inv.method_67532() * 20 + 22, h - 21, 0xFFFFFFFF);
            g.method_25294(w / 2 - 1, h / 2 - 4, w / 2 + 1, h / 2 + 4, 0xFFFFFFFF);
            g.method_25294(w / 2 - 4, h / 2 - 1, w / 2 + 4, h / 2 + 1, 0xFFFFFFFF);
        }
        for (HudRenderCallback cb : HudRenderCallback.EVENT.handlers) cb.onHudRender(g, new class_9779());
        if (client.field_1755 != null) client.field_1755.method_25394(g, (int) mouseX, (int) mouseY, 1f);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        show("[screenshot] " + file);
    }
}
