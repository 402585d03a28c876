// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a netty ByteBuf sharing the source's bytes (own read/write indices), plus the codecs this mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends io.netty.buffer.DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }
    public FriendlyByteBuf m_130130_(int v) { while ((v & -128) != 0) { writeByte(v & 127 | 128); v >>>= 7; } writeByte(v); return this; }
    public int m_130242_() {
        int v = 0, n = 0; byte b;
        do { b = readByte(); v |= (b & 127) << n++ * 7; if (n > 5) throw new RuntimeException("VarInt too big"); } while ((b & 128) == 128);
        return v;
    }
    /**
     * No length check; Minecraft throws past 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); m_130130_(b.length); writeBytes(b); return this; }
    /**
     * No length check here; Minecraft throws on negative or over-limit lengths.
     */
    public String m_130277_() { int n = m_130242_(); String s = toString(readerIndex(), n, StandardCharsets.UTF_8); skipBytes(n); return s; }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
    public FriendlyByteBuf m_130077_(UUID u) { writeLong(u.getMostSignificantBits()); writeLong(u.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[m_130242_()]; }
    public <T> void m_236828_(Collection<T> c, BiConsumer<FriendlyByteBuf, T> writer) { m_130130_(c.size()); for (T t : c) writer.accept(this, t); }
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) { int n = m_130242_(); List<T> l = new ArrayList<>(n); for (int i = 0; i < n; i++) l.add(reader.apply(this)); return l; }
}
