/*
 * Holds a category reply: Response carries a status, a single Deals_tab block and a list of Data
 * entries. Data is the only nested type that is static and Serializable, so entries can be built,
 * stored or passed on without the reply around them.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public Deals_tab deals_tab;

        public ArrayList<Data> data;

        public String getStatus() {
            return status;
        }

        public Deals_tab getDeals_tab() {
            return deals_tab;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public class Deals_tab {
        public String em_uan;

        public String icon_url;

        public String title;

        public String descr;

        public String getEm_uan() {
            return em_uan;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescr() {
            return descr;
        }
    }

    /**
     * Static is needed for Serializable to work. A non-static inner class keeps a hidden reference
     * to its outer CategoryResponse, which is not Serializable, so writing such a Data would throw
     * NotSerializableException.
     */
    public static class Data implements Serializable {
        public String id;

        public String name;

        public String iconURL;

        public String detail_text;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconURL() {
            return iconURL;
        }

        public String getDetail_text() {
            return detail_text;
        }
    }
}
