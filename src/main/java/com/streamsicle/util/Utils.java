package com.streamsicle.util;

/**
 * Text helpers for the pages.
 */
public class Utils {

    /**
     * Escapes text for HTML. Inside an onclick attribute the entities are decoded before the script
     * runs, so text for a JavaScript string there goes through jsEscape first.
     */
    public static String htmlSanitize(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes a backslash and an apostrophe, so the text stays whole inside a single-quoted
     * JavaScript string.
     */
    public static String jsEscape(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Removes every white-space character, so the text can end a search URL as one word.
     */
    public static String stripSpaces(String text) {
        return text.replaceAll("\\s", "");
    }
}
