/*
 * Holds application-wide settings and session values as public static fields, so every class that
 * reads or assigns one shares the same process-wide value.
 */
package ael.security.datasource;

import java.io.File;
import java.util.HashMap;

import javafx.geometry.NodeOrientation;

public class CommonValues {
    public static String appVersion = "1.2.0.9";
    public static String appName = "BRU";
    public static String copyRightData = "© Northwind Press Ltd ";
    /**
     * Lower-cased once when the class loads, so checks such as startsWith("wind") in DBConnection
     * compare against a fixed case.
     */
    public static String osName = System.getProperty("os.name").toLowerCase();
    public static String fSeprator = File.separator;
    public static String imgPath = "images";
    public static String cssPath = "css";
    public static String fontPath = "fonts";
    public static String jsPath = "js";
    public static String mathJax = "mathML";
    /**
     * Evaluated by AppPath once, during static initialisation of CommonValues, before any of its
     * fields are first used.
     */
    public static String appPath = AppPath.getAppPath();
    public static String db = "db";
    public static String macAddress = "";
    public static double lib_Header_Bar_h = 50;
    public static double lib_Footer_Bar_h = 50;
    public static String StoreimgPath = "Store_Images";
    public static String key;
    public static String value;
    public static String bKey;
    public static String appColor="#99b766";
    public static String readerBgColor = "#64676e";
    public static String userid = "";
    public static String username = "";
    public static String userpwd = "";
    /**
     * Maps text keys such as "Sign in", "Username" or "Cancel" to the display strings used for
     * labels and titles; HashMap.get returns null for a key it does not hold.
     */
    public static HashMap<String, String> langFileHM = new HashMap<String, String>();
    /**
     * Node orientation applied to popups such as the sign-in window; it starts as left-to-right.
     */
    public static NodeOrientation appLanugSet = NodeOrientation.LEFT_TO_RIGHT;
    public static boolean isFound;
    public static boolean chkRefundEnable;
    public static String libBooksDispQuery;
}
