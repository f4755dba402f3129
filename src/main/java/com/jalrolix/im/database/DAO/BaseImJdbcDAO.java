/*
 * Holds Oracle JDBC connection settings in static fields, filled once when the class loads, and
 * opens connections from them; addMethodCallLog uses such a connection to insert one row into
 * method_call_log. The static initializer finds a resource path through the tctlib_config bundle,
 * decrypts that file and reads its first three lines into the URL, user and password fields, so
 * getConnection relies on that load having worked. Connections come back with auto-commit off, so
 * the caller must commit and close them.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.common.util.EncryptDecryptUtils;
import com.jalrolix.im.common.util.DateTimeUtils;

import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.ResourceBundle;

public class BaseImJdbcDAO {

    /**
     * These stay empty strings when the static initializer's load fails, because its catch only
     * prints the error.
     */
    public static String dbConnStr = "";
    public static String dbUser = "";
    public static String dbPass = "";

    // Connection settings come from an encrypted file: url, user and password lines as key=value
    static {
        try {
            ResourceBundle resourceBundle = ResourceBundle.getBundle("tctlib_config");
            String filePath = resourceBundle.getString("IM_FILE_CONFIG");
            System.out.println(filePath);

            URL file = Thread.currentThread().getContextClassLoader().getResource(filePath);
            System.out.println(file.getPath());

            // The resource URL path is percent-encoded, so it is decoded before being used as a
            // file path; a space arrives as %20 and becomes a space again.
            String decryptString = EncryptDecryptUtils.decryptFile(URLDecoder.decode(file.getPath()));
            String[] appProperties = decryptString.split("\r\n");

            // The split is at the first '=' only, so a line a=b=c yields b=c; with no '=', indexOf
            // gives -1 and the whole line is kept.
            int splitPoint = appProperties[0].indexOf("=");
            dbConnStr = appProperties[0].substring(splitPoint + 1);

            splitPoint = appProperties[1].indexOf("=");
            dbUser = appProperties[1].substring(splitPoint + 1);

            splitPoint = appProperties[2].indexOf("=");
            dbPass = appProperties[2].substring(splitPoint + 1);
        } catch (Exception e) {
            System.err.println("%%%% Error Creating SessionFactory %%%%");
            e.printStackTrace();
        }
    }

    public static Connection getConnection() throws Exception {
        Class.forName("oracle.jdbc.driver.OracleDriver");
        Connection connection = DriverManager.getConnection(dbConnStr, dbUser, dbPass);
        // With auto-commit off, nothing is stored until the caller commits.
        connection.setAutoCommit(false);
        return connection;
    }


    /**
     * Opens its own connection, inserts one row, commits and closes it; exceptions are printed,
     * not rethrown, so the caller gets no signal of failure.
     */
    public static void addMethodCallLog(String className, String methodName, String parameter, Object methodCallResult) {
        Connection connection = null;
        PreparedStatement stmt = null;

        try {
            connection = getConnection();

            StringBuilder strBuff = new StringBuilder();
            strBuff.append("INSERT INTO method_call_log ");
            strBuff.append("            (method_call_log_id, class_name, ");
            strBuff.append("             method_name, ");
            strBuff.append("             parameter, ");
            strBuff.append("             create_user, create_date, last_update_time, method_call_result) ");
            // The id comes from the sequence, so only the remaining seven columns are bound.
            strBuff.append("     VALUES (METHOD_CALL_LOG_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?) ");

            stmt = connection.prepareStatement(strBuff.toString());
            stmt.setString(1, className);
            stmt.setString(2, methodName);
            stmt.setString(3, parameter);
            stmt.setString(4, "PM ver5.06_201108240000");
            stmt.setTimestamp(5, DateTimeUtils.date2Timestamp(new Date()));
            stmt.setTimestamp(6, DateTimeUtils.date2Timestamp(new Date()));
            // methodCallResult must be non-null; on null, toString throws, the catch prints it and
            // no row is written.
            stmt.setString(7, methodCallResult.toString());

            stmt.executeUpdate();
            // Needed because getConnection turned auto-commit off.
            connection.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ex2) {
            }
        }
    }
}
