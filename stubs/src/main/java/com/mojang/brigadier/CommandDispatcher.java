// Stand-in for Brigadier's CommandDispatcher: a command tree (same-named roots merge) that parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandDispatcher<S> {
 private static final String UNKNOWN = "Unknown or incomplete command";
 private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

 public CommandNode<S> register(LiteralArgumentBuilder<S> command) { CommandNode<S> n = command.build(); root.addChild(n); return root.getChild(n.getName()); }

 public int execute(String input, S source) throws CommandSyntaxException {
  CommandNode<S> node = root; Map<String, Object> args = new LinkedHashMap<>();
  // Splits on spaces and parses each word alone, so no argument can span words, unlike Brigadier,
  // whose argument types can read past spaces.
  for (String word : input.trim().split(" +")) if (!word.isEmpty()) node = next(node, word, source, args);
  if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN);
  return node.getCommand().run(new CommandContext<>(source, input, args));
 }

 private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> args) throws CommandSyntaxException {
  CommandNode<S> literal = node.getChild(word);
  if (literal != null && literal.getType() == null && literal.canUse(source)) return literal;
  CommandSyntaxException error = new CommandSyntaxException(UNKNOWN);
  for (CommandNode<S> child : node.getChildren()) if (child.getType() != null && child.canUse(source)) try {
   StringReader reader = new StringReader(word); Object value = child.getType().parse(reader);
   if (!reader.canRead()) { args.put(child.getName(), value); return child; }
  } catch (CommandSyntaxException e) { error = e; }
  throw error;
 }
}
