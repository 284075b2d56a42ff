/*
 * Over HTTP: the session demo and logout.
 */
package com.vs.employee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each test gets a fresh instance and so a fresh Http with no cookie. The first GET /sessionDemo
 * is redirected back to "sessionDemo" along with the new JSESSIONID. After logout, the next visit
 * must get a different cookie.
 */
public class SessionIT {
    private final Http http = new Http();

    @Test
    public void firstVisitCreatesSessionThenShowsIt() throws Exception {
        String page = http.get("/sessionDemo");
        assertEquals("sessionDemo", http.redirect);
        assertTrue(page, page.contains("Jordan") && page.contains("isNew()          : false"));
        // Http keeps only the part of Set-Cookie before the first ';', so stripping "JSESSIONID="
        // leaves the bare session id the page is expected to print.
        assertTrue(page, page.contains(http.cookie.substring("JSESSIONID=".length())));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        http.get("/sessionDemo");
        String before = http.cookie;
        String page = http.get("/logout");
        assertTrue(page, page.contains("Session invalidated.") && page.contains("href=\"sessionDemo\""));

        page = http.get("/sessionDemo");
        assertEquals("sessionDemo", http.redirect);
        assertNotEquals(before, http.cookie);
        assertTrue(page, page.contains("Jordan"));
    }
}
