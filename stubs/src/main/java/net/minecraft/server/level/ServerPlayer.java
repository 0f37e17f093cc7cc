// Stand-in of the game's ServerPlayer: where the player is, what they may do, and their chat.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Relative;

public class ServerPlayer {
	private final String name;
	private final UUID uuid;
	private final Consumer<Component> chat;
	private ServerLevel level;
	private double x, y, z;
	private float yRot, xRot;
	private int permissionLevel;

	/** chat shows the player's system messages; the UUID is the offline-mode one of the name. */
	public ServerPlayer(String name, ServerLevel level, double x, double y, double z, int permissionLevel,
			Consumer<Component> chat) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.chat = chat;
		this.permissionLevel = permissionLevel;
		teleportTo(level, x, y, z, Set.of(), 0, 0, true);
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getScoreboardName() {
		return name;
	}

	public ServerLevel level() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public BlockPos blockPosition() {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** Moves the player into the level; each part named in relative is added to the current one. */
	public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relative,
			float yRot, float xRot, boolean resetCamera) {
		// resetCamera is never read here, while the game's teleport puts the player's camera back
		// on the player when it is true; this method also returns true every time.
		this.level = level;
		this.x = relative.contains(Relative.X) ? this.x + x : x;
		this.y = relative.contains(Relative.Y) ? this.y + y : y;
		this.z = relative.contains(Relative.Z) ? this.z + z : z;
		this.yRot = relative.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot;
		this.xRot = relative.contains(Relative.X_ROT) ? this.xRot + xRot : xRot;
		return true;
	}

	public void sendSystemMessage(Component message) {
		chat.accept(message);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, new PermissionSet(permissionLevel), this::sendSystemMessage);
	}

	/** Stand-in only: what /op and /deop do to the player. */
	public void setPermissionLevel(int permissionLevel) {
		this.permissionLevel = permissionLevel;
	}
}
