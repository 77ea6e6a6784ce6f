/*
 * Translates between four route-preference flags and integer strategy codes. encodeStrategy packs
 * the flags into a digit string and maps it through a switch. decodeStrategy maps codes back to
 * four-flag arrays in the same order, and decodeAvoidFlags maps avoid-type codes to an array with
 * one true flag. No method keeps state.
 */
package com.amap.api.col.navi;

public abstract class RouteStrategy {

    /**
     * The flag order is highSpeedFirst, avoidCongestion, cheapFirst, avoidHighway;
     * decodeStrategy's arrays use the same index order.
     */
    public static int encodeStrategy(
            boolean highSpeedFirst,
            boolean avoidCongestion,
            boolean cheapFirst,
            boolean avoidHighway
    ) {
        int strategy;
        try {
            // Each flag becomes one digit, first flag most significant, and parsing drops leading
            // zeros. For example (false, true, true, false) gives "0110", parsed as 110, which
            // selects 16.
            int code = Integer.parseInt(
                    (highSpeedFirst ? "1" : "0")
                            + (avoidCongestion ? "1" : "0")
                            + (cheapFirst ? "1" : "0")
                            + (avoidHighway ? "1" : "0")
            );
            switch (code) {
                case 0:
                    strategy = 10;
                    break;
                case 1:
                    strategy = 19;
                    break;
                case 10:
                    strategy = 14;
                    break;
                case 11:
                    throw new IllegalArgumentException("高速优先与避免收费不能同时为true");
                case 100:
                    strategy = 13;
                    break;
                case 101:
                    throw new IllegalArgumentException("高速优先与不走高速不能同时为true");
                case 110:
                    strategy = 16;
                    break;
                case 1000:
                    strategy = 12;
                    break;
                case 1001:
                    strategy = 20;
                    break;
                case 1010:
                    strategy = 17;
                    break;
                case 1100:
                    strategy = 15;
                    break;
                case 1110:
                    strategy = 18;
                    break;
                // Combinations without a case, such as all four flags true (1111), fall back to
                // 10.
                default:
                    strategy = 10;
                    break;
            }
        } catch (Exception e) {
            // Any exception inside the try block gives code 10 after its stack trace is printed.
            strategy = 10;
            e.printStackTrace();
        }
        return strategy;
    }

    /**
     * Returns a new four-element array in encodeStrategy's flag order. Each code produced by
     * encodeStrategy decodes back to the flags that made it. A second, smaller code per case (1,
     * 3, 4, 6, 7, 8, 9) maps to the same flags. Code 10 and any unknown code give all false,
     * matching encodeStrategy's all-false input.
     */
    public static boolean[] decodeStrategy(int strategy) {
        boolean[] result = new boolean[4];

        switch (strategy) {
            case 1:
            case 13:
                result[0] = false;
                result[1] = true;
                result[2] = false;
                result[3] = false;
                return result;
            case 3:
            case 17:
                result[0] = true;
                result[1] = false;
                result[2] = true;
                result[3] = false;
                return result;
            case 4:
            case 12:
                result[0] = true;
                result[1] = false;
                result[2] = false;
                result[3] = false;
                return result;
            case 6:
            case 14:
                result[0] = false;
                result[1] = false;
                result[2] = true;
                result[3] = false;
                return result;
            case 7:
            case 16:
                result[0] = false;
                result[1] = true;
                result[2] = true;
                result[3] = false;
                return result;
            case 8:
            case 15:
                result[0] = true;
                result[1] = true;
                result[2] = false;
                result[3] = false;
                return result;
            case 9:
            case 18:
                result[0] = true;
                result[1] = true;
                result[2] = true;
                result[3] = false;
                return result;
            case 19:
                result[0] = false;
                result[1] = false;
                result[2] = false;
                result[3] = true;
                return result;
            case 20:
                result[0] = true;
                result[1] = false;
                result[2] = false;
                result[3] = true;
                return result;
            default:
                result[0] = false;
                result[1] = false;
                result[2] = false;
                result[3] = false;
                return result;
        }
    }

    /**
     * Exactly one flag is set: 2002 sets index 2, 2003 index 3, 2004 index 1, and any other value,
     * including 0, sets index 0.
     */
    public static boolean[] decodeAvoidFlags(int avoidType) {
        boolean[] result = new boolean[4];

        switch (avoidType) {
            case 2002:
                result[0] = false;
                result[1] = false;
                result[2] = true;
                result[3] = false;
                return result;
            case 2003:
                result[0] = false;
                result[1] = false;
                result[2] = false;
                result[3] = true;
                return result;
            case 2004:
                result[0] = false;
                result[1] = true;
                result[2] = false;
                result[3] = false;
                return result;
            default:
                result[0] = true;
                result[1] = false;
                result[2] = false;
                result[3] = false;
                return result;
        }
    }
}
