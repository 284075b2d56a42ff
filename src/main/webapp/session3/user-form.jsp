<%@ page contentType="text/html; charset=ISO-8859-1" session="false" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- New or edited user from UserServlet's userBean, with the error of a failed save --%>
<html>
<head><title>User</title></head>
<body>
<h2>${userBean.id == 0 ? 'New user' : 'Edit user'}</h2>
<c:if test="${not empty error}">
    <p style="color:red"><c:out value="${error}"/></p>
</c:if>
<form method="post" action="${pageContext.request.contextPath}/users">
    <input type="hidden" name="action" value="save">
    <input type="hidden" name="id" value="${userBean.id}">
    <p>Name: <input type="text" name="name" value="<c:out value='${userBean.name}'/>"></p>
    <p>Email: <input type="text" name="email" value="<c:out value='${userBean.email}'/>"></p>
    <p>Country: <input type="text" name="country" value="<c:out value='${userBean.country}'/>"></p>
    <input type="submit" value="Save">
</form>
<p><a href="${pageContext.request.contextPath}/users?action=list">back to the list</a></p>
</body>
</html>
