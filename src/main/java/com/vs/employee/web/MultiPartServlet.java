/*
 * Accepts a multipart/form-data POST, writes each uploaded file into an uploads folder under the
 * web application's real path, and answers with an HTML report. doPost rejects non-multipart
 * requests and makes sure the folder exists. It then walks every part: form fields are ignored,
 * oversized files are recorded as skipped, and the rest are written under a name cleaned by
 * safeFileName and made unique by uniqueFile. The saved list, the skipped list and the failure
 * text collected in the loop decide which report sections print, and every dynamic string passes
 * through escape first.
 */
package com.vs.employee.web;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

@WebServlet("/multiPartServlet")
@MultipartConfig(
		fileSizeThreshold = 1024 * 1024, // 1 MB - larger parts spill to disk, not heap
		maxFileSize = MultiPartServlet.MAX_FILE_SIZE, // 5 MB - per single file (Parts API)
		maxRequestSize = 1024 * 1024 * 25L) // 25 MB - whole request
public class MultiPartServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	static final String UPLOAD_DIRECTORY = "WEB-INF" + File.separator + "uploads";
	private static final String DEFAULT_FILENAME = "empty.txt";
	/**
	 * The annotation's maxFileSize: 5 * 1024 * 1024 = 5,242,880 bytes. The loop compares each part
	 * against it, and the skip message names it as 5 MB.
	 */
	static final long MAX_FILE_SIZE = 1024 * 1024 * 5L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {

		// Only handle multipart requests - a plain (non-multipart) form cannot be parsed here
		String contentType = request.getContentType();
		// Lower-casing first lets a header such as "Multipart/Form-Data; boundary=..." pass the
		// prefix test. The check runs before getParts is ever called.
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"This servlet only accepts multipart/form-data. The form must declare enctype=\"multipart/form-data\".");
			return;
		}

		String uploadPath = uploadPath();
		File uploadDir = new File(uploadPath);
		// An existing folder short-circuits the &&, so mkdirs runs only when needed and also
		// creates missing parent folders. A false return ends the request with 500.
		if (!uploadDir.exists() && !uploadDir.mkdirs()) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Could not create upload directory: " + uploadPath);
			return;
		}

		// Both lists are filled inside the loop, so if an exception stops it part-way, the report
		// still lists whatever was handled before that point.
		List<String> saved = new ArrayList<>();
		List<String> skipped = new ArrayList<>();
		// Stays null unless a catch sets it. A non-null value both prints the red line and
		// suppresses the "No file was received" message.
		String failure = null;
		try {
			for (Part part : request.getParts()) {
				// Form fields (non-file parts) have a null submitted file name - skip them
				String submitted = part.getSubmittedFileName();
				if (submitted == null || submitted.trim().isEmpty()) {
					continue;
				}
				// Skip files over the per-file size limit
				if (part.getSize() > MAX_FILE_SIZE) {
					skipped.add(submitted + " (" + part.getSize() + " bytes, over the 5 MB limit)");
					continue;
				}
				// For example, "C:\docs\my report.pdf" becomes "my_report.pdf", and if that file
				// already exists, uniqueFile returns "my_report-1.pdf".
				String fileName = safeFileName(submitted);
				File target = uniqueFile(new File(uploadDir, fileName));
				// An absolute path is passed so the container writes to exactly the chosen file
				// rather than resolving a relative name against its own location.
				part.write(target.getAbsolutePath());
				// Records the final, possibly suffixed name, so the report shows the name actually
				// on disk.
				saved.add(target.getName() + " (" + part.getSize() + " bytes)");
			}
		} catch (IllegalStateException e) {
			// Request exceeds maxRequestSize, or a part exceeds maxFileSize
			failure = "The upload exceeded the 25 MB request limit. Nothing was saved.";
			e.printStackTrace(System.err);
		} catch (IOException e) {
			failure = "Could not write the file: " + e.getMessage();
			e.printStackTrace(System.err);
		}

		response.setContentType("text/html; charset=ISO-8859-1");
		PrintWriter out = response.getWriter();
		out.println("<html><body>");
		out.println("<h2>Session 6 - Uploading files</h2>");
		out.println("<h3>Result (Part API)</h3>");
		if (failure != null) {
			out.println("<p style='color:red'><b>Failed:</b> " + escape(failure) + "</p>");
		}
		if (!saved.isEmpty()) {
			out.println("<p style='color:green'>Saved into " + escape(uploadPath) + "</p>");
			out.println("<ul>");
			for (String name : saved) {
				out.println("<li>" + escape(name) + "</li>");
			}
			out.println("</ul>");
		} else if (failure == null) {
			out.println("<p>No file was received.</p>");
		}
		if (!skipped.isEmpty()) {
			out.println("<p style='color:red'>Too large:</p><ul>");
			for (String name : skipped) {
				out.println("<li>" + escape(name) + "</li>");
			}
			out.println("</ul>");
		}
		out.println("<p><a href='uploadedFiles'>see everything uploaded so far</a></p>");
		out.println("<p><a href='index.jsp'>back to session 6 index</a></p>");
		out.println("</body></html>");
	}

	// Reduces a browser-supplied file name to a safe single-segment name under the upload directory
	private String safeFileName(String submitted) {
		// Backslashes are unified with slashes so both Windows- and Unix-style paths lose their
		// folder part. For example, "..\a\b.txt" becomes "b.txt".
		String name = submitted.replace('\\', '/');
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		// Every character outside letters, digits, dot, underscore and hyphen becomes an
		// underscore. For example, "résumé 1.doc" becomes "r_sum__1.doc".
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		// A submitted name ending in a slash leaves an empty string, and "." or ".." would point
		// at the current or parent folder. All three fall back to DEFAULT_FILENAME.
		if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
			name = DEFAULT_FILENAME;
		}
		return name;
	}

	// Appends -1, -2, ... before the extension so an existing file is not overwritten.
	// createNewFile reserves the free name at once, so a concurrent upload cannot take it too.
	// After 999 collisions it falls back to a timestamp suffix.
	private File uniqueFile(File target) throws IOException {
		if (target.createNewFile()) {
			return target;
		}
		String base = target.getName();
		// Requiring dot > 0 keeps a leading dot in the stem, so ".htaccess" becomes ".htaccess-1".
		// Only the last dot splits the name, so "a.tar.gz" becomes "a.tar-1.gz".
		int dot = base.lastIndexOf('.');
		String stem = dot > 0 ? base.substring(0, dot) : base;
		String ext = dot > 0 ? base.substring(dot) : "";
		for (int i = 1; i < 1000; i++) {
			File candidate = new File(target.getParentFile(), stem + "-" + i + ext);
			if (candidate.createNewFile()) {
				return candidate;
			}
		}
		return new File(target.getParentFile(), stem + "-" + System.nanoTime() + ext);
	}

	private String uploadPath() {
		// getRealPath("") gives the web application's root folder on disk, so uploads land inside
		// the deployed application, under WEB-INF, which the container never serves or executes.
		return getServletContext().getRealPath("") + File.separator + UPLOAD_DIRECTORY;
	}

	static String escape(String value) {
		if (value == null) {
			return "";
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again. For example, "<a&b>" becomes "&lt;a&amp;b&gt;", and null becomes an empty
		// string.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
