/*
 * Holds the company profile that the settings screen shows, from name and address to contact
 * numbers, license, tax number, slogan, description and image. Each field is text, and a getter
 * returns "" for any field that was never assigned, so callers can display values without null
 * checks. It has getters only, so values can be read here but not changed.
 */
package com.dornevio.pro.Model;

/**
 * Company profile shown on the settings screen; every field is text and starts as "".
 */
public class CompanyProfileData {
    String company_name = "";
    String website = "";
    String street = "";
    String city = "";
    String state = "";
    String zip_code = "";
    String phone = "";
    String fax = "";
    String license = "";
    String tax_ein = "";
    String slogan = "";
    String description = "";
    String image = "";

    public String getCompany_name() {
        return company_name;
    }

    public String getWebsite() {
        return website;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getLicense() {
        return license;
    }

    public String getTax_ein() {
        return tax_ein;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
