/*
 * Returns a title string for an integer position, as each implementer decides.
 */
package com.tordelio.eatmubarak.api;

public interface SectionTitleProvider {
    public String getSectionTitle(int position);
}
