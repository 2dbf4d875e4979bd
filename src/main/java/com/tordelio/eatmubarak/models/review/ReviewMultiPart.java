/*
 * Holds ten string fields for a review submission: comment, overall, food, lookandfeel, service,
 * restbrId, total_media, timestamp, sequence and type. There are only setters, so values are read
 * through the public fields.
 */
package com.tordelio.eatmubarak.models.review;

public class ReviewMultiPart {
    public String comment;

    public String overall;

    public String food;

    public String lookandfeel;

    public String service;

    public String restbrId;

    /**
     * A String like every other field here, so the caller must turn any count into text before
     * setting it.
     */
    public String total_media;

    /**
     * timestamp and sequence are also free-form strings; nothing here checks their format.
     */
    public String timestamp;

    public String sequence;

    public String type;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setLookandfeel(String lookandfeel) {
        this.lookandfeel = lookandfeel;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setRestbrId(String restbrId) {
        this.restbrId = restbrId;
    }

    public void setTotal_media(String total_media) {
        this.total_media = total_media;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setType(String type) {
        this.type = type;
    }
}
