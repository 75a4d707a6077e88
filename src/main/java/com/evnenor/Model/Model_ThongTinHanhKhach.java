/*
 * Collects eleven String values for one record, set all at once by the constructor or individually
 * by the setters. Nothing is validated or normalised, so the email, mobile and date fields hold
 * whatever text was passed, including null. Unlike Model_NguoiDi and Model_ThongTinTimKiem, it is
 * not Serializable.
 */
package com.evnenor.Model;

public class Model_ThongTinHanhKhach {
    /**
     * id is a String, and this class enforces no uniqueness or format on it.
     */
    public String id;
    public String title;
    /**
     * The accessors are named after this field as it stands, getFistName and setFistName, so
     * renaming the field means renaming them and every call that uses them.
     */
    public String fistName;
    public String lastName;
    public String birthDay;
    public String mobile;
    public String email;
    /**
     * The three identity_card fields are independent Strings; setting one does not clear or check
     * the others.
     */
    public String identity_card;
    public String date_identity_card;
    public String address_identity_card;
    public String type;

    /**
     * Leaves all eleven fields null.
     */
    public Model_ThongTinHanhKhach() {
    }

    public String getAddress_identity_card() {
        return address_identity_card;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getDate_identity_card() {
        return date_identity_card;
    }

    public String getEmail() {
        return email;
    }

    public String getFistName() {
        return fistName;
    }

    public String getId() {
        return id;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAddress_identity_card(String address_identity_card) {
        this.address_identity_card = address_identity_card;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setDate_identity_card(String date_identity_card) {
        this.date_identity_card = date_identity_card;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFistName(String fistName) {
        this.fistName = fistName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes eleven String parameters in field order, with fistName before lastName; swapped
     * arguments compile and land in the wrong fields.
     */
    public Model_ThongTinHanhKhach(String id, String title, String fistName, String lastName, String birthDay, String mobile, String email, String identity_card, String date_identity_card, String address_identity_card, String type) {
        this.id = id;
        this.title = title;
        this.fistName = fistName;
        this.lastName = lastName;
        this.birthDay = birthDay;
        this.mobile = mobile;
        this.email = email;
        this.identity_card = identity_card;
        this.date_identity_card = date_identity_card;
        this.address_identity_card = address_identity_card;
        this.type = type;
    }
}
