/*
 * Shows a session's life cycle on GET. A request with no session gets one created, given a name
 * attribute and a 30-minute timeout, then is redirected back to the same URL. The follow-up
 * request finds that session and prints its details. Only the absence of a session decides which
 * branch runs.
 */
package com.vs.employee.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * HttpSession basics: create the session and setAttribute on the first visit, then read it back.
 *
 * URL: /sessionDemo
 *   First GET creates a session and stores a name, then reloads.
 *   Later GETs show isNew(), getId(), attribute, created / last-accessed times.
 * Logout: /logout (invalidates the session)
 */
@WebServlet("/sessionDemo")
public class SessionDemoServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * The same key is written on the first visit and read back on every later one.
	 */
	private static final String KEY = "registeredEmployeeName";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getSession(false) checks existence WITHOUT creating one (getSession() would always create)
		HttpSession session = request.getSession(false);

		if (session == null) {
			// First visit - "login": create the session and store data
			session = request.getSession(true);
			session.setAttribute(KEY, "Jordan"); // logged-in user
			// The value is in seconds, so 30 * 60 = 1800. After that much inactivity the container
			// drops the session, and the next GET runs the first-visit branch again.
			session.setMaxInactiveInterval(30 * 60); // 30 minutes
			response.sendRedirect("sessionDemo"); // reload so the next GET reads the attribute
			return;
		}

		PrintWriter out = response.getWriter();
		response.setContentType("text/html");
		out.println("<html><body>");
		out.println("<h2>HttpSession demo</h2>");
		// This branch is reached only when getSession(false) found a session referenced by the
		// request, so the client has already joined it.
		out.println("isNew()          : " + session.isNew() + "<br>");
		out.println("getId()          : " + session.getId() + "<br>");
		out.println("getAttribute()   : " + session.getAttribute(KEY) + "<br>");
		// Both times are milliseconds since the epoch; wrapping them in Date prints them in the
		// server's local time zone.
		out.println("session created  : " + new Date(session.getCreationTime()) + "<br>");
		out.println("last accessed    : " + new Date(session.getLastAccessedTime()) + "<br>");
		out.println("<p><a href=\"sessionDemo\">refresh</a></p>");
		out.println("<p><a href=\"logout\">logout (invalidate)</a></p>");
		out.println("</body></html>");
	}
}
