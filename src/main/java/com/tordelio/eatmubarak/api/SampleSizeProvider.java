package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.authoring.Track;

/**
 * Callers receive the sizes as a long array for the given track.
 */
public interface SampleSizeProvider {
    /**
     * Returns the sample sizes for the given track.
     *
     * @param sampleBox the track
     * @return the sample sizes
     */
    long[] getSampleSizes(Track sampleBox);
}
