/*
 * Reads unsigned bit fields, most significant bit first, from a ByteBuffer, starting at the
 * position the buffer had when the reader was built. bitOffset counts the bits consumed so far,
 * and after each read the buffer's position moves to the first byte not yet touched.
 */
package com.tordelio.eatmubarak.api;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitReader {
    private int bitOffset;
    private int startPosition;
    private ByteBuffer buffer;

    public BitReader(ByteBuffer bb) {
        this.buffer = bb;
        startPosition = bb.position();
    }

    public boolean readBoolean() {
        return readBits(1) == 1;

    }

    public int bitsRemaining(){
        return (buffer.limit() - startPosition) * 8 - bitOffset;
    }

    public int readBits(int count) {
        int ret = 0;
        int oneByte = buffer.get(startPosition + bitOffset / 8);
        if (oneByte < 0) oneByte = oneByte + 256;
        int bo = bitOffset;

        int left = 8 - bo % 8;
        if (count <= left) {
            // Example: bo=3 and count=2 give left=5. Shifting left by 3 and masking with 0xFF
            // drops the used bits, and shifting right by 3+3 leaves just the 2 wanted bits.
            ret = ((oneByte << bo % 8) & 0xFF) >> ((bo % 8) + (left - count));
            bitOffset += count;
        } else {
            // the requested bits span a byte boundary
            count -= left;
            ret = readBits(left) << count;
            ret += readBits(count);
        }

        ((Buffer) buffer).position(startPosition + (int) Math.ceil(bitOffset / 8.0));
        return ret;
    }
}
