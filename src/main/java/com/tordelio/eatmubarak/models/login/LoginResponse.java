/*
 * Holds a login reply: Response carries a status, a msg and a Data with token, fullname,
 * image_url, phone, email and social fields. Response is an inner class, but Data is static, so a
 * Data can be created and kept on its own without a LoginResponse.
 */
package com.tordelio.eatmubarak.models.login;

public class LoginResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String msg;

        public Data data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * Static, so new LoginResponse.Data() works without an enclosing reply object.
     */
    public static class Data {
        public String token;

        public String fullname;

        public String image_url;

        public String phone;

        public String email;

        public String social_id;

        public String social_platform;

        public String getToken() {
            return token;
        }

        /**
         * The only setter in this file, making token the one field replaceable through a method
         * after the object is filled.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public String getFullname() {
            return fullname;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getSocial_id() {
            return social_id;
        }

        public String getSocial_platform() {
            return social_platform;
        }
    }
}
