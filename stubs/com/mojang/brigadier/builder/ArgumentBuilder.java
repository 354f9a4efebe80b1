/* Stand-in for Brigadier's literal and argument builders: a command node, its requirement, children and command. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
  public final String name;
  /** Null for a literal, which matches its own name. */
  private final ArgumentType<?> type;
  public Predicate<S> requirement = source -> true;
  public Command<S> command;
  private final List<ArgumentBuilder<S>> children = new ArrayList<>();

  public ArgumentBuilder(String name, ArgumentType<?> type) {
    this.name = name;
    this.type = type;
  }

  public ArgumentBuilder<S> requires(Predicate<S> requirement) {
    this.requirement = requirement;
    return this;
  }

  public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
    children.add(child);
    return this;
  }

  public ArgumentBuilder<S> executes(Command<S> command) {
    this.command = command;
    return this;
  }

  /** The child that takes the next word, its parsed value put into the arguments. */
  public ArgumentBuilder<S> next(String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
    CommandSyntaxException failure = new CommandSyntaxException("Incorrect argument for command: " + word);
    for (ArgumentBuilder<S> child : children) {
      if (!child.requirement.test(source)) {
        continue;
      }
      if (child.type == null) {
        if (child.name.equals(word)) {
          return child;
        }
        continue;
      }
      try {
        arguments.put(child.name, child.type.parse(word));
        return child;
      } catch (CommandSyntaxException e) {
        failure = e;
      }
    }
    throw failure;
  }
}
