/*
 * Holds a card-discount reply: a status and a list of Data entries, each with bin_num, bin_type, a
 * minimum order amount, a discount price, a discount percent and a maximum discount amount. Every
 * value, numbers included, is a String, so callers parse them themselves. There are only getters,
 * so the object is filled through its public fields.
 */
package com.tordelio.eatmubarak.models.payment;

import java.util.ArrayList;

public class CardDiscountResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Response and Data are inner, not static, classes, so creating one directly needs an
     * enclosing CardDiscountResponse instance.
     */
    public class Response {
        public String status;

        public ArrayList<Data> data;

        public String getStatus() {
            return status;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public class Data {
        public String bin_num;

        public String min_order_amount;

        public String discount_price;

        public String discount_percent;

        public String max_discount_amount;

        public String bin_type;

        public String getBin_num() {
            return bin_num;
        }

        public String getMin_order_amount() {
            return min_order_amount;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getDiscount_percent() {
            return discount_percent;
        }

        public String getMax_discount_amount() {
            return max_discount_amount;
        }

        public String getBin_type() {
            return bin_type;
        }
    }
}
