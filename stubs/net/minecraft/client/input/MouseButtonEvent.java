// Stand-in for Minecraft's MouseButtonEvent (a left click at GUI x, y); the game is not available here.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
