/*
 * Declares no fields or methods, so it carries no reply content.
 */
package com.tordelio.eatmubarak.models.review;

public class ResetRatingResponse {
}
