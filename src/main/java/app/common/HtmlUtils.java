package app.common;

/**
 * Server rich text made plain: style and script blocks and all tags are removed, and the tag
 * breaks become spaces. Entities stay for Html.fromHtml to decode.
 */
public abstract class HtmlUtils {
    public static String formatHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</p>", " ")
                .replaceAll("<[^>]*>", "")
                .trim();
    }
}
