<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- All users from UserServlet's userList, and the session's message once --%>
<html>
<head><title>Users</title></head>
<body>
<h2>Users</h2>
<c:if test="${not empty sessionScope.message}">
    <p style="color:green"><c:out value="${sessionScope.message}"/></p>
    <c:remove var="message" scope="session"/>
</c:if>
<p><a href="${pageContext.request.contextPath}/users?action=create">create a user</a></p>
<table border="1">
    <tr><th>Id</th><th>Name</th><th>Email</th><th>Country</th><th></th></tr>
    <c:forEach var="user" items="${userList}">
        <tr>
            <td>${user.id}</td>
            <td><c:out value="${user.name}"/></td>
            <td><c:out value="${user.email}"/></td>
            <td><c:out value="${user.country}"/></td>
            <td>
                <a href="${pageContext.request.contextPath}/users?action=edit&amp;id=${user.id}">edit</a>
                <form method="post" action="${pageContext.request.contextPath}/users" style="display:inline">
                    <input type="hidden" name="action" value="delete">
                    <input type="hidden" name="id" value="${user.id}">
                    <input type="submit" value="delete">
                </form>
            </td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
