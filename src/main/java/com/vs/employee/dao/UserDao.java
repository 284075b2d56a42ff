/*
 * Plain JDBC access to the users table of database demo. Every value goes in through a
 * PreparedStatement parameter, and each call opens its own connection and closes it again with
 * try-with-resources. The url, user and password come from WEB-INF/db.properties, which
 * DbSettingsListener hands over through configure when the application starts.
 */
package com.vs.employee.dao;

import com.vs.employee.model.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The five operations UserServlet calls on demo.users.
 */
public class UserDao {
    /**
     * Keys url, user and password, shared by every UserDao of the application.
     */
    private static Properties settings = new Properties();

    public static void configure(Properties dbSettings) {
        settings = dbSettings;
    }

    // null when no row has that id
    public User findUserById(int id) throws SQLException {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("SELECT id, name, email, country FROM users WHERE id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? toUser(rs) : null;
            }
        }
    }

    public List<User> listUsers() throws SQLException {
        List<User> users = new ArrayList<>();
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("SELECT id, name, email, country FROM users ORDER BY id");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                users.add(toUser(rs));
            }
        }
        return users;
    }

    // Returns the id the database generated for the new row.
    public int createUser(User user) throws SQLException {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("INSERT INTO users (name, email, country) VALUES (?, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, user.getName());
            ps.setString(2, user.getEmail());
            ps.setString(3, user.getCountry());
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    // Returns the number of rows changed: 0 when no row has the user's id.
    public int updateUser(User user) throws SQLException {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("UPDATE users SET name = ?, email = ?, country = ? WHERE id = ?")) {
            ps.setString(1, user.getName());
            ps.setString(2, user.getEmail());
            ps.setString(3, user.getCountry());
            ps.setInt(4, user.getId());
            return ps.executeUpdate();
        }
    }

    // Returns the number of rows deleted: 0 when no row has that id.
    public int deleteUser(int id) throws SQLException {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("DELETE FROM users WHERE id = ?")) {
            ps.setInt(1, id);
            return ps.executeUpdate();
        }
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection(settings.getProperty("url"), settings.getProperty("user"),
                settings.getProperty("password"));
    }

    private User toUser(ResultSet rs) throws SQLException {
        User user = new User();
        user.setId(rs.getInt("id"));
        user.setName(rs.getString("name"));
        user.setEmail(rs.getString("email"));
        user.setCountry(rs.getString("country"));
        return user;
    }
}
