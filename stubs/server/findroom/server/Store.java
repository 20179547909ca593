package findroom.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The replacement server's shared state: brokers and companies (read by every area), stored files,
 * and the helpers every area uses (ids, maps, pages, times). Each area keeps the rest of its state
 * itself.
 */
public class Store {
    public final String origin;
    /** Brokers by brokerId; each a JSON object with BrokerVoBean's names (Object fields as strings). */
    public final Map<Integer, Map<String, Object>> brokers = new LinkedHashMap<>();
    /** Companies by companyId: companyId, companyName, account, password, companyLogo, companyIntro. */
    public final Map<Integer, Map<String, Object>> companies = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 100;

    Store(String origin) {
        this.origin = origin;
    }

    public int nextId() {
        return ++lastId;
    }

    /** Keeps the bytes and returns the absolute URL that serves them. */
    public String saveFile(String name, byte[] bytes) {
        String safe = nextId() + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(safe, bytes);
        return origin + "/files/" + safe;
    }

    FindRoomServer.Raw file(String name) {
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return new FindRoomServer.Raw(type, files.get(name));
    }

    /** A plain one-colour PNG, stored, for seed data that needs a picture URL. */
    public String seedImage(String name, int rgb) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return saveFile(name + ".png", out.toByteArray());
    }

    /** The keys and values, in their order: map("id", 1, "name", "a"). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One page (1-based) of the list: {records, total}. */
    public static Map<String, Object> page(List<?> all, int current, int size) {
        current = Math.max(current, 1);
        size = size <= 0 ? 10 : size;
        int from = Math.min((current - 1) * size, all.size());
        return map("records", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))), "total", all.size());
    }

    /** Display times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Review times, as the detail screens parse them: 2024-05-01T10:20:30.000+0800. */
    public static String isoNow() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
    }
}
