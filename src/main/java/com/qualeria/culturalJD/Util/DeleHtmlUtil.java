package com.qualeria.culturalJD.Util;

/**
 * Strips HTML from text.
 */
public class DeleHtmlUtil {

    /**
     * The text without its script and style blocks and without any tag; null gives "".
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        text = text.replaceAll("(?s)<[^>]+>", "");
        return text.trim();
    }
}
