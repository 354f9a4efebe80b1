/*
 * Stand-in for Brigadier's CommandDispatcher: runs a typed command word by word through the registered nodes.
 * A node whose requirement fails is unknown to that source.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
  private final Map<String, ArgumentBuilder<S>> roots = new HashMap<>();

  public void register(ArgumentBuilder<S> command) {
    // A second register under the same name replaces the first here, while Brigadier merges the
    // new node's children into the existing node.
    roots.put(command.name, command);
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    String[] words = input.trim().split("\\s+");
    ArgumentBuilder<S> node = roots.get(words[0]);
    if (node == null || !node.requirement.test(source)) {
      throw new CommandSyntaxException("Unknown command: " + words[0]);
    }
    Map<String, Object> arguments = new HashMap<>();
    for (int i = 1; i < words.length; i++) {
      node = node.next(words[i], source, arguments);
    }
    if (node.command == null) {
      throw new CommandSyntaxException("Incomplete command: " + input);
    }
    return node.command.run(new CommandContext<>(source, arguments));
  }
}
