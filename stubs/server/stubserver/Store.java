// Stand-in server: the data it holds, seeded from seed.json beside this file, changed by the requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    public static final String SEED = "stubserver/seed.json";
    private final JsonObject db;
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    /** codes sent by "SMS": mobile number → code (the code is only written to the log) */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private Store(JsonObject db) {
        this.db = db;
        makeSlots();
    }

    /** Reads the seed: from the class path, else the file named by -Dstubserver.seed, else stubs/server/stubserver/seed.json. */
    static Store load() throws Exception {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            File f = new File(System.getProperty("stubserver.seed", "stubs/server/" + SEED));
            if (!f.isFile()) throw new IllegalStateException("seed data not found: " + f.getAbsolutePath());
            in = Files.newInputStream(f.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** A table of the data, made empty on first use. */
    public synchronized List<JsonObject> all(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (p.test(o)) out.add(o);
        return out;
    }

    public JsonObject find(String table, String key, String value) {
        for (JsonObject o : all(table)) if (value != null && value.equals(s(o, key))) return o;
        return null;
    }

    public synchronized void add(String table, JsonObject row) {
        all(table);
        db.getAsJsonArray(table).add(row);
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return db.has(table) && db.getAsJsonArray(table).remove(row);
    }

    public JsonObject user(String userId) {
        return userId == null || userId.isEmpty() ? null : find("users", "userId", userId);
    }

    public String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    /** A code for an SMS that is not sent: kept for the number and written to the log. */
    String smsCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        StubServer.LOG.info("stub server: SMS code for " + mobile + " is " + code);
        return code;
    }

    boolean checkCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * Each room has open periods in the seed ("openPeriods"); its time slots are those periods on each of the
     * next "slotDays" days, all free at start: {bookId, curDate, openPeriod, bookStatus 1 free / 2 booked, userName, purpose}.
     */
    private void makeSlots() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (JsonObject room : all("rooms")) {
            Calendar c = Calendar.getInstance();
            for (int d = 0; d < Math.max(1, i(db, "slotDays")); d++) {
                c.add(Calendar.DATE, 1);
                for (JsonElement p : room.getAsJsonArray("openPeriods")) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("bookId", newId());
                    slot.addProperty("roomId", s(room, "roomId"));
                    slot.addProperty("curDate", day.format(c.getTime()));
                    slot.addProperty("openPeriod", p.getAsString());
                    slot.addProperty("bookStatus", "1");
                    slot.addProperty("userName", "");
                    slot.addProperty("purpose", "");
                    add("slots", slot);
                }
            }
        }
    }
}
