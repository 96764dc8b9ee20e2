// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with Minecraft's UTF strings (VarInt length + UTF-8).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() { return source.readInt(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public float readFloat() { return source.readFloat(); }
    public byte readByte() { return source.readByte(); }
    public int readableBytes() { return source.readableBytes(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }

    public String m_130277_() {
        int length = 0;
        // Minecraft's readUtf also fails on a VarInt longer than five bytes or a string over 32767
        // characters; this stub reads any length.
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        return source.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            source.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        source.writeByte(length);
        source.writeBytes(bytes);
        return this;
    }
}
