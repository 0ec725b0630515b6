// Stand-in for the game itself: the console example that loads the mods, runs one server world and its client, and takes typed input.
package net.minecraft.client.main;

import cursedfate.CursedfateMod;
import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.AbilityReturnDescrisionProcedure;
import dev.solbelor.Network;
import dev.solbelor.Progress;
import dev.solbelor.ShadowEntity;
import dev.solbelor.ShadowKind;
import dev.solbelor.SolbeLor;
import dev.solbelor.client.Cinematic;
import dev.solbelor.client.Client;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;
import software.bernie.geckolib.animatable.GeoEntity;

public final class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.m_129783_();
    public final ServerPlayer player;
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final ClientLevel clientLevel = new ClientLevel();
    public final LocalPlayer localPlayer;
    private final PrintStream out;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers;
    private Screen shownScreen;
    private double mouseX, mouseY;
    public java.util.List<String> lastFrame = java.util.List.of();

    /** Loads the mods as Forge would, starts the world and logs the player "Dev" in at 0,0,0. */
    public Main(PrintStream out) {
        this.out = out;
        ModLoader.load(Dist.CLIENT, CursedfateMod.class, SolbeLor.class);
        Network.CHANNEL.addMonitor(message -> { if (message instanceof Network.Effect e) out.println("[effect] " + e.effect() + " on #" + e.entity()); });
        renderers = EntityRenderers.createAll();
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        player = new ServerPlayer(level, "Dev");
        level.m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        localPlayer = new LocalPlayer(clientLevel, "Dev");
        localPlayer.m_20234_(player.m_19879_()); localPlayer.m_20084_(player.m_20148_());
        clientLevel.m_7967_(localPlayer);
        minecraft.f_91073_ = clientLevel; minecraft.f_91074_ = localPlayer; minecraft.m_91152_(null);
        minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        syncClient();
        report();
    }

    public CursedfateModVariables.PlayerVariables vars() { return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null); }

    /** One game tick: server, client twins, client tick, then one frame. */
    public void tick() {
        // Server and client step in turn on one thread here, while Minecraft runs its integrated
        // server on a thread of its own.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        if (vars().AbilityToCast != 0) { vars().AbilityToCast = 0; vars().syncPlayerVariables(player); }
        clientLevel.tick();
        Entity mount = localPlayer.m_20202_(), serverMount = mount == null ? null : level.m_6815_(mount.m_19879_());
        if (serverMount != null) { serverMount.m_6034_(mount.m_20185_(), mount.m_20186_(), mount.m_20189_()); serverMount.m_146922_(mount.m_146908_()); serverMount.m_20256_(mount.m_20184_()); serverMount.setOnGround(mount.m_20096_()); }
        syncClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        KeyMapping.all().forEach(key -> key.setDown(false));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
        frame(1);
        report();
    }

    /** Brings every client twin in line with its server entity: created, moved, synched data, riding, removed. */
    private void syncClient() {
        clientLevel.setGameTime(level.m_46467_());
        // Client twins get server state copied in place, where Minecraft sends that state to the
        // client in network packets.
        for (Entity e : level.entityList()) {
            Entity twin = clientLevel.m_6815_(e.m_19879_());
            if (twin == null) {
                twin = e instanceof Player p ? new AbstractClientPlayer(clientLevel, p.getScoreboardName()) : e.m_6095_().m_20615_(clientLevel);
                twin.m_20234_(e.m_19879_()); twin.m_20084_(e.m_20148_());
                twin.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                clientLevel.m_7967_(twin);
            }
            twin.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            twin.m_146922_(e.m_146908_()); twin.m_146926_(e.m_146909_()); twin.m_20256_(e.m_20184_()); twin.setOnGround(e.m_20096_());
            if (e instanceof LivingEntity living && twin instanceof LivingEntity livingTwin) livingTwin.m_21153_(living.m_21223_());
            e.getEntityData().copyTo(twin.getEntityData());
        }
        for (Entity twin : clientLevel.entityList()) {
            Entity e = level.m_6815_(twin.m_19879_());
            if (e == null) { twin.m_146870_(); clientLevel.removeEntity(twin); continue; }
            Entity vehicle = e.m_20202_() == null ? null : clientLevel.m_6815_(e.m_20202_().m_19879_());
            if (twin.m_20202_() != vehicle) { twin.m_8127_(); if (vehicle != null) twin.m_7998_(vehicle, true); }
        }
    }

    /** One frame: level render stage, GUI events, FOV and camera events, entity renderers and the open screen. */
    private void frame(float partial) {
        var camera = minecraft.f_91063_.m_109153_();
        CameraType view = minecraft.f_91066_.m_92176_();
        camera.m_90575_(clientLevel, localPlayer, view != CameraType.FIRST_PERSON, view == CameraType.THIRD_PERSON_FRONT, partial);
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, camera, partial));
        for (Entity entity : clientLevel.entityList()) {
            @SuppressWarnings("unchecked") EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(entity.m_6095_());
            // Every entity is drawn at packed full light (15 << 20 | 15 << 4 = 15728880), whereas
            // Minecraft reads the light at each entity's position.
            if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partial, pose, minecraft.m_91269_().m_110104_(), 15728880);
            if (entity.m_7755_() != null && entity != localPlayer) MinecraftForge.EVENT_BUS.post(new RenderNameTagEvent(entity));
        }
        // Field of view is fixed at 70, Minecraft's default, instead of being read from the
        // options.
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partial, 70));
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partial, camera.m_90590_(), camera.m_90589_(), 0));
        GuiGraphics graphics = new GuiGraphics(minecraft);
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, partial))) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partial));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, partial);
        lastFrame = graphics.drawn();
    }

    /** Prints what the player was told and any screen that opened or closed. */
    private void report() {
        player.shown.forEach(out::println);
        player.shown.clear();
        if (minecraft.f_91080_ != shownScreen) {
            if (shownScreen != null) out.println("[screen] closed " + shownScreen.getTitle().getString());
            if (minecraft.f_91080_ != null) out.println("[screen] opened " + minecraft.f_91080_.getTitle().getString());
            shownScreen = minecraft.f_91080_;
        }
    }

    private void set(String field, String value) throws ReflectiveOperationException {
        Field f = CursedfateModVariables.PlayerVariables.class.getField(field);
        f.set(vars(), f.getType() == double.class ? Double.parseDouble(value) : f.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
        vars().syncPlayerVariables(player);
    }

    private static String animation(Entity twin) {
        if (!(twin instanceof GeoEntity geo)) return "-";
        var body = geo.getAnimatableInstanceCache().getManagerForId(twin.m_19879_()).getAnimationControllers().get("body");
        return body == null || body.getCurrentAnimationName() == null ? "-" : body.getCurrentAnimationName();
    }

    private void list() {
        for (Entity e : level.entityList()) {
            if (e.m_213877_()) continue;
            String shadow = e instanceof ShadowEntity s ? " kind=" + s.kind().id + " ritual=" + s.ritual() + " owner=" + (s.ownedBy(player) ? "Dev" : s.ownerId()) + " action=" + s.action() : "";
            String health = e instanceof LivingEntity l ? String.format(" health=%.1f/%.1f", l.m_21223_(), l.m_21233_()) : "";
            out.println("#" + e.m_19879_() + " " + e.m_6095_().id() + shadow + health + " pos=" + e.m_20182_() + " anim=" + animation(clientLevel.m_6815_(e.m_19879_())));
        }
    }

    private void status() {
        var v = vars();
        StringBuilder tamed = new StringBuilder();
        for (ShadowKind kind : ShadowKind.values()) if (Progress.tamed(player, kind)) tamed.append(' ').append(kind.id);
        StringBuilder cooldowns = new StringBuilder();
        for (int ability = 1; ability <= 6; ability++) {
            long left = player.getPersistentData().m_128454_("ts_cd_" + ability) - level.m_46467_();
            if (left > 0) cooldowns.append(" ").append(ability).append('=').append((left + 19) / 20).append('s');
        }
        var data = Progress.data(player);
        out.println("technique=" + (v.Technique.isEmpty() ? "none" : v.Technique) + " CE=" + (int) v.CursedEnegry + " mastery=" + (int) v.InnateMastery + " health=" + player.m_21223_());
        out.println("tamed:" + tamed + " | cooldowns:" + (cooldowns.length() == 0 ? " none" : cooldowns)
                + " | ritual: " + (data.m_128441_("Ritual") ? ShadowKind.byId(data.m_128451_("Ritual")).id : "none")
                + " | garden: " + (player.getPersistentData().m_128471_("ts_domain") ? "open" : "closed"));
    }

    /** Runs one typed line; returns false on quit. */
    public boolean run(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "" -> {}
            case "quit" -> { return false; }
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
            case "cast" -> { vars().AbilityToCast = 112 + Integer.parseInt(a[1]); vars().syncPlayerVariables(player); }
            case "set" -> set(a[1], a[2]);
            case "describe" -> {
                vars().Menu = "Innate"; vars().AbilityToBind = 112 + Integer.parseInt(a[1]);
                for (int row = 1; row <= 7; row++) out.println(row + ": " + AbilityReturnDescrisionProcedure.execute(player, row));
            }
            case "spawn" -> { var zombie = EntityType.ZOMBIE.m_20615_(level); zombie.m_7678_(Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]), 0, 0); level.m_7967_(zombie); out.println("spawned zombie #" + zombie.m_19879_()); }
            case "tp" -> player.m_7678_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), a.length > 4 ? Float.parseFloat(a[4]) : player.m_146908_(), a.length > 5 ? Float.parseFloat(a[5]) : player.m_146909_());
            case "walk" -> { player.f_20902_ = localPlayer.f_20902_ = Float.parseFloat(a[1]); player.f_20900_ = localPlayer.f_20900_ = Float.parseFloat(a[2]); }
            case "sneak" -> { player.m_20260_(a[1].equals("on")); localPlayer.m_20260_(a[1].equals("on")); }
            case "use" -> { player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SolbeLor.SCROLL.get())); SolbeLor.SCROLL.get().m_7203_(level, player, InteractionHand.MAIN_HAND); }
            case "interact" -> out.println("interaction: " + player.m_36157_(level.m_6815_(Integer.parseInt(a[1])), InteractionHand.MAIN_HAND));
            case "attack" -> out.println("hit: " + level.m_6815_(Integer.parseInt(a[1])).m_6469_(DamageSources.m_269075_(player), 1));
            case "jump" -> minecraft.f_91066_.f_92089_.click();
            case "skill" -> Client.MOUNT_SKILL.click();
            case "skip" -> Cinematic.SKIP.click();
            case "click" -> { mouseX = Double.parseDouble(a[1]); mouseY = Double.parseDouble(a[2]); if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(mouseX, mouseY, 0); }
            case "key" -> { if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7933_(Integer.parseInt(a[1]), 0, 0); }
            case "list" -> list();
            case "status" -> status();
            case "screen" -> { out.println(minecraft.f_91080_ == null ? "no screen open" : "screen " + minecraft.f_91080_.getTitle().getString()); lastFrame.forEach(out::println); }
            default -> {
                if (!line.startsWith("/")) { out.println("unknown command: " + a[0]); break; }
                if (Commands.m_230957_(new CommandSourceStack(server, player, 2), line.trim().substring(1)) == 0 && player.shown.isEmpty()) out.println("(command did nothing)");
            }
        }
        report();
        return true;
    }

    /**
     * Reads commands from standard input, unlike Minecraft's Main, which parses launch arguments
     * and opens the game window.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("SolbeLor console. Commands: /<command>, cast, set, describe, spawn zombie, tp, walk, sneak, use, interact, attack, jump, skill, skip, click, key, tick, list, status, screen, quit");
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try { if (!game.run(line)) break; }
            catch (Exception e) { System.out.println("error: " + e); }
        }
    }
}
