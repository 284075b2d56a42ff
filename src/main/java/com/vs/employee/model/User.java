/*
 * One row of demo.users as UserServlet, UserDao and the session3 JSPs pass it around. A new,
 * unsaved user has id 0.
 */
package com.vs.employee.model;

/**
 * Plain bean: id, name, email and country, read by the JSPs through its getters.
 */
public class User {
    private int id;
    private String name;
    private String email;
    private String country;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
