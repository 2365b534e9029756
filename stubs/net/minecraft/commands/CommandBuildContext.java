// Stand-in for Minecraft's CommandBuildContext (a type only here); the game is not available here.
package net.minecraft.commands;

public interface CommandBuildContext {
}
