/*
 * Declares the channel-style file operations the program needs: setting and reading the position,
 * reading into a buffer, getting the size, memory-mapping a region and transferring bytes to
 * another channel.
 */
package com.tordelio.eatmubarak.api;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public interface FileChannelAccess extends Closeable {
    @Override
    void close() throws IOException;

    void position(long position) throws IOException;

    long position() throws IOException;

    int read(ByteBuffer dst) throws IOException;

    long size() throws IOException;

    ByteBuffer map(long offset, long size) throws IOException;

    long transferTo(long position, long count, WritableByteChannel target) throws IOException;
}
