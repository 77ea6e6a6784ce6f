package app.common;

/**
 * Seat positions as the server writes them, "row_column" pieces separated by commas ("14_06,3_05"),
 * made readable ("14排06座", "3排05座"). A piece without '_' is kept as it is, so the result has
 * one entry per piece. Empty or null text gives null.
 */
public abstract class SeatPositionParser {
    public static String[] parsePositions(String positions) {
        if (positions == null || positions.isEmpty()) {
            return null;
        }
        String[] pieces = positions.split(",");
        String[] names = new String[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            String[] rowColumn = pieces[i].split("_");
            names[i] = rowColumn.length > 1 ? rowColumn[0] + "排" + rowColumn[1] + "座" : pieces[i];
        }
        return names;
    }

    public static String[] parsePosition(String position) {
        return parsePositions(position);
    }
}
