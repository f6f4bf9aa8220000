// Stand-in for Minecraft's FriendlyByteBuf: var ints and length-prefixed UTF-8 strings.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteArrayInputStream in;

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public int readVarInt() {
        // Reads see only bytes written before the first read; vanilla's shared buffer sees later
        // writes too.
        if (in == null) {
            in = new ByteArrayInputStream(out.toByteArray());
        }
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.read();
            if (b < 0 || shift > 28) {
                throw new IllegalStateException("Bad var int");
            }
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public void writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + text.length() + " > " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        // No byte-length limit before reading, unlike vanilla's maxLength times 3 check.
        int length = readVarInt();
        byte[] bytes = new byte[length];
        in.read(bytes, 0, length);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }
}
