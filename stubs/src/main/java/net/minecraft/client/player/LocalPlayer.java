// Stand-in of the game's LocalPlayer: the client's player, with its connection.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
	public final ClientPacketListener connection;
	private final Minecraft minecraft;

	public LocalPlayer(Minecraft minecraft, ClientPacketListener connection) {
		this.minecraft = minecraft;
		this.connection = connection;
	}

	/** Shown above the hotbar. */
	public void sendOverlayMessage(Component message) {
		minecraft.gui.setOverlayMessage(message);
	}
}
