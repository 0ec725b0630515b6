// Stand-in for Minecraft's EntityArgument: a player name or @s, resolved against the server's players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) { this.playersOnly = playersOnly; }
    public static EntityArgument m_91449_() { return new EntityArgument(false); }
    public static EntityArgument m_91466_() { return new EntityArgument(true); }
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Every selector but @s becomes "@p", while Minecraft also parses @a, @e and @r with
        // bracketed options.
        if (reader.canRead() && reader.peek() == '@') { reader.skip(); return new EntitySelector(reader.readUnquotedString().equals("s") ? null : "@p", playersOnly); }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return new EntitySelector(name, playersOnly);
    }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Resolves only players, whereas Minecraft's getEntity resolves any single entity.
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }
}
