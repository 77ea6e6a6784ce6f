package app.httpcontrol;

import java.util.Map;

/**
 * app.httpcontrol
 * 响应数据
 */
public final class ResponseData {
    /**
     * Plain result holder. cached starts false and changes only when a caller sets it.
     */
    public byte[] bytes;
    public Map headers;
    public String mimeType;
    public String encoding;
    public boolean success;
    public boolean cached = false;
}
