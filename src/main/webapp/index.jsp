<%@ page contentType="text/html; charset=ISO-8859-1" session="false" %>
<html>
<body>
<h2>Session 6 - Uploading files</h2>
<form method="post" action="multiPartServlet" enctype="multipart/form-data">
    <input type="file" name="files" multiple>
    <input type="submit" value="Upload">
</form>
<p><a href="uploadedFiles">see everything uploaded so far</a></p>
</body>
</html>
