// Stand-in for Minecraft's FriendlyByteBuf: an in-memory byte buffer with the typed reads and writes packets use.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Write { void run() throws IOException; }
    private interface Read<T> { T run() throws IOException; }
    private FriendlyByteBuf write(Write write) { try { write.run(); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
    private <T> T read(Read<T> read) {
        // Reads see only bytes written before the first read, unlike Minecraft's buffer, where
        // later writes stay readable.
        try { if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())); return read.run(); }
        catch (IOException e) { throw new IllegalStateException("Read past the end of the buffer", e); }
    }
    public FriendlyByteBuf writeInt(int v) { return write(() -> out.writeInt(v)); }
    public FriendlyByteBuf writeLong(long v) { return write(() -> out.writeLong(v)); }
    public FriendlyByteBuf writeBoolean(boolean v) { return write(() -> out.writeBoolean(v)); }
    public int readInt() { return read(() -> in.readInt()); }
    public long readLong() { return read(() -> in.readLong()); }
    public boolean readBoolean() { return read(() -> in.readBoolean()); }
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Throws IllegalArgumentException where Minecraft throws EncoderException.
        if (s.length() > max) throw new IllegalArgumentException("String too big (" + s.length() + " > " + max + ")");
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        // Lengths here and in m_130089_ go as four-byte ints; Minecraft writes VarInts.
        return write(() -> { out.writeInt(data.length); out.write(data); });
    }
    public String m_130136_(int max) {
        String s = read(() -> new String(in.readNBytes(in.readInt()), StandardCharsets.UTF_8));
        if (s.length() > max) throw new IllegalStateException("String too long (" + s.length() + " > " + max + ")");
        return s;
    }
    public FriendlyByteBuf m_130089_(int[] values) { return write(() -> { out.writeInt(values.length); for (int v : values) out.writeInt(v); }); }
    public int[] m_130116_(int max) {
        return read(() -> {
            int n = in.readInt();
            if (n > max) throw new IllegalStateException("VarIntArray with size " + n + " is bigger than allowed " + max);
            int[] values = new int[n]; for (int i = 0; i < n; i++) values[i] = in.readInt(); return values;
        });
    }
}
