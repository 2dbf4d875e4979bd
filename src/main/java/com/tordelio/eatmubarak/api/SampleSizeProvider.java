package com.tordelio.eatmubarak.api;

/**
 * Callers receive the sizes as a long array for the given table box.
 */
public interface SampleSizeProvider {
    /**
     * Returns the sample sizes for the given sample table box.
     *
     * @param sampleBox the sample table box
     * @return the sample sizes
     */
    long[] getSampleSizes(SampleTableBox sampleBox);
}
