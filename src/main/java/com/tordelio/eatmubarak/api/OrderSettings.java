/*
 * Mutable holder of order values with defaults: quantity 1, language eng, category Matrix.ROTATE_0
 * from mp4parser and retry count 0. createdAt is stamped when an instance is built. The fields are
 * public and are also exposed through getters and setters. clone relies on Object.clone, so a copy
 * shares its Date and Matrix instances with the original.
 */
package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.util.Matrix;

import java.util.Date;

public class OrderSettings implements Cloneable {

    public int code;
    public Matrix category = Matrix.ROTATE_0;
    public long quantity = 1;
    public long timeout;
    public double unitPrice;
    public float ratio;
    public String language = "eng";
    public Date createdAt;
    public Date updatedAt;
    public double total;
    public int retryCount = 0;


    /**
     * createdAt records the construction time; setCreatedAt can overwrite it later.
     */
    public OrderSettings() {
        new Date();
        this.createdAt = new Date();
    }


    public float getRatio() {
        return ratio;
    }

    public long getTimeout() {
        return timeout;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getCode() {
        return code;
    }

    public long getQuantity() {
        return quantity;
    }

    public Matrix getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public double getTotal() {
        return total;
    }

    public void setCategory(Matrix category) {
        this.category = category;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTotal(double total) {
        this.total = total;
    }
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {

        }
        return obj;
    }
}
