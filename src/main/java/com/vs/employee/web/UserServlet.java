/*
 * Routes the user-management pages through the action parameter. GET picks a blank form, a
 * prefilled form or the user list, while POST either deletes by id or saves the submitted fields.
 * value and intParam turn missing, blank or unparsable input into defaults, so a bad id becomes 0.
 * A save that fails validate goes back to the form with the typed data. Successful writes store a
 * message in the session and redirect to the list, so a browser refresh does not repeat the POST.
 * Any exception from the DAO is rethrown as a ServletException.
 */
package com.vs.employee.web;

import com.vs.employee.dao.UserDao;
import com.vs.employee.model.User;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * User management web layer for the Session 3 lab, delegating to UserDao. The
 * DAO is created once in init().
 *
 * URLs:
 * GET /users?action=list -> all users, rendered with user-list.jsp (default)
 * GET /users?action=create -> empty form, rendered with user-form.jsp
 * GET /users?action=edit&id=2 -> prefilled form for one user
 * POST /users action=save -> insert when new (id blank/0), update otherwise
 * POST /users action=delete&id=2 -> deleteUser(), then Post/Redirect/Get to list
 */
@WebServlet("/users")
public class UserServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final String LIST_JSP = "/session3/user-list.jsp";
    private static final String FORM_JSP = "/session3/user-form.jsp";

    /**
     * A single instance created in init serves every request the container routes to this servlet.
     */
    private UserDao userDao;

    @Override
    public void init() {
        userDao = new UserDao();
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // A missing or blank action becomes "list", and any unrecognized value also reaches the
        // list through the default branch.
        String action = value(request, "action", "list");
        try {
            switch (action) {
                case "create":
                    request.setAttribute("userBean", new User());
                    request.getRequestDispatcher(FORM_JSP).forward(request, response);
                    break;
                case "edit":
                    // An absent or non-numeric id becomes 0 and is passed to findUserById
                    // unchanged. A null result takes the redirect path below.
                    int id = intParam(request, "id", 0);
                    User user = userDao.findUserById(id);
                    if (user == null) {
                        // An unknown id redirects back to the list rather than giving a 404, and the
                        // session carries the reason across the redirect as the list's message.
                        request.getSession().setAttribute("message", "No user with id " + id);
                        response.sendRedirect(request.getContextPath() + "/users?action=list");
                        return;
                    }
                    request.setAttribute("userBean", user);
                    request.getRequestDispatcher(FORM_JSP).forward(request, response);
                    break;
                case "list":
                default:
                    request.setAttribute("userList", userDao.listUsers());
                    request.getRequestDispatcher(LIST_JSP).forward(request, response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace(); // server console detail
            throw new ServletException("User list failed. Check WEB-INF/db.properties "
                    + "and that the demo.users table exists. Cause: " + e.getMessage(), e);
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // A POST without an action is treated as a save.
        String action = value(request, "action", "save");
        try {
            if ("delete".equals(action)) {
                // As with edit, a bad id turns into 0. The count returned by deleteUser goes
                // straight into the message.
                int id = intParam(request, "id", 0);
                int rows = userDao.deleteUser(id);
                // The message is stored in the session rather than the request because the
                // redirect that follows starts a new request.
                request.getSession().setAttribute("message", "Deleted " + rows + " user(s), id " + id);
                response.sendRedirect(request.getContextPath() + "/users?action=list");
                return;
            }

            // Insert when the id is blank/0, update otherwise
            User user = new User();
            // A blank or non-numeric id becomes 0, which selects the insert branch below.
            user.setId(intParam(request, "id", 0));
            user.setName(value(request, "name", ""));
            user.setEmail(value(request, "email", ""));
            user.setCountry(value(request, "country", ""));

            String error = validate(user);
            if (error != null) {
                // The unsaved user is sent back as userBean so the form can redisplay what was
                // typed next to the error.
                request.setAttribute("userBean", user);
                request.setAttribute("error", error);
                request.getRequestDispatcher(FORM_JSP).forward(request, response);
                return;
            }
            // For example, an id of "" parses to 0 and calls createUser, while an id of "2" calls
            // updateUser for that row.
            if (user.getId() == 0) {
                int newId = userDao.createUser(user);
                request.getSession().setAttribute("message", "Created user with id " + newId);
            } else {
                int rows = userDao.updateUser(user);
                request.getSession().setAttribute("message", "Updated " + rows + " user(s)");
            }
            response.sendRedirect(request.getContextPath() + "/users?action=list");
        } catch (Exception e) {
            e.printStackTrace(); // server console detail
            throw new ServletException("Save failed. Check WEB-INF/db.properties "
                    + "and that the demo.users table exists. Cause: " + e.getMessage(), e);
        }
    }

    // null when valid, otherwise a one-line message for the template.
    private String validate(User user) {
        // Checks run in order and the first failure wins. For example, a blank name with a bad
        // email reports only "Name is required.". The fields arrive already trimmed by value, with
        // blanks turned into "".
        if (user.getName() == null || user.getName().trim().isEmpty()) {
            return "Name is required.";
        }
        if (user.getEmail() == null || user.getEmail().trim().isEmpty()) {
            return "Email is required.";
        }
        if (!user.getEmail().contains("@")) {
            return "Email must contain @.";
        }
        return null;
    }

    private String value(HttpServletRequest request, String name, String fallback) {
        String v = request.getParameter(name);
        // For example, "  Bob " becomes "Bob", while an absent or whitespace-only parameter
        // returns the fallback.
        return (v == null || v.trim().isEmpty()) ? fallback : v.trim();
    }

    private int intParam(HttpServletRequest request, String name, int fallback) {
        String v = request.getParameter(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            // For example, " 7 " gives 7, while "abc" or an out-of-range "99999999999" throws
            // NumberFormatException and returns the fallback.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
