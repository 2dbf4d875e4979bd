/*
 * Reads and writes one "rash" sample-group entry through mp4parser's GroupEntry hooks. The layout
 * runs: a 16-bit entry count, then either a single 16-bit rate (count 1) or count pairs of a
 * 32-bit bitrate and a 16-bit share, then a 32-bit time offset, a 32-bit duration and 16-bit
 * flags. parse fills the public fields from a buffer and get writes the same layout back, so the
 * two must change together. equals and hashCode cover every field.
 */
package com.tordelio.eatmubarak.api;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;
import com.googlecode.mp4parser.util.CastUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class RashPacket extends GroupEntry {
    public short entryCount;
    public short singleRate;
    public List<BitrateEntry> entries = new LinkedList<BitrateEntry>();
    public int timeOffset;
    public int duration;
    public short flags;


    @Override
    public void parse(ByteBuffer in) {
        // The count decides the layout: exactly 1 means a lone rate follows, any other value
        // including 0 means that many pairs, and a negative count reads no pairs.
        entryCount = in.getShort();
        if (entryCount != 1) {
            for (int i = entryCount; i > 0; i--) {
                // Pairs are appended to entries, which parse never clears.
                entries.add(new BitrateEntry(CastUtils.l2i(IsoTypeReader.readUInt32(in)), in.getShort()));
            }
        } else {
            singleRate = in.getShort();
        }
        timeOffset = CastUtils.l2i(IsoTypeReader.readUInt32(in));
        duration = CastUtils.l2i(IsoTypeReader.readUInt32(in));
        // readUInt16 yields 0 to 65535, and the cast keeps those 16 bits in the short.
        flags = (short) IsoTypeReader.readUInt16(in);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RashPacket.class != o.getClass()) return false;

        RashPacket that = (RashPacket) o;

        if (flags != that.flags) return false;
        if (timeOffset != that.timeOffset) return false;
        if (duration != that.duration) return false;
        if (entryCount != that.entryCount) return false;
        if (singleRate != that.singleRate) return false;
        return entries != null ? entries.equals(that.entries) : that.entries == null;

    }

    @Override
    public int hashCode() {
        int result = entryCount;
        result = 31 * result + (int) singleRate;
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        result = 31 * result + timeOffset;
        result = 31 * result + duration;
        result = 31 * result + (int) flags;
        return result;
    }

    @Override
    public ByteBuffer get() {
        // Size mirrors parse: count 1 gives 2+2+4+4+2 = 14 bytes; otherwise 2 bytes, plus 6 per
        // pair, plus 10, e.g. 3 pairs give 12 + 18 = 30. The pairs written come from entries, so
        // entries must hold exactly entryCount pairs to fill the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(entryCount == 1 ? 14 : 12 + 6 * entryCount);
        buffer.putShort(entryCount);
        if (entryCount != 1) {
            for (BitrateEntry bitrateEntry : entries) {
                buffer.putInt(bitrateEntry.getAvailableBitrate());
                buffer.putShort(bitrateEntry.getTargetRateShare());
            }
        } else {
            buffer.putShort(singleRate);
        }
        buffer.putInt(timeOffset);
        buffer.putInt(duration);
        IsoTypeWriter.writeUInt16(buffer, flags);
        ((Buffer) buffer).rewind();
        return buffer;
    }

    /**
     * One pair of the multi-rate form: a bitrate and its target share.
     */
    public static class BitrateEntry {
        public int availableBitrate;
        public short targetRateShare;

        public BitrateEntry(int availableBitrate, short targetRateShare) {
            this.availableBitrate = availableBitrate;
            this.targetRateShare = targetRateShare;
        }

        public int getAvailableBitrate() {
            return availableBitrate;
        }

        public short getTargetRateShare() {
            return targetRateShare;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || BitrateEntry.class != o.getClass()) return false;

            BitrateEntry that = (BitrateEntry) o;

            if (availableBitrate != that.availableBitrate) return false;
            return targetRateShare == that.targetRateShare;

        }

        @Override
        public int hashCode() {
            int result = availableBitrate;
            result = 31 * result + (int) targetRateShare;
            return result;
        }


        @Override
        public String toString() {
            return "{" +
                    "availableBitrate=" + availableBitrate +
                    ", targetRateShare=" + targetRateShare +
                    '}';
        }
    }

    @Override
    public String getType() {
        // Grouping type string reported for this entry.
        return "rash";
    }
}
