/*
 * Runs one console game that prints into an in-memory buffer and feeds it typed lines. Tests then
 * read the player's variables, saved data, active shadows, live entities of a type and the printed
 * text.
 */
package dev.solbelor;

import cursedfate.network.CursedfateModVariables;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** One game of the console example, driven by typed lines, with what it printed. */
final class Play {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Autoflush is on, so out() sees each printed line at once, with no close needed.
     */
    final Main game = new Main(new PrintStream(printed, true));
    final ServerPlayer player = game.player;
    final ServerLevel level = game.level;

    Play run(String... lines) {
        // The first failing line stops the rest and is rethrown as an AssertionError with the
        // game's exception as cause. Returning this lets a test chain calls.
        try { for (String line : lines) game.run(line); } catch (Exception e) { throw new AssertionError(e); }
        return this;
    }
    /** Ten Shadows equipped with every ability unlocked. */
    static Play equipped() { return new Play().run("/cursedfate SetTechnique SolbeLor", "set InnateMastery 100"); }
    CursedfateModVariables.PlayerVariables vars() { return game.vars(); }
    CompoundTag data() { return Progress.data(player); }
    /**
     * Keeps the order of Abilities.shadows and drops shadows of other kinds.
     */
    List<ShadowEntity> shadows(ShadowKind kind) { return Abilities.shadows(player).stream().filter(s -> s.kind() == kind).toList(); }
    <T extends Entity> List<T> all(Class<T> type) { return level.entityList().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.m_213877_()).toList(); }
    String out() { return printed.toString(); }
}
