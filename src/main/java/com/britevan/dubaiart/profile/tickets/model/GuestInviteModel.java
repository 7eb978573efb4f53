package com.britevan.dubaiart.profile.tickets.model;

import java.util.List;

/**
 * The whole InviteList answer, read with Gson: the guests the user has invited, each with the
 * dates of the invitation.
 */
public class GuestInviteModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One invited guest.
     */
    public static class Data {
        private String id;
        private String name;
        private String email;
        private List<String> date;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public List<String> getDate() {
            return date;
        }
    }
}
