/*
 * Holds the server addresses; NORMAL_URL is fixed from URL when the class loads, so later changes
 * to URL do not reach it.
 */
package com.alvatix.jiancy.config;

public class AppConfig {
    public static String IMAGEPATH = "/jiancy/images";
    public static String URL = System.getProperty("jiancy.server", "http://app-server.example");
    public static String NORMAL_URL = URL + "/API/Interface/";
}
