/* Stand-in for Minecraft's Renderable: what a screen draws. */
package net.minecraft.client.gui.components;

/**
 * The game's Renderable declares a render method, and this stub declares none.
 */
public interface Renderable {}
