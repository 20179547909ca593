package findroom.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static findroom.server.FindRoomServer.fail;
import static findroom.server.FindRoomServer.ok;

/**
 * Rent houses (/app/rentHouse), second-hand houses (/app/userSecondHouse), consultant reviews
 * (/app/consultantReview) and the cloud-whale houses (/app/yjHouse).
 * A house is kept as the parameters it was sent (strings) plus id, createUser, status (1 published,
 * 0 off-shelf), createTime and its pictures; answers are built per bean with the bean's JSON types.
 * Whale houses ("cloud") live in the same maps, marked, and are listed only by their yjId; a push
 * copies one into the broker's own published listings (yjId kept).
 */
class Houses {
    /** Names kept by the server itself, never taken from parameters. */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("id", "createUser", "status",
            "createTime", "pictures", "list", "pictuerList", "yjId", "cloud", "pushedFrom"));
    private static final String[] REGION = {"provinceCode", "provinceName", "cityCode", "cityName", "areaCode", "areaName"};
    private static final String[] EQUIPMENT = {"haveWashing", "haveRefrigerator", "haveTelevision", "haveAir",
            "haveShower", "haveBed", "haveLamp", "havaWardrobe", "haveTeapoy", "haveOven"};

    private final Store store;
    private final Map<Integer, Map<String, Object>> rent = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> second = new LinkedHashMap<>();
    private final List<Map<String, Object>> reviews = new ArrayList<>();
    private final String placeholder;

    private Houses(Store store) {
        this.store = store;
        placeholder = store.seedImage("house_placeholder", 0xB0BEC5);
        seed();
    }

    static void register(FindRoomServer server) {
        Houses h = new Houses(server.store);
        // rent houses
        server.route("app/rentHouse/myRentHouse", req -> h.myHouses(req, h.rent, false));
        server.route("app/rentHouse/selectRentHouse", req -> h.search(req, h.rent, false, "size"));
        server.route("app/rentHouse/rentHouseRecommend", req -> h.recommend(req, h.rent, false));
        server.route("app/rentHouse/rentHouseDetail", req -> h.detail(req, h.rent, false));
        server.route("app/rentHouse/addRentHouse", req -> h.add(req, h.rent, false));
        server.route("app/rentHouse/updateRentHouse", req -> h.update(req, h.rent, "list"));
        server.route("app/rentHouse/operationRentHouse", req -> h.operate(req, h.rent));
        // second-hand houses
        server.route("app/userSecondHouse/mySecondHouse", req -> h.myHouses(req, h.second, true));
        server.route("app/userSecondHouse/indexList", req -> h.search(req, h.second, true, "pageSize"));
        server.route("app/userSecondHouse/secondHouseRecommend", req -> h.recommend(req, h.second, true));
        server.route("app/userSecondHouse/brokerSecondHouseDetail", req -> h.detail(req, h.second, true));
        server.route("app/userSecondHouse/addSecondtHouse", req -> h.add(req, h.second, true));
        server.route("app/userSecondHouse/updateSecondHouse", req -> h.update(req, h.second, "list"));
        server.route("app/userSecondHouse/operationSecondtHouse", req -> h.operate(req, h.second));
        // market list and reviews
        server.route("app/consultantReview/indexList", h::market);
        server.route("app/consultantReview/reviewList", h::reviewList);
        server.route("app/consultantReview/postReview", h::postReview);
        // cloud whale houses
        server.route("app/yjHouse/myHouse", h::whaleHouses);
        server.route("app/yjHouse/yjRentHouseDetail", req -> h.detail(req, h.rent, false));
        server.route("app/yjHouse/yjSecoundHouseDetail", req -> h.detail(req, h.second, true));
        server.route("app/yjHouse/updateRentHouse", req -> h.update(req, h.rent, "pictuerList"));
        server.route("app/yjHouse/updateSecondHouse", req -> h.update(req, h.second, "pictuerList"));
        server.route("app/yjHouse/pushExtranet", h::push);
    }

    /** The broker's houses with the given status, newest first. */
    private Object myHouses(Req req, Map<Integer, Map<String, Object>> kind, boolean isSecond) {
        int createUser = req.integer("createUser", 0);
        int status = req.integer("status", -1);
        List<Map<String, Object>> found = select(kind, h -> !isCloud(h) && createUser == intOf(h.get("createUser"))
                && (status < 0 || status == intOf(h.get("status"))));
        return ok(Store.page(summaries(found, isSecond), req.integer("current", 1), req.integer("size", 10)));
    }

    /** By community name; with a brokerId only that broker's houses (any status). */
    private Object search(Req req, Map<Integer, Map<String, Object>> kind, boolean isSecond, String sizeName) {
        String name = req.str("communityName");
        int brokerId = req.integer("brokerId", 0);
        List<Map<String, Object>> found = select(kind, h -> !isCloud(h) && contains(h, "communityName", name)
                && (brokerId > 0 ? brokerId == intOf(h.get("createUser")) : isPublished(h)));
        return ok(Store.page(summaries(found, isSecond), req.integer("current", 1), req.integer(sizeName, 10)));
    }

    /** Published houses of the city (all cities when none is sent), never null. */
    private Object recommend(Req req, Map<Integer, Map<String, Object>> kind, boolean isSecond) {
        String cityCode = req.str("cityCode");
        List<Map<String, Object>> found = select(kind, h -> !isCloud(h) && isPublished(h)
                && (empty(cityCode) || cityCode.equals(str(h, "cityCode"))));
        return ok(summaries(found.subList(0, Math.min(10, found.size())), isSecond));
    }

    /** Published second-hand houses of the broker's city with the screen's filters and order. */
    private Object market(Req req) {
        String cityCode = req.str("cityCode");
        String room = req.str("room");
        String renovation = req.str("renovation");
        String brand = req.str("brand");
        String name = req.str("communityName");
        Double minPrice = number(req.str("minPriceType"));
        Double maxPrice = number(req.str("maxPriceType"));
        Double minArea = number(req.str("minAreaType"));
        Double maxArea = number(req.str("maxAreaType"));
        List<Map<String, Object>> found = select(second, h -> {
            if (isCloud(h) || !isPublished(h)) {
                return false;
            }
            if (!empty(cityCode) && !cityCode.equals(str(h, "cityCode"))) {
                return false;
            }
            // "6" is 五室以上
            int rooms = intOf(h.get("room"));
            if (!empty(room) && ("6".equals(room) ? rooms < 6 : !room.equals(String.valueOf(rooms)))) {
                return false;
            }
            int price = intOf(h.get("price"));
            if (minPrice != null && price < minPrice || maxPrice != null && price > maxPrice) {
                return false;
            }
            double area = doubleOf(h.get("area"));
            if (minArea != null && area < minArea || maxArea != null && area > maxArea) {
                return false;
            }
            return (empty(renovation) || renovation.equals(str(h, "renovation")))
                    && (empty(brand) || brand.equals(str(h, "brand")))
                    && contains(h, "communityName", name);
        });
        String orderType = req.str("orderType");
        // default, "0" and "2" (nearest: no coordinates are sent) keep the listing order
        Comparator<Map<String, Object>> order = Comparator.comparingInt(h -> intOf(h.get("id")));
        if ("3".equals(orderType)) {
            order = Comparator.comparingInt((Map<String, Object> h) -> -reviewsOf(intOf(h.get("id"))).size()).thenComparing(order);
        } else if ("4".equals(orderType)) {
            order = Comparator.comparingDouble(Houses::averagePrice);
        } else if ("5".equals(orderType)) {
            order = Comparator.comparingDouble((Map<String, Object> h) -> -averagePrice(h));
        } else if ("6".equals(orderType)) {
            order = Comparator.comparingInt(h -> -intOf(h.get("id")));
        }
        found.sort(order);
        return ok(Store.page(summaries(found, true), req.integer("pageNum", 1), req.integer("pageSize", 20)));
    }

    /** The whale account's own houses; type "0" rent, otherwise second-hand. */
    private Object whaleHouses(Req req) {
        String yjId = req.str("yjId");
        String name = req.str("communityName");
        boolean isSecond = !"0".equals(req.str("type"));
        List<Map<String, Object>> found = select(isSecond ? second : rent, h -> isCloud(h)
                && yjId != null && yjId.equals(str(h, "yjId")) && contains(h, "communityName", name));
        return ok(Store.page(summaries(found, isSecond), req.integer("current", 1), req.integer("size", 10)));
    }

    /** One house; pictures as both list and pictuerList, never empty. */
    private Object detail(Req req, Map<Integer, Map<String, Object>> kind, boolean isSecond) {
        Map<String, Object> h = kind.get(req.integer("id", -1));
        if (h == null) {
            return fail("房源不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", h.get("id"));
        List<String> pictures = pictures(h);
        if (pictures.isEmpty()) {
            pictures.add(placeholder);
        }
        d.put("list", pictures);
        d.put("pictuerList", pictures);
        d.put("communityName", str(h, "communityName"));
        d.put("room", intOf(h.get("room")));
        d.put("hall", intOf(h.get("hall")));
        d.put("bathroom", intOf(h.get("bathroom")));
        d.put("area", isSecond ? str(h, "area") : (Object) intOf(h.get("area")));
        d.put("floor", intOf(h.get("floor")));
        d.put("totalFloor", intOf(h.get("totalFloor")));
        for (String key : new String[]{"orientations", "elevator", "renovation", "ownerName", "ownerPhone", "address"}) {
            d.put(key, str(h, key));
        }
        Map<String, Object> broker = broker(h.get("createUser"));
        if (isSecond) {
            d.put("price", intOf(h.get("price")));
            d.put("averagePrice", String.valueOf(Math.round(averagePrice(h))));
            for (String key : new String[]{"bookingMethod", "structure", "purpose", "property", "taxation",
                    "brand", "introduction"}) {
                d.put(key, str(h, key));
            }
            d.put("brokerName", brokerName(broker));
            List<Map<String, Object>> list = reviewsOf(intOf(h.get("id")));
            d.put("consultantReviewsNum", list.size());
            d.put("consultantReviewVOList", list);
            Map<String, Object> company = company(broker, h);
            d.put("companyLogo", company == null ? null : company.get("companyLogo"));
            d.put("companyIntro", company == null ? null : company.get("companyIntro"));
        } else {
            d.put("rent", intOf(h.get("rent")));
            for (String key : new String[]{"lookType", "rentType"}) {
                d.put(key, str(h, key));
            }
            for (String key : EQUIPMENT) {
                d.put(key, str(h, key));
            }
            d.put("createUser", h.get("createUser"));
            d.put("brokerPhone", broker == null ? null : broker.get("phone"));
        }
        for (String key : REGION) {
            d.put(key, str(h, key));
        }
        d.put("latitude", str(h, "latitude"));
        d.put("longitude", str(h, "longitude"));
        return ok(d);
    }

    /** Every parameter kept; region (and brand/company) from the broker when absent. */
    private Object add(Req req, Map<Integer, Map<String, Object>> kind, boolean isSecond) {
        int createUser = req.integer("createUser", 0);
        if (createUser <= 0) {
            return fail("请先登录");
        }
        Map<String, Object> h = new LinkedHashMap<>();
        copyParams(req, h);
        int id = store.nextId();
        h.put("id", id);
        h.put("createUser", createUser);
        h.put("status", 1);
        h.put("createTime", Store.now());
        h.put("pictures", req.list("list"));
        fillFromBroker(h, store.brokers.get(createUser), isSecond);
        kind.put(id, h);
        return ok(String.valueOf(id));
    }

    /** Only the parameters present; no pictures sent keeps the old ones. */
    private Object update(Req req, Map<Integer, Map<String, Object>> kind, String pictureName) {
        Map<String, Object> h = kind.get(req.integer("id", -1));
        if (h == null) {
            return fail("房源不存在");
        }
        copyParams(req, h);
        List<String> pictures = req.list(pictureName);
        if (!pictures.isEmpty()) {
            h.put("pictures", pictures);
        }
        return ok(null);
    }

    /** Type 0 off-shelf, 1 published, 2 removed, for each id in "12,15,20". */
    private Object operate(Req req, Map<Integer, Map<String, Object>> kind) {
        String ids = req.str("ids");
        int type = req.integer("type", -1);
        if (empty(ids) || type < 0 || type > 2) {
            return fail("参数错误");
        }
        for (String one : ids.split(",")) {
            Double n = number(one);
            Integer id = n == null ? null : n.intValue();
            if (id == null || !kind.containsKey(id)) {
                continue;
            }
            if (type == 2) {
                kind.remove(id);
                if (kind == second) {
                    reviews.removeIf(r -> id.equals(r.get("houseId")));
                }
            } else {
                kind.get(id).put("status", type);
            }
        }
        return ok(null);
    }

    /** Publishes the house among the broker's own (yjId kept). */
    private Object push(Req req) {
        int brokerId = req.integer("brokerId", 0);
        String type = req.str("type");
        Map<Integer, Map<String, Object>> kind = "0".equals(type) ? rent : second;
        Map<String, Object> source = kind.get(req.integer("id", -1));
        if (brokerId <= 0) {
            return fail("请先登录");
        }
        if (source == null) {
            return fail("房源不存在");
        }
        int originId = source.get("pushedFrom") != null ? intOf(source.get("pushedFrom")) : intOf(source.get("id"));
        for (Map<String, Object> h : kind.values()) {
            if (Integer.valueOf(originId).equals(h.get("pushedFrom")) && brokerId == intOf(h.get("createUser"))) {
                h.put("status", 1);
                return ok(String.valueOf(h.get("id")));
            }
        }
        Map<String, Object> copy = new LinkedHashMap<>(kind.get(originId) != null ? kind.get(originId) : source);
        copy.remove("cloud");
        int id = store.nextId();
        copy.put("id", id);
        copy.put("createUser", brokerId);
        copy.put("status", 1);
        copy.put("createTime", Store.now());
        copy.put("pictures", pictures(copy));
        copy.put("pushedFrom", originId);
        fillFromBroker(copy, store.brokers.get(brokerId), kind == second);
        kind.put(id, copy);
        return ok(String.valueOf(id));
    }

    /** The reviews of a second-hand house, newest first. */
    private Object reviewList(Req req) {
        return ok(Store.page(reviewsOf(req.integer("id", -1)), req.integer("pageNum", 1), req.integer("pageSize", 20)));
    }

    /** A broker's review of a second-hand house. */
    private Object postReview(Req req) {
        int brokerId = req.integer("brokerId", 0);
        int houseId = req.integer("houseId", -1);
        String content = req.str("content");
        if (brokerId <= 0) {
            return fail("请先登录");
        }
        if (!second.containsKey(houseId)) {
            return fail("房源不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("点评内容不能为空");
        }
        Map<String, Object> r = Store.map("id", store.nextId(), "houseId", houseId, "brokerId", brokerId,
                "content", content, "creatTime", Store.isoNow());
        reviews.add(r);
        return ok(String.valueOf(r.get("id")));
    }

    /** ReviewBean / ConsultantReviewItemBean views, newest first; names from the reviewing broker. */
    private List<Map<String, Object>> reviewsOf(int houseId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Map<String, Object> r = reviews.get(i);
            if (intOf(r.get("houseId")) != houseId) {
                continue;
            }
            Map<String, Object> broker = broker(r.get("brokerId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("brokerId", r.get("brokerId"));
            v.put("realName", brokerName(broker));
            v.put("head", broker == null ? null : broker.get("head"));
            v.put("phone", broker == null ? null : broker.get("phone"));
            v.put("content", r.get("content"));
            v.put("creatTime", r.get("creatTime"));
            list.add(v);
        }
        return list;
    }

    /** List items (My*HouseBean, *RecommendInfo, SecondHouseCommentBean): first picture only. */
    private List<Map<String, Object>> summaries(List<Map<String, Object>> houses, boolean isSecond) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : houses) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", h.get("id"));
            v.put("communityName", str(h, "communityName"));
            v.put("room", intOf(h.get("room")));
            v.put("hall", intOf(h.get("hall")));
            v.put("bathroom", intOf(h.get("bathroom")));
            v.put("area", isSecond ? str(h, "area") : (Object) intOf(h.get("area")));
            v.put("orientations", str(h, "orientations"));
            v.put("floor", intOf(h.get("floor")));
            v.put("areaName", str(h, "areaName"));
            if (isSecond) {
                v.put("price", intOf(h.get("price")));
                v.put("brand", str(h, "brand"));
            } else {
                v.put("rent", intOf(h.get("rent")));
            }
            List<String> pictures = pictures(h);
            v.put("pictureUrl", pictures.isEmpty() ? null : pictures.get(0));
            v.put("yjId", str(h, "yjId"));
            list.add(v);
        }
        return list;
    }

    /** Matching houses, newest first. */
    private static List<Map<String, Object>> select(Map<Integer, Map<String, Object>> kind, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = kind.values().stream().filter(test).collect(Collectors.toList());
        found.sort(Comparator.comparingInt(h -> -intOf(h.get("id"))));
        return found;
    }

    private static void copyParams(Req req, Map<String, Object> h) {
        for (String key : req.query.keySet()) {
            if (!RESERVED.contains(key)) {
                h.put(key, req.str(key));
            }
        }
    }

    private void fillFromBroker(Map<String, Object> h, Map<String, Object> broker, boolean isSecond) {
        if (broker == null) {
            return;
        }
        for (String key : REGION) {
            if (empty(str(h, key)) && broker.get(key) != null) {
                h.put(key, String.valueOf(broker.get(key)));
            }
        }
        if (isSecond && empty(str(h, "brand")) && broker.get("companyName") != null) {
            h.put("brand", String.valueOf(broker.get("companyName")));
        }
        if (isSecond && empty(str(h, "companyId")) && broker.get("companyId") != null) {
            h.put("companyId", String.valueOf(broker.get("companyId")));
        }
    }

    private Map<String, Object> broker(Object id) {
        return id == null ? null : store.brokers.get(intOf(id));
    }

    private static String brokerName(Map<String, Object> broker) {
        if (broker == null) {
            return null;
        }
        Object name = broker.get("realname");
        if (name == null || name.toString().isEmpty()) {
            name = broker.get("nickname");
        }
        return name == null ? null : name.toString();
    }

    /** The creating broker's company, else the one named by the house. */
    private Map<String, Object> company(Map<String, Object> broker, Map<String, Object> h) {
        Double id = number(broker == null || broker.get("companyId") == null ? null : broker.get("companyId").toString());
        if (id == null) {
            id = number(str(h, "companyId"));
        }
        return id == null ? null : store.companies.get(id.intValue());
    }

    /** 元/平: price (万) * 10000 / area. */
    private static double averagePrice(Map<String, Object> h) {
        double area = doubleOf(h.get("area"));
        return area <= 0 ? 0 : intOf(h.get("price")) * 10000.0 / area;
    }

    @SuppressWarnings("unchecked")
    private static List<String> pictures(Map<String, Object> h) {
        Object pictures = h.get("pictures");
        return pictures == null ? new ArrayList<>() : new ArrayList<>((List<String>) pictures);
    }

    private static boolean isCloud(Map<String, Object> h) {
        return Boolean.TRUE.equals(h.get("cloud"));
    }

    private static boolean isPublished(Map<String, Object> h) {
        return intOf(h.get("status")) == 1;
    }

    private static boolean contains(Map<String, Object> h, String key, String part) {
        return empty(part) || str(h, key) != null && str(h, key).contains(part);
    }

    private static String str(Map<String, Object> h, String key) {
        Object v = h.get(key);
        return v == null ? null : v.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double doubleOf(Object v) {
        Double d = v == null ? null : number(v.toString());
        return d == null ? 0 : d;
    }

    private static int intOf(Object v) {
        return (int) Math.round(doubleOf(v));
    }

    private Map<String, Object> put(Map<Integer, Map<String, Object>> kind, Map<String, Object> h, int... colours) {
        int id = store.nextId();
        h.put("id", id);
        h.put("status", 1);
        h.put("createTime", Store.now());
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            pictures.add(store.seedImage("house_" + id + "_" + (i + 1), colours[i]));
        }
        h.put("pictures", pictures);
        h.putAll(Store.map("provinceCode", "410000", "provinceName", "河南省", "cityCode", "410100", "cityName", "郑州市"));
        kind.put(id, h);
        return h;
    }

    private Map<String, Object> seedSecond(String yjId, String community, String areaCode, String areaName, String room,
                                           String hall, String bathroom, String floor, String totalFloor, String orientations,
                                           String area, String price, String renovation, int... colours) {
        Map<String, Object> h = Store.map("communityName", community, "areaCode", areaCode, "areaName", areaName,
                "room", room, "hall", hall, "bathroom", bathroom, "floor", floor, "totalFloor", totalFloor,
                "orientations", orientations, "area", area, "price", price, "renovation", renovation,
                "elevator", Integer.parseInt(totalFloor) > 7 ? "有" : "无", "structure", Integer.parseInt(totalFloor) > 11 ? "高层" : "多层",
                "purpose", "住宅", "property", "70", "taxation", "满五年", "bookingMethod", "钥匙",
                "introduction", community + "，" + room + "室" + hall + "厅，" + renovation + "，采光好，交通便利。",
                "ownerName", "王先生", "ownerPhone", "13900000011", "address", "郑州市" + areaName + community,
                "longitude", "113.66", "latitude", "34.75");
        seedOwnership(h, yjId, true);
        return put(second, h, colours);
    }

    private Map<String, Object> seedRent(String yjId, String community, String areaCode, String areaName, String room,
                                         String hall, String bathroom, String floor, String totalFloor, String orientations,
                                         String area, String rentPrice, String renovation, String rentType, int... colours) {
        Map<String, Object> h = Store.map("communityName", community, "areaCode", areaCode, "areaName", areaName,
                "room", room, "hall", hall, "bathroom", bathroom, "floor", floor, "totalFloor", totalFloor,
                "orientations", orientations, "area", area, "rent", rentPrice, "renovation", renovation,
                "elevator", Integer.parseInt(totalFloor) > 7 ? "有" : "无", "lookType", "随时", "rentType", rentType,
                "ownerName", "李女士", "ownerPhone", "13900000022", "address", "郑州市" + areaName + community,
                "longitude", "113.68", "latitude", "34.76");
        for (int i = 0; i < EQUIPMENT.length; i++) {
            h.put(EQUIPMENT[i], i % 4 == 3 ? "1" : "0");
        }
        seedOwnership(h, yjId, false);
        return put(rent, h, colours);
    }

    /** Whale houses carry their yjId; the others belong to the company broker 1 (seeded by Accounts). */
    private void seedOwnership(Map<String, Object> h, String yjId, boolean isSecond) {
        if (yjId != null) {
            h.put("yjId", yjId);
            h.put("cloud", true);
        } else {
            h.put("createUser", 1);
            fillFromBroker(h, store.brokers.get(1), isSecond);
        }
    }

    private void seed() {
        // published houses of the company broker
        seedSecond(null, "锦绣华庭", "410105", "金水区", "3", "2", "1", "8", "18", "南北", "128.5", "210", "精装", 0x4E79A7, 0xA0CBE8);
        seedSecond(null, "翠湖名苑", "410102", "中原区", "2", "1", "1", "5", "6", "南", "89", "115", "简装", 0xF28E2B);
        seedSecond(null, "阳光新城", "410103", "二七区", "4", "2", "2", "12", "26", "东南", "156", "280", "精装", 0x59A14F, 0x8CD17D);
        seedSecond(null, "金桥小区", "410105", "金水区", "1", "1", "1", "3", "6", "西", "52", "62", "毛坯", 0xE15759);
        seedRent(null, "幸福家园", "410105", "金水区", "2", "1", "1", "6", "18", "南", "85", "2300", "精装", "整租", 0x76B7B2);
        seedRent(null, "书香苑", "410102", "中原区", "1", "1", "1", "2", "6", "东", "45", "1300", "简装", "合租", 0xEDC948);
        // cloud whale 9001
        seedSecond("9001", "御景湾", "410105", "金水区", "3", "2", "2", "10", "24", "南北", "135", "240", "精装", 0xB07AA1, 0xFF9DA7);
        seedSecond("9001", "和平里", "410103", "二七区", "2", "2", "1", "4", "7", "南", "96", "120", "简装", 0x9C755F);
        seedSecond("9001", "东方明珠苑", "410102", "中原区", "3", "1", "1", "15", "30", "东南", "110", "168", "豪装", 0x2F7EBC, 0xD4A6C8);
        seedRent("9001", "龙湖锦艺城", "410105", "金水区", "2", "1", "1", "9", "32", "南", "78", "2600", "精装", "整租", 0x86BCB6, 0x499894);
        seedRent("9001", "枫林小区", "410103", "二七区", "3", "1", "1", "3", "6", "北", "102", "2000", "简装", "合租", 0xD37295);
        seedRent("9001", "绿城百合", "410102", "中原区", "1", "1", "1", "11", "18", "西南", "50", "1600", "精装", "整租", 0xFABFD2);
        // cloud whale 9002
        seedSecond("9002", "桂园新村", "410104", "管城回族区", "2", "1", "1", "6", "6", "南", "75", "88", "简装", 0x79706E, 0xBAB0AC);
        seedSecond("9002", "滨河花园", "410108", "惠济区", "4", "2", "2", "7", "11", "南北", "168", "230", "精装", 0x1B9E77);
        seedSecond("9002", "清华园", "410105", "金水区", "3", "2", "1", "20", "33", "东", "119", "205", "豪装", 0xD95F02);
        seedRent("9002", "天明花园", "410104", "管城回族区", "1", "0", "1", "5", "7", "南", "38", "1100", "简装", "整租", 0x7570B3, 0xE7298A);
        seedRent("9002", "美景鸿城", "410108", "惠济区", "3", "2", "1", "16", "28", "南北", "120", "3200", "豪装", "整租", 0x66A61E);
        seedRent("9002", "正商新蓝钻", "410105", "金水区", "2", "1", "1", "8", "25", "东南", "88", "2400", "精装", "合租", 0xE6AB02);
    }
}
