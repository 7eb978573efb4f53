/*
 * Stand-in for the ticketing partner's checkout SDK (see PlatinumView): the buyer's details.
 */
package com.platinumlist.sdk.models;

public class UserRequest {
    private final String name, email, phone;
    private final int nationalityId, cityId;

    public UserRequest(String name, String email, String phone, int nationalityId, int cityId) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.nationalityId = nationalityId;
        this.cityId = cityId;
    }
}
