// Stand-in of the game's ByteBufCodecs: booleans, UTF-8 strings and lists, lengths written as VarInts.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

	/**
	 * No length limit here; the game's STRING_UTF8 rejects strings longer than 32767 characters.
	 */
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}, buf -> {
		byte[] bytes = new byte[readVarInt(buf)];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	});

	private ByteBufCodecs() {}

	/** The size, then each element with the element's codec. */
	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buf, list) -> {
			writeVarInt(buf, list.size());
			for (V v : list) codec.encode(buf, v);
		}, buf -> {
			int n = readVarInt(buf);
			List<V> list = new ArrayList<>(n);
			for (int i = 0; i < n; i++) list.add(codec.decode(buf));
			return list;
		});
	}

	/** Seven bits a byte, low bits first; the top bit says another byte follows. */
	private static void writeVarInt(ByteBuf buf, int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	private static int readVarInt(ByteBuf buf) {
		int value = 0;
		// The game's reader throws after five bytes; this one keeps reading.
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}
}
