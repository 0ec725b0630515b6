/*
 * Builds Brigadier literal trees for any source type S, with the same permission predicate on
 * every node. register attaches a base command and a nested child under cursedfate SetTechnique
 * SolbeLor. registerTaming builds a root SolbeLor tame node with an "all" literal plus one literal
 * for each ShadowKind id.
 */
package dev.solbelor;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Function;
import java.util.function.Predicate;

/** Builds the /cursedfate SetTechnique SolbeLor and /SolbeLor tame command trees. */
public final class TechniqueCommandTree {
    /**
     * base runs when the path ends at SolbeLor, and nested is added as that node's child.
     */
    public static <S> void register(CommandDispatcher<S> dispatcher, Predicate<S> permission,
                                    Command<S> base, ArgumentBuilder<S, ?> nested) {
        dispatcher.register(LiteralArgumentBuilder.<S>literal("cursedfate").requires(permission)
                .then(LiteralArgumentBuilder.<S>literal("SetTechnique").requires(permission)
                        .then(LiteralArgumentBuilder.<S>literal("SolbeLor").requires(permission).executes(base).then(nested))));
    }

    /**
     * The tame factory is called once per literal at registration: once with "all" and once with
     * each kind's id.
     */
    public static <S> void registerTaming(CommandDispatcher<S> dispatcher, Predicate<S> permission,
                                          Function<String, Command<S>> tame) {
        LiteralArgumentBuilder<S> builder = LiteralArgumentBuilder.<S>literal("tame").requires(permission);
        builder.then(LiteralArgumentBuilder.<S>literal("all").requires(permission).executes(tame.apply("all")));
        for (ShadowKind value : ShadowKind.values())
            builder.then(LiteralArgumentBuilder.<S>literal(value.id).requires(permission).executes(tame.apply(value.id)));
        // This registers a root SolbeLor literal; the tame node hangs beneath it.
        dispatcher.register(LiteralArgumentBuilder.<S>literal("SolbeLor").requires(permission).then(builder));
    }

    private TechniqueCommandTree() {}
}
