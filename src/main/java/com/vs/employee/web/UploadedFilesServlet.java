/*
 * Lists what MultiPartServlet has saved so far: every file in the uploads folder under the web
 * application's real path, with its size. Names are escaped as the upload report escapes them.
 */
package com.vs.employee.web;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * URL: /uploadedFiles (linked from the upload report)
 */
@WebServlet("/uploadedFiles")
public class UploadedFilesServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		File uploadDir = new File(getServletContext().getRealPath(""), MultiPartServlet.UPLOAD_DIRECTORY);
		// listFiles gives null while nothing has been uploaded and the folder does not exist yet
		File[] files = uploadDir.listFiles(File::isFile);

		response.setContentType("text/html; charset=ISO-8859-1");
		PrintWriter out = response.getWriter();
		out.println("<html><body>");
		out.println("<h2>Session 6 - Uploaded files</h2>");
		if (files == null || files.length == 0) {
			out.println("<p>Nothing has been uploaded yet.</p>");
		} else {
			Arrays.sort(files);
			out.println("<ul>");
			for (File file : files) {
				out.println("<li>" + MultiPartServlet.escape(file.getName()) + " (" + file.length() + " bytes)</li>");
			}
			out.println("</ul>");
		}
		out.println("<p><a href='index.jsp'>back to session 6 index</a></p>");
		out.println("</body></html>");
	}
}
