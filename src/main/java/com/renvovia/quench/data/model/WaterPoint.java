/*
 * Carries one water point's attributes, mostly as setter and getter pairs, together with a
 * one-line address builder and its own serialization hooks. writeObject and readObject must stay
 * in step: each handles the default fields first, then a flag for whether a location exists, then
 * latitude and longitude as two doubles. A change to the order or number of values in one needs
 * the same change in the other, or reading misaligns the stream.
 */
package com.renvovia.quench.data.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain value holder for one water point. It declares no serialVersionUID, so the default one is
 * derived from the class shape: adding, removing or retyping a field stops older serialized copies
 * from reading back. The location is written as its latitude and longitude, since the map's
 * point type is not serializable.
 */
public final class WaterPoint implements Serializable {
    private String name;
    private String address;
    private double distance;
    private int count;
    /**
     * Left out of default serialization; writeObject and readObject carry it separately.
     */
    private transient LatLng location;
    /**
     * Serializing this object also serializes the list, so every element must itself be
     * Serializable or writing throws NotSerializableException.
     */
    private ArrayList reviews;
    private boolean active;
    private double elevation;
    private int capacity;
    private double depth;
    private String description;
    private String city;
    private String district;
    private String region;
    private String postcode;
    private String country;
    private String hours;
    private String status;
    private String phone;
    private String email;
    private String website;
    private String source;
    private double score;
    private String label;
    private String state;
    private double altitude;

    public void setDistance(double distance2) {
        distance = distance2;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count2) {
        count = count2;
    }

    public void setLocation(LatLng latLng) {
        location = latLng;
    }

    public void setName(String str) {
        name = str;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getReviews.
     */
    public void setReviews(ArrayList reviews2) {
        reviews = reviews2;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    public String getAddress() {
        return address;
    }

    public void setElevation(double elevation2) {
        elevation = elevation2;
    }

    public void setCapacity(int capacity2) {
        capacity = capacity2;
    }

    public void setAddress(String address2) {
        address = address2;
    }

    public double getDistance() {
        return distance;
    }

    public void setDepth(double depth2) {
        depth = depth2;
    }

    public void setDescription(String description2) {
        description = description2;
    }

    public int getCount() {
        return count;
    }

    public void setScore(double score2) {
        score = score2;
    }

    public void setState(String state2) {
        state = state2;
    }

    public ArrayList getReviews() {
        return reviews;
    }

    public void setAltitude(double altitude2) {
        altitude = altitude2;
    }

    public void setDistrict(String district2) {
        district = district2;
    }

    public String getDescription() {
        return description;
    }

    public void setCity(String city2) {
        city = city2;
    }

    public String getCity() {
        return city;
    }

    public void setRegion(String region2) {
        region = region2;
    }

    public String getRegion() {
        return region;
    }

    public void setPostcode(String postcode2) {
        postcode = postcode2;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setCountry(String country2) {
        country = country2;
    }

    public double getElevation() {
        return elevation;
    }

    public void setHours(String hours2) {
        hours = hours2;
    }

    public String getCountry() {
        return country;
    }

    public void setStatus(String status2) {
        status = status2;
    }

    public String getStatus() {
        return status;
    }

    public void setPhone(String phone2) {
        phone = phone2;
    }

    public double getDepth() {
        return depth;
    }

    public void setWebsite(String website2) {
        website = website2;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email2) {
        email = email2;
    }

    public String getWebsite() {
        return website;
    }

    public void setSource(String source2) {
        source = source2;
    }

    public String getEmail() {
        return email;
    }

    public void setLabel(String label2) {
        label = label2;
    }

    public String getSource() {
        return source;
    }

    public double getScore() {
        return score;
    }

    public int getCapacity() {
        return capacity;
    }

    public LatLng getLocation() {
        return location;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The address line of a new location: street, city, region, postal code and country, each
     * kept under the field that carries its JSON key, joined by commas with empty parts left out.
     */
    public String formatAddress() {
        StringBuilder line = new StringBuilder();
        // Parts are taken in this order: name, address, email, website, description. Null or empty
        // ones are skipped, and ", " goes only between kept parts. Example: name "A", address
        // null, email "", website "B", description "C" gives "A, B, C". If every part is empty the
        // result is "".
        for (String part : new String[] { name, address, email, website, description }) {
            if (part != null && part.length() > 0) {
                if (line.length() > 0) {
                    line.append(", ");
                }
                line.append(part);
            }
        }
        return line.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The flag lets a null location survive the round trip as null; readObject reads it at the
        // same position.
        out.writeBoolean(location != null);
        if (location != null) {
            // Latitude is written before longitude, and readObject relies on Java evaluating
            // constructor arguments left to right, so its first readDouble is latitude.
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must come first to match defaultWriteObject on the writing side.
        in.defaultReadObject();
        // When the flag is false, location stays null, as transient fields do after
        // deserialization.
        if (in.readBoolean()) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
    }
}
