/*
 * Binds the details of one promo code: its id and code, a minimum order amount, a type, two
 * discount figures with a cap, text details, and the restaurant it belongs to or excludes. All
 * values are text, and nothing here applies the promo; the getters only return what was bound.
 */
package com.tordelio.eatmubarak.models.order;

public class PromoDetailResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public Data data;

        public String getStatus() {
            return status;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        public String id;

        public String code;

        public String min_order_amount;

        public String promo_type;

        /**
         * Both discount_price and discount_percent are kept, and nothing here picks between them
         * or applies max_discount_amount.
         */
        public String discount_price;

        public String discount_percent;

        public String max_discount_amount;

        public String details;

        public String restId;

        /**
         * excluded_restIds is one string, so several ids arrive packed together and must be split
         * by the reader.
         */
        public String excluded_restIds;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getMin_order_amount() {
            return min_order_amount;
        }

        public String getPromo_type() {
            return promo_type;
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

        public String getDetails() {
            return details;
        }

        public String getRestId() {
            return restId;
        }

        public String getExcluded_restIds() {
            return excluded_restIds;
        }
    }
}
