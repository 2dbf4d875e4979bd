/*
 * Reads and writes one temporal layer's sample-group entry: parse fills the public fields from a
 * buffer, get packs them into a new buffer, and equals, hashCode and toString cover all eleven
 * fields. Profile space, tier flag and profile idc share a single byte, which parse unpacks with
 * masks and shifts and get rebuilds. The field widths 1+1+4+6+1+2+2+1+2 add up to the 20 bytes
 * that size reports.
 */
package com.tordelio.eatmubarak.api;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.ByteBuffer;

/**
 * A fixed 20-byte entry of type "tscl". parse and get must keep the same field order and
 * widths.
 */
public class TemporalLayerSampleGroup extends GroupEntry {

    public int temporalLayerId;
    public int tlProfileSpace;
    public boolean tlTierFlag;
    public int tlProfileIdc;
    /**
     * Kept as a long because an unsigned 32-bit value can exceed the range of int.
     */
    public long tlProfileCompatibilityFlags;
    /**
     * Holds a 48-bit value, so only a long fits it.
     */
    public long tlConstraintIndicatorFlags;
    public int tlLevelIdc;
    public int tlMaxBitRate;
    public int tlAvgBitRate;
    public int tlConstantFrameRate;
    public int tlAvgFrameRate;

    @Override
    public void parse(ByteBuffer byteBuffer) {
        this.temporalLayerId = IsoTypeReader.readUInt8(byteBuffer);
        int tmp = IsoTypeReader.readUInt8(byteBuffer);
        // The top two bits give profile space, bit 0x20 the tier flag and the low five bits
        // profile idc; for example, 0x65 gives space 1, tier true, idc 5.
        this.tlProfileSpace = (tmp & 0xc0) >> 6;
        this.tlTierFlag = (tmp & 0x20) > 0;
        this.tlProfileIdc = tmp & 0x1f;
        this.tlProfileCompatibilityFlags = IsoTypeReader.readUInt32(byteBuffer);
        this.tlConstraintIndicatorFlags = IsoTypeReader.readUInt48(byteBuffer);
        this.tlLevelIdc = IsoTypeReader.readUInt8(byteBuffer);
        this.tlMaxBitRate = IsoTypeReader.readUInt16(byteBuffer);
        this.tlAvgBitRate = IsoTypeReader.readUInt16(byteBuffer);
        this.tlConstantFrameRate = IsoTypeReader.readUInt8(byteBuffer);
        this.tlAvgFrameRate = IsoTypeReader.readUInt16(byteBuffer);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so subclass instances are never equal.
        if (o == null || TemporalLayerSampleGroup.class != o.getClass()) {
            return false;
        }

        TemporalLayerSampleGroup that = (TemporalLayerSampleGroup) o;

        if (this.temporalLayerId != that.temporalLayerId) {
            return false;
        }
        if (this.tlAvgBitRate != that.tlAvgBitRate) {
            return false;
        }
        if (this.tlAvgFrameRate != that.tlAvgFrameRate) {
            return false;
        }
        if (this.tlConstantFrameRate != that.tlConstantFrameRate) {
            return false;
        }
        if (this.tlMaxBitRate != that.tlMaxBitRate) {
            return false;
        }
        if (this.tlConstraintIndicatorFlags != that.tlConstraintIndicatorFlags) {
            return false;
        }
        if (this.tlLevelIdc != that.tlLevelIdc) {
            return false;
        }
        if (this.tlProfileCompatibilityFlags !=
                that.tlProfileCompatibilityFlags) {
            return false;
        }
        if (this.tlProfileIdc != that.tlProfileIdc) {
            return false;
        }
        if (this.tlProfileSpace != that.tlProfileSpace) {
            return false;
        }
        if (this.tlTierFlag != that.tlTierFlag) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier pattern over the same fields that equals compares; each long is
        // folded by XORing its high 32 bits into the low ones before the int cast.
        int result = this.temporalLayerId;
        result = 31 * result + this.tlProfileSpace;
        result = 31 * result + (this.tlTierFlag ? 1 : 0);
        result = 31 * result + this.tlProfileIdc;
        result = 31 * result + (int) (this.tlProfileCompatibilityFlags ^
                this.tlProfileCompatibilityFlags >>> 32);
        result = 31 * result + (int) (this.tlConstraintIndicatorFlags ^
                this.tlConstraintIndicatorFlags >>> 32);
        result = 31 * result + this.tlLevelIdc;
        result = 31 * result + this.tlMaxBitRate;
        result = 31 * result + this.tlAvgBitRate;
        result = 31 * result + this.tlConstantFrameRate;
        result = 31 * result + this.tlAvgFrameRate;
        return result;
    }

    @Override
    public String toString() {
        return "TemporalLayerSampleGroup{" +
                "temporalLayerId=" + temporalLayerId +
                ", tlprofile_space=" + tlProfileSpace +
                ", tltier_flag=" + tlTierFlag +
                ", tlprofile_idc=" + tlProfileIdc +
                ", tlprofile_compatibility_flags=" + tlProfileCompatibilityFlags +
                ", tlconstraint_indicator_flags=" + tlConstraintIndicatorFlags +
                ", tllevel_idc=" + tlLevelIdc +
                ", tlMaxBitRate=" + tlMaxBitRate +
                ", tlAvgBitRate=" + tlAvgBitRate +
                ", tlConstantFrameRate=" + tlConstantFrameRate +
                ", tlAvgFrameRate=" + tlAvgFrameRate +
                '}';
    }
    @Override
    public ByteBuffer get() {
        ByteBuffer bb = ByteBuffer.allocate(20);
        IsoTypeWriter.writeUInt8(bb, temporalLayerId);
        int tmp = 0;
        // Adding acts as OR because the three values sit in separate bits, as long as profile
        // space fits in 2 bits and profile idc fits in 5; for example, space 1, tier true, idc 5
        // gives 0x40+0x20+0x05 = 0x65.
        tmp |= (tlProfileSpace << 6) + (tlTierFlag ? 0x20 : 0) + (tlProfileIdc);
        IsoTypeWriter.writeUInt8(bb, tmp);
        IsoTypeWriter.writeUInt32(bb, this.tlProfileCompatibilityFlags);
        IsoTypeWriter.writeUInt48(bb, this.tlConstraintIndicatorFlags);
        IsoTypeWriter.writeUInt8(bb, tlLevelIdc);
        IsoTypeWriter.writeUInt16(bb, tlMaxBitRate);
        IsoTypeWriter.writeUInt16(bb, tlAvgBitRate);
        IsoTypeWriter.writeUInt8(bb, tlConstantFrameRate);
        IsoTypeWriter.writeUInt16(bb, tlAvgFrameRate);
        // After twenty bytes of writes the position is at the end; rewinding lets the caller read
        // from byte 0.
        bb.rewind();
        return bb;
    }

    @Override
    public String getType() {
        // Four-character type code of this entry.
        return "tscl";
    }

    @Override
    public int size() {
        // Must match the 20 bytes that get allocates and parse consumes.
        return 20;
    }

}
