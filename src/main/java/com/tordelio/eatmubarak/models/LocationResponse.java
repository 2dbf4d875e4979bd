/*
 * Holds a location lookup reply: a top-level status and a list of Results, each with a
 * formatted_address text and a list of Address_components.
 */
package com.tordelio.eatmubarak.models;

import java.util.ArrayList;
import java.util.List;

public class LocationResponse {
    public String status;

    public ArrayList<Results> results;

    public String getStatus() {
        return status;
    }

    public ArrayList<Results> getResults() {
        return results;
    }

    public class Results {
        public ArrayList<Address_components> address_components;

        public String formatted_address;

        public ArrayList<Address_components> getAddress_components() {
            return address_components;
        }

        public String getFormatted_address() {
            return formatted_address;
        }
    }

    public class Address_components {
        /**
         * Declared as List while the other lists are ArrayList. To find a component of a given
         * kind, scan each Address_components entry and test types.contains with the wanted label,
         * checking types for null first.
         */
        public List<String> types;

        public String long_name;

        public String short_name;

        public List<String> getTypes() {
            return types;
        }

        public String getLong_name() {
            return long_name;
        }

        public String getShort_name() {
            return short_name;
        }
    }
}
