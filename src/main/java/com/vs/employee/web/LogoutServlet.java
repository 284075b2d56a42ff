/*
 * Ends the HttpSession that SessionDemoServlet created. The next /sessionDemo finds no session
 * and starts a new one with a new id.
 */
package com.vs.employee.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * URL: /logout (linked from /sessionDemo) - invalidates the current session.
 */
@WebServlet("/logout")
public class LogoutServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getSession(false), so a logout without a session does not create one just to end it
		HttpSession session = request.getSession(false);

		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.println("<html><body>");
		out.println("<h2>Logout</h2>");
		if (session != null) {
			session.invalidate();
			out.println("<p>Session invalidated.</p>");
		} else {
			out.println("<p>There was no session to invalidate.</p>");
		}
		out.println("<p><a href=\"sessionDemo\">back to the session demo</a></p>");
		out.println("</body></html>");
	}
}
