/*
 * Builds a list of rising sample numbers for a track by cutting the timeline into windows of
 * samplesPerChunk seconds, each second being timescale units. The result starts with 1, followed
 * by the 1-based number of the last sample that starts in each window, with repeats removed. The
 * window count comes from the longest track in the movie and is capped by the sample count of the
 * track passed in.
 */
package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import java.util.Arrays;
import java.util.List;

public class SampleToChunkCalculator implements SampleSizeProvider {
    public int samplesPerChunk = 2;
    public Movie container;

    public SampleToChunkCalculator(Movie container, int samplesPerChunk) {
        this.container = container;
        this.samplesPerChunk = samplesPerChunk;
    }

    @Override
    public long[] getSampleSizes(Track stbl) {
        List<Track> tbs = container.getTracks();
        double maxDuration = 0;
        for (Track tb : tbs) {
            double dur = tb.getDuration() / tb.getTrackMetaData().getTimescale();
            if (maxDuration < dur) {
                maxDuration = dur;
            }
        }
        // For example, a longest track of 10 seconds with samplesPerChunk 2 gives ceil(5) - 1 = 4
        // slots, or fewer if the track has fewer samples; a count below 1 is raised to 1.
        int chunkCount = Math.min((int) Math.ceil(maxDuration / samplesPerChunk) - 1, stbl.getSamples().size());
        if (chunkCount < 1) {
            chunkCount = 1;
        }

        long[] offsetWrite = new long[chunkCount];
        Arrays.fill(offsetWrite, -1);
        // Slot 0 always holds sample 1, and -1 marks a slot that no sample has filled yet.
        offsetWrite[0] = 1;

        long offset = 0;
        int chunkNumber = 0;

        for (long cs : stbl.getSampleDurations()) {
            // Trace with timescale 1000, samples 1000 units long and 4 slots: the samples at 0 s
            // and 1 s land in slot 1, leaving 2 there; those at 2 s and 3 s leave 4 in slot 2;
            // those at 4 s and 5 s leave 6 in slot 3; the sample at 6 s would need slot 4, so the
            // loop stops.
            long curchunk = (int) (offset / stbl.getTrackMetaData().getTimescale() / samplesPerChunk) + 1;

            if (curchunk >= chunkCount) {
                break;
            }
            offsetWrite[(int) curchunk] = ++chunkNumber;

            offset += cs;
        }
        long current = chunkNumber + 1;

        // Walking backwards, each unfilled slot takes the value of the slot after it, or
        // chunkNumber + 1 for the last slot, so the values never decrease.
        for (int i = chunkCount - 1; i >= 0; i--) {
            if (offsetWrite[i] == -1) {
                offsetWrite[i] = current;
            }
            current = offsetWrite[i];
        }

        long[] offsets = new long[0];
        // Equal neighbours collapse into one entry, so the trace above returns {1, 2, 4, 6}.
        for (int a = 0; a < offsetWrite.length; a++) {
            long offsetHere = offsetWrite[a];

            if (offsets.length == 0 ||
                    offsets[offsets.length - 1] != offsetHere) {
                offsets = Arrays.copyOf(offsets, offsets.length + 1);
                offsets[offsets.length - 1] = offsetHere;
            }
        }
        return offsets;
    }
}
