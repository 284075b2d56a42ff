/*
 * User management over HTTP against the real demo.users table. Each test works on a user of its own
 * with a unique name, so rows left by earlier runs do not matter.
 */
package com.vs.employee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Drives /users through Http the way a browser would. Saves end in a redirect to
 * "/users?action=list". Http follows it and records the Location in redirect, so a test sees both
 * the target and the final page.
 */
public class UserIT {
    private final Http http = new Http();
    /**
     * nanoTime gives each test instance a name no earlier run used. Assertions on the name then
     * match only this test's row.
     */
    private final String name = "Test User " + System.nanoTime();

    // Saves a new user and returns the id from the list's message
    private int create(String email) throws Exception {
        // An empty id makes the save a create; any other value would update the row with that id.
        String list = http.post("/users", "action", "save", "id", "", "name", name, "email", email, "country", "NZ");
        Matcher created = Pattern.compile("Created user with id (\\d+)").matcher(list);
        assertTrue(list, created.find());
        return Integer.parseInt(created.group(1));
    }

    @Test
    public void createdUserIsListedAndMessageShownOnce() throws Exception {
        int id = create("new@example.org");
        // The create message appears on the page the redirect leads to (checked in create). A
        // second plain GET must no longer show it, so it is shown only once.
        assertEquals("/users?action=list", http.redirect);
        String list = http.get("/users");
        // In the HTML the link's & is written as &amp;.
        assertTrue(list, list.contains("<td>" + name + "</td>") && list.contains("action=edit&amp;id=" + id));
        assertFalse(list, list.contains("Created user"));
    }

    @Test
    public void newUserFormIsBlank() throws Exception {
        String form = http.get("/users?action=create");
        assertTrue(form, form.contains("name=\"id\" value=\"0\"") && form.contains("name=\"name\" value=\"\""));
    }

    @Test
    public void editFormShowsUserAndSaveUpdatesIt() throws Exception {
        int id = create("old@example.org");
        String form = http.get("/users?action=edit&id=" + id);
        assertTrue(form, form.contains("value=\"" + name + "\"") && form.contains("value=\"old@example.org\""));

        // The id is sent with a leading space; the save must still update exactly one row.
        String list = http.post("/users", "action", "save", "id", " " + id, "name", name, "email", "upd@example.org", "country", "NZ");
        assertTrue(list, list.contains("Updated 1 user(s)") && list.contains("<td>upd@example.org</td>"));
    }

    @Test
    public void invalidSaveShowsFormWithErrorAndTypedValues() throws Exception {
        // No id field at all, and a name of only spaces counts as missing. The form comes back
        // with the typed email kept.
        String form = http.post("/users", "action", "save", "name", "  ", "email", "kept@example.org", "country", "FR");
        assertTrue(form, form.contains("Name is required.") && form.contains("value=\"kept@example.org\""));

        form = http.post("/users", "action", "save", "name", name, "email", "no-at-sign", "country", "FR");
        assertTrue(form, form.contains("Email must contain @.") && form.contains("value=\"" + name + "\""));
        assertTrue(form, form.contains("value=\"no-at-sign\""));
    }

    @Test
    public void deleteRemovesUser() throws Exception {
        int id = create("gone@example.org");
        String list = http.post("/users", "action", "delete", "id", String.valueOf(id));
        assertTrue(list, list.contains("Deleted 1 user(s), id " + id));
        assertFalse(list, list.contains(name));
    }

    @Test
    public void unknownEditIdGoesToList() throws Exception {
        // "abc" is not a number, so the edit falls back to the list.
        String list = http.get("/users?action=edit&id=abc");
        assertEquals("/users?action=list", http.redirect);
        assertTrue(list, list.contains("<h2>Users</h2>"));
    }
}
