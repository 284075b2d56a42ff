/*
 * Over HTTP: the upload page, uploading files and the list of everything uploaded. Names
 * carry a timestamp, so files left by earlier runs do not matter.
 */
package com.vs.employee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UploadIT {
    private final Http http = new Http();
    private final long stamp = System.nanoTime();

    @Test
    public void uploadPageHasTheMultipartForm() throws Exception {
        String page = http.get("/");
        assertTrue(page, page.contains("enctype=\"multipart/form-data\"") && page.contains("action=\"multiPartServlet\""));
        assertTrue(page, page.contains("multiple") && page.contains("href=\"uploadedFiles\""));
    }

    @Test
    public void uploadCleansNamesAndKeepsEarlierFiles() throws Exception {
        // Tomcat unquotes the header's filename, so "\\" reaches the servlet as one backslash
        String report = http.upload("C:\\\\docs\\\\my report " + stamp + ".txt", "hello", "b" + stamp + ".txt", "second");
        assertTrue(report, report.contains("<li>my_report_" + stamp + ".txt (5 bytes)</li>"));
        assertTrue(report, report.contains("<li>b" + stamp + ".txt (6 bytes)</li>"));

        report = http.upload("my report " + stamp + ".txt", "again");
        assertTrue(report, report.contains("<li>my_report_" + stamp + "-1.txt (5 bytes)</li>"));
    }

    @Test
    public void uploadedFilesListsWhatWasSaved() throws Exception {
        http.upload("dir/listed " + stamp + ".txt", "abc");
        String list = http.get("/uploadedFiles");
        assertTrue(list, list.contains("<li>listed_" + stamp + ".txt (3 bytes)</li>"));
        assertTrue(list, list.contains("href='index.jsp'"));
        // Saved files stay out of the web root, so the container neither serves nor runs them
        http.get("/uploads/listed_" + stamp + ".txt");
        assertEquals(404, http.status);
    }

    @Test
    public void noFileOrPlainFormIsRefused() throws Exception {
        // A browser sends an empty filename when no file was chosen
        String report = http.upload("", "");
        assertTrue(report, report.contains("No file was received."));

        http.post("/multiPartServlet", "files", "a.txt");
        assertEquals(400, http.status);
    }
}
