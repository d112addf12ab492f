package com.streamsicle.util;

/**
 * Text helpers for the pages.
 */
public class Utils {

    /**
     * Escapes text for HTML. The pages also print it inside a single-quoted JavaScript string in
     * an onclick attribute, where an entity is decoded before the script runs, so an apostrophe
     * becomes a typographic one (&#8217;), which reads the same and cannot end the string.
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
                case '\'': sb.append("&#8217;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes every white-space character, so the text can end a search URL as one word.
     */
    public static String stripSpaces(String text) {
        return text.replaceAll("\\s", "");
    }
}
