// Stand-in of the game's ClientPacketListener: the client's connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final MinecraftServer server;
	private final ServerPlayer player;

	public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	/** A command typed in chat, without its slash, run on the server as this player. */
	public void sendCommand(String command) {
		// Runs on the server within this call; the game sends a packet instead.
		server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
	}

	/** Stand-in only: the server's side of this connection. */
	public ServerPlayer player() {
		return player;
	}
}
