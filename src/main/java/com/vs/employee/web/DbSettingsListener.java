/*
 * Reads WEB-INF/db.properties once when the application starts and hands it to UserDao, which
 * UserServlet creates with no arguments. The file is the one UserServlet's error messages name.
 */
package com.vs.employee.web;

import com.vs.employee.dao.UserDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Loads the JDBC url, user and password for UserDao, and the MariaDB driver.
 */
@WebListener
public class DbSettingsListener implements ServletContextListener {
    private static final String DB_PROPERTIES = "/WEB-INF/db.properties";

    @Override
    public void contextInitialized(ServletContextEvent event) {
        Properties settings = new Properties();
        try (InputStream in = event.getServletContext().getResourceAsStream(DB_PROPERTIES)) {
            settings.load(in);
            // DriverManager does not look into WEB-INF/lib by itself: loading the driver registers it
            Class.forName("org.mariadb.jdbc.Driver");
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not set up the database from " + DB_PROPERTIES, e);
        }
        UserDao.configure(settings);
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    }
}
