/*
 * Keeps the program's tunable settings as public static fields with built-in defaults, and lets
 * loadConfig overwrite them from a Context2 whose keys come from a private string table built in
 * the static initializer. Besides plain numbers and flags, loadConfig parses several delimited
 * text settings into an alias map, a speed-sorted threshold table, per-name scale and range maps,
 * three lazily created sub-configs and a choice list handed to ModelItem. The getters and format
 * helpers read these back, often falling back to defaults when a setting was never loaded. A
 * separate cache pairs ModelItems from entriesCt that share a group id, and markCacheDirty must be
 * called after entriesCt changes so findAlternate rebuilds it.
 */
package unnamed;

import geom.Point2;
import geom.RgbColor;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all settings are process-wide. loadConfig changes only the fields
 * whose keys the given config holds, and leaves the rest at their current values, whether those
 * are defaults or come from an earlier load.
 */
public class SettingsLoader {

    /**
     * Defaults for the tuneStep fields below. tuneStepF through tuneStepI start at these values,
     * and loadConfig replaces each one when its key is present.
     */
    public static final double DEFAULT_TUNE_STEP_F = 0.03;
    public static final double DEFAULT_TUNE_STEP_G = 0.01;
    public static final double DEFAULT_TUNE_STEP_H = 0.05;
    public static final double DEFAULT_TUNE_STEP_J = 0.05;
    public static final double DEFAULT_TUNE_STEP_I = 1.0;
    public static double tuneStepF = 0.03;
    public static double tuneStepG = 0.01;
    public static double tuneStepH = 0.05;
    public static double tuneStepI = 1.0;
    public static double tuneStepJ = 0.05;
    public static final double UNIT_FACTOR = 1.0;
    public static final double HALF_FACTOR = 0.5;
    public static final double DEFAULT_LIMIT = 20.0;
    public static final boolean ENABLED_BY_DEFAULT = true;
    public static final int DEFAULT_LEVEL = 3;
    public static final double ROUNDING_SCALE = 1000.0;
    /**
     * This is π/180, so multiplying degrees by it gives radians. cosineLimit below is the cosine
     * of one degree, about 0.99985.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295;
    public static final double DEFAULT_STEP = 0.05;
    public static final double cosineLimit = Math.cos(DEG_TO_RAD);
    /**
     * A seven-step scale built from angleBAK. It stays null until the first loadConfig call, which
     * rebuilds it on every call.
     */
    public static StepScale rangeT;
    /**
     * The TEXT_ constants are final, and the static initializer sets each of them exactly once
     * from the stringTable entry with the same number.
     */
    public static final String TEXT_84;
    public static final String TEXT_115;
    public static final String TEXT_163;
    public static final String TEXT_128;
    public static final String TEXT_43;
    public static final String TEXT_116;
    public static final String TEXT_244;
    public static final String TEXT_337;
    public static final String TEXT_79;
    public static final String TEXT_158;
    public static final String TEXT_325;
    public static final String TEXT_228;
    public static final String TEXT_119;
    public static final String TEXT_276;
    public static final String TEXT_308;
    public static final String TEXT_58;
    public static final String TEXT_97;
    public static final String TEXT_292;
    public static final String TEXT_145;
    public static final String TEXT_69;
    public static final String TEXT_164;
    public static final String TEXT_345;
    public static final String TEXT_196;
    public static final String TEXT_162;
    public static final String TEXT_259;
    public static final String TEXT_95;
    public static final String TEXT_19;
    public static final String TEXT_4;
    public static final String TEXT_173;
    public static final String TEXT_186;
    public static final String TEXT_38;
    public static final String TEXT_347;
    public static final String TEXT_41;
    public static final String TEXT_22;
    public static final String TEXT_101;
    /**
     * These are parallel lists: thresholdsList.get(i) belongs to speedList.get(i), and loadConfig
     * keeps speedList in ascending order. Both start empty, and lookupThreshold fails while they
     * are empty.
     */
    public static List<Double> thresholdsList = new ArrayList<>();
    public static List<Double> speedList = new ArrayList<>();
    public static double minStepAF = 0.01;
    public static double minStepAG = 0.01;
    public static boolean strictMode = true;
    public static final String TEXT_270;
    public static final String TEXT_86;
    public static final String TEXT_127;
    public static final String TEXT_174;
    public static final String TEXT_114;
    public static final String TEXT_132;
    public static final String TEXT_179;
    public static final String TEXT_190;
    public static final String TEXT_268;
    public static final String TEXT_191;
    public static final String TEXT_104;
    public static final String TEXT_328;
    public static final String TEXT_159;
    public static final String TEXT_275;
    public static final String TEXT_14;
    public static final String TEXT_56;
    public static final String TEXT_98;
    public static final String TEXT_277;
    public static final String TEXT_25;
    public static final String TEXT_238;
    /**
     * Has the same value as the literal 18 that the getRetryCount methods return when no count is
     * configured.
     */
    public static final int DEFAULT_RETRY_COUNT = 18;
    public static final String TEXT_65;
    public static final String TEXT_265;
    public static final String TEXT_183;
    public static final String TEXT_229;
    public static final String TEXT_175;
    public static final String TEXT_302;
    public static final String TEXT_293;
    public static final String TEXT_176;
    /**
     * Each holds the absolute cosine of an angle in radians. loadConfig replaces each one from a
     * value given in degrees, so an angle and its supplement give the same limit.
     */
    public static double cosLimitAL = Math.abs(Math.cos(0.8726646259971648));
    public static double cosLimitAM = Math.abs(Math.cos(0.8726646259971648));
    public static double cosLimitAN = Math.abs(Math.cos(0.3490658503988659));
    public static double limitAO = 5.0;
    public static double limitAP = 10.0;
    public static int bufferSizeAQ = 8192;
    public static boolean flagAR = false;
    public static boolean flagAS = true;
    public static boolean flagAT = true;
    public static boolean flagAU = true;
    public static boolean flagAV = true;
    public static int countAW = 1;
    public static int countAX = 1;
    public static int countAY = 1;
    public static int countAZ = 1;
    public static double weightA0 = 0.65;
    public static double weightA1 = 0.65;
    public static double weightA2 = 0.65;
    public static double weightA3 = 0.65;
    public static int sizeA4 = 5;
    public static int sizeA5 = 5;
    public static int sizeA6 = 5;
    public static int sizeA7 = 5;
    /**
     * Null means no restriction, and isAllowedFor then allows every key. Once loadConfig sees the
     * alias setting, this becomes a map, possibly empty, in which a key with no entry allows
     * nothing.
     */
    public static Map<String, List<String>> aliasMap = null;
    /**
     * Both maps are keyed by lower-cased names, so lookups ignore case. loadConfig clears and
     * refills each map only when its own setting is present.
     */
    public static Map<String, Double> scaleByName = new HashMap<>();
    public static Map<String, Point2> rangeByName = new HashMap<>();
    public static double ratioBA = 0.01;
    public static double ratioBB = 0.01;
    /**
     * The scale that getScaleFor returns for a null or unknown name.
     */
    private static double defaultRangeBc = 0.02;
    /**
     * The range that getRangeFor returns for a null or unknown name. The same object is handed
     * out, so loadConfig's in-place update of x and y is seen by callers that already hold it; a
     * named default range in the range list replaces the object instead.
     */
    private static Point2 defaultRange = new Point2(-0.05, 0.05);
    public static double angleBE = 0.05;
    public static double ratioBF = 0.02;
    public static double ratioBG = 0.02;
    public static double ratioBH = 0.02;
    public static double ratioBI = 0.02;
    public static double ratioBJ = 1.5;
    public static double ratioBK = 1.5;
    public static double ratioBL = 0.8;
    public static double ratioBM = 0.8;
    public static double ratioBN = 1.5;
    public static double ratioBO = 2.5;
    public static double ratioBP = 0.8;
    public static double ratioBQ = 2.0;
    public static double ratioBR = 1.5;
    public static double ratioBS = 1.5;
    public static double ratioBT = 0.8;
    public static double ratioBU = 0.8;
    public static double ratioBV = 1.5;
    public static double ratioBW = 1.5;
    public static double ratioBX = 1.5;
    public static double ratioBY = 1.5;
    public static double ratioBZ = 1.5;
    public static double ratioBAA = 1.5;
    public static double ratioBAB = 1.5;
    public static double ratioBAC = 1.5;
    public static double ratioBAD = 1.0;
    /**
     * angleBAE, angleBAF and angleBAI are kept in radians. loadConfig converts their inputs from
     * degrees, and getRadiansTextA, B and C turn them back into degrees.
     */
    public static double angleBAE = 0.010000736613927507;
    public static double angleBAF = DEG_TO_RAD;
    public static double angleBAG = 0.05;
    public static double angleBAH = 0.005;
    public static double angleBAI = 0.010000736613927507;
    public static double angleBAJ = 0.01;
    /**
     * Multiplier for every step of rangeT, which loadConfig rebuilds from it.
     */
    public static double angleBAK = 0.001;
    public static int pollIntervalBL = 100;
    /**
     * labelBM to labelBR get their starting text in the static initializer.
     */
    public static String labelBM;
    public static String labelBN;
    public static String labelBO;
    public static String labelBP;
    public static String labelBQ;
    public static String labelBR;
    public static int levelBS = 3;
    public static boolean flagBT = true;
    public static double toleranceBU = 0.003;
    public static boolean flagBV = false;
    public static double limitBW = 5;
    public static double limitBX = 20;
    public static double limitBY = 0.1;
    public static int timeoutBZ = 60;
    public static double marginB0 = 0.1;
    public static double marginB1 = 4;
    public static double marginB2 = 0.5;
    public static int countB3 = 5;
    public static int countB4 = 2;
    public static int countB5 = 5;
    public static int countB6 = 2;
    public static double offsetB7 = 0.05;
    public static double offsetB8 = 0.1;
    public static int capacityB9 = 100;
    /**
     * Starts as half-intensity green. When loadConfig finds the color key, the color is rebuilt
     * from the config's RgbColor, whose own default is a slightly different green.
     */
    public static Color highlightColor = new Color(0.0f, 0.5f, 0.0f);
    /**
     * listCa, listCc and listCe hold split lists, and configCb, configCd and configCf are
     * sub-configs. All stay null until loadConfig sees their keys. Once created, a sub-config is
     * kept, and later loads add to it.
     */
    public static String[] listCa = null;
    public static Context2 configCb = null;
    public static String[] listCc = null;
    public static Context2 configCd = null;
    public static String[] listCe = null;
    public static Context2 configCf = null;
    public static boolean flagCg = true;
    public static boolean flagCh = true;
    public static double epsilonCi = 0.002;
    /**
     * loadConfig replaces this with the config it is given, and getRawByName reads straight from
     * it.
     */
    public static Context2 currentConfig = new Context2();
    /** The result tabs of the results browser. */
    public static final List<Object> resultPanes = new ArrayList<>();
    /** The headers of the results browser's exported files: of the detail file, and of the others. */
    public static String[] detailColumns = {"name", "x", "y", "z", "radius"};
    public static String[] exportColumns = {"name", "x", "y", "z", "radius"};
    /** The two limits of the results browser, in percent. */
    public static int firstLimit = 0;
    public static int secondLimit = 100;
    /**
     * namesCk and valuesCp are parallel arrays. loadConfig builds them together and then publishes
     * them to ModelItem.
     */
    public static String[] namesCk = null;
    public static final String TEXT_269;
    public static final String TEXT_139;
    public static final String TEXT_154;
    public static final String TEXT_192;
    public static String[] valuesCp = null;
    public static boolean flagCq = true;
    /**
     * Read only once, when the class is initialized.
     */
    public static boolean debugFlagCr = CheckItem.DebugMode.isEnabled();
    public static boolean flagCs = false;
    /**
     * The groups scanned by rebuildLookupCache and findByKeyValue. Call markCacheDirty after
     * changing them or the items' id properties.
     */
    public static List<ItemGroup> entriesCt = new ArrayList<>();
    /**
     * Maps a group id to a two-slot array of items. It matches entriesCt only while cacheDirtyCv
     * is false.
     */
    private static Map<String, ModelItem[]> cacheCu = new HashMap<>();
    /**
     * Starts true, so the first findAlternate call builds the cache.
     */
    private static boolean cacheDirtyCv = true;

    /**
     * Walks speedList in ascending order and returns the threshold of the first speed not below
     * the given one; above all speeds it uses the last threshold. With speeds [10, 20] and
     * thresholds [0.1, 0.2], speed 5 gives 0.1, 15 gives 0.2 and 25 gives 0.2. Empty lists make
     * the final get throw IndexOutOfBoundsException. NaN is not below or equal to any speed, so it
     * takes the last threshold.
     */
    public static double lookupThreshold(double speed) {
        int index = 0;
        for (double s : speedList) {
            if (speed <= s) {
                return thresholdsList.get(index);
            }
            index++;
        }
        return thresholdsList.get(thresholdsList.size() - 1);
    }

    /**
     * Mirrors the looked-up threshold around zero: a threshold of 0.2 gives (-0.2, 0.2).
     */
    public static Point2 symmetricRange(double speed) {
        double threshold = lookupThreshold(speed);
        return new Point2(-threshold, threshold);
    }

    /**
     * Removes every occurrence of the first table string, then every occurrence of the second.
     * Because of this order, a second marker that only appears once the first is gone is also
     * removed. A null text throws NullPointerException.
     */
    public static String stripMarkers(String text) {
        text = text.replace(stringTable[312], "");
        text = text.replace(stringTable[279], "");
        return text;
    }

    /**
     * Each hasFlag method tests for one table substring, case-sensitively. A null value throws
     * NullPointerException.
     */
    public static boolean hasFlagAlpha(String value) {
        return value.contains(stringTable[290]);
    }

    public static boolean hasFlagBeta(String value) {
        return value.contains(stringTable[18]);
    }

    public static boolean hasFlagGamma(String value) {
        return value.contains(stringTable[33]);
    }

    public static boolean hasFlagDelta(String value) {
        return value.contains(stringTable[91]);
    }

    public static boolean hasFlagEpsilon(String value) {
        return value.contains(stringTable[157]);
    }

    public static boolean hasFlagZeta(String value) {
        return value.contains(stringTable[285]);
    }

    public static boolean hasFlagEta(String value) {
        return value.contains(stringTable[239]);
    }

    public static boolean hasFlagTheta(String value) {
        return value.contains(stringTable[321]);
    }

    /**
     * A null aliasMap means unrestricted. Otherwise the key's list must not be empty by
     * Checks.isEmpty, and one entry must equal the category ignoring case. A key missing from a
     * non-null map allows nothing.
     */
    private static boolean isAllowedFor(String key, String category) {
        if (aliasMap == null) {
            return true;
        }
        List<String> allowed = aliasMap.get(key);
        if (Checks.isEmpty(allowed)) {
            return false;
        }
        for (String entry : allowed) {
            if (entry.equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null node is refused before the alias check, so it is refused even when aliasMap is null
     * and everything else is allowed.
     */
    public static boolean isAllowedForNode(String key, ModelItem abstractSlot) {
        if (abstractSlot == null) {
            return false;
        }
        String category = abstractSlot.getCategory();
        return isAllowedFor(key, category);
    }

    /**
     * The inverse of isAllowedFor: collects every key whose list holds the category. The match
     * here is exact and case-sensitive, unlike in isAllowedFor, and the result order follows
     * HashMap iteration. Returns null rather than an empty list when aliasMap is null.
     */
    public static List<String> findKeysContaining(String category) {
        if (aliasMap == null) return null;

        ArrayList<String> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : aliasMap.entrySet()) {
            String key = entry.getKey();
            List<String> allowed = entry.getValue();
            if (Checks.isEmpty(allowed)) {
                continue;
            }
            if (allowed.contains(category)) {
                result.add(key);
            }
        }

        return result;
    }

    /**
     * Call this after entriesCt or an item's id properties change; the next findAlternate then
     * rebuilds the cache.
     */
    public static void markCacheDirty() {
        cacheDirtyCv = true;
    }

    /**
     * Does nothing unless the cache is marked dirty. Each item's id comes from the first property;
     * failing that, it comes from the second one, unless that value merely repeats the item's
     * name. Items without an id are skipped. Property values are cast to String, so a value of
     * another type throws ClassCastException.
     */
    public static void rebuildLookupCache() {
        if (cacheDirtyCv) {
            cacheCu.clear();
            for (ItemGroup frame : entriesCt) {
                if (frame == null) {
                    continue;
                }
                List<ModelItem> nodes = frame.getItems();
                if (Checks.isEmpty(nodes)) {
                    continue;
                }
                for (ModelItem node : nodes) {
                    String gid = (String) node.getProperty(stringTable[281]);
                    if (gid == null) {
                        gid = (String) node.getProperty(stringTable[5]);
                        if (gid != null && gid.equals(node.getName())) {
                            gid = null;
                        }
                    }
                    if (gid == null) {
                        continue;
                    }
                    // each id keeps at most a pair of items: the first found and the last other one
                    ModelItem[] existing = cacheCu.get(gid);
                    // With items A, B and C sharing an id, slot 0 ends as A and slot 1 as C,
                    // because every item after the first overwrites slot 1.
                    if (existing == null) {
                        existing = new ModelItem[]{null, null};
                        cacheCu.put(gid, existing);
                    }
                    if (existing[0] == null) {
                        existing[0] = node;
                    } else {
                        existing[1] = node;
                    }
                }
            }
            // Cleared only after a full pass. If the pass throws, the flag stays set, and the next
            // call starts over from a cleared map.
            cacheDirtyCv = false;
        }
    }

    /**
     * Returns the item paired with gu under its id. Returns null when gu is null, has no id, or
     * its id is not cached. A secondary id equal to the item's name counts as no id. With pair [A,
     * B], A gives B and B gives A. An item in neither slot, such as a third item C, gets A. With
     * pair [A, null], A gets null.
     */
    public static ModelItem findAlternate(ModelItem gu) {
        if (gu == null) {
            return null;
        }
        // The cache is rebuilt lazily here, so results reflect entriesCt as it was at the last
        // rebuild.
        if (cacheDirtyCv) {
            rebuildLookupCache();
        }
        String gid = (String) gu.getProperty(stringTable[135]);
        if (gid == null) {
            gid = (String) gu.getProperty(stringTable[301]);
            if (gid != null && gid.equals(gu.getName())) {
                gid = null;
            }
        }
        if (gid == null) {
            return null;
        }
        ModelItem[] pair = cacheCu.get(gid);
        if (pair == null) {
            return null;
        }
        if (pair[0] != gu) {
            return pair[0];
        }
        if (pair[1] != gu) {
            return pair[1];
        }
        return null;
    }

    /**
     * Scans entriesCt directly, not the cache, for items whose property equals the value exactly.
     * Returns null rather than an empty list when nothing matches, and a null value never matches.
     * Results follow group order, then item order.
     */
    public static List<ModelItem> findByKeyValue(String value) {
        ArrayList<ModelItem> matches = null;
        for (ItemGroup frame : entriesCt) {
            if (frame == null) continue;
            List<ModelItem> nodes = frame.getItems();
            if (Checks.isEmpty(nodes)) {
                continue;
            }
            for (ModelItem node : nodes) {
                String val = (String) node.getProperty(stringTable[135]);
                if (val != null && val.equals(value)) {
                    if (matches == null) {
                        matches = new ArrayList<>();
                    }
                    matches.add(node);
                }
            }
        }
        return matches;
    }

    /**
     * Takes config as the new currentConfig and copies each setting whose key it holds into the
     * matching field; absent keys leave fields as they are. A null config throws
     * NullPointerException at the first lookup. The casts expect each value stored as the named
     * boxed type: another type throws ClassCastException, and a missing value throws
     * NullPointerException on unboxing. Any exception stops the load midway, leaving earlier
     * fields updated and later ones unchanged.
     */
    public static void loadConfig(Context2 config) {
        currentConfig = config;

        if (currentConfig.containsKey(stringTable[297])) {
            offsetB8 = (Double) currentConfig.get(stringTable[15]);
        }

        if (currentConfig.containsKey(stringTable[155])) {
            // Converts degrees to radians, then takes the absolute cosine. For example, 60 gives
            // cos(π/3) = 0.5, and 120 gives -0.5, which is stored as 0.5 too.
            cosLimitAM = Math.abs(Math.cos((Double) currentConfig.get(stringTable[54]) * Math.PI / 180.0));
        }

        if (currentConfig.containsKey(stringTable[120])) {
            cosLimitAN = Math.abs(Math.cos((Double) currentConfig.get(stringTable[194]) * Math.PI / 180.0));
        }

        if (currentConfig.containsKey(stringTable[224])) {
            cosLimitAL = Math.abs(Math.cos((Double) currentConfig.get(stringTable[287]) * Math.PI / 180.0));
        }

        if (currentConfig.containsKey(stringTable[121])) {
            limitAP = (Double) currentConfig.get(stringTable[34]);
        }

        if (currentConfig.containsKey(stringTable[235])) {
            limitAO = (Double) currentConfig.get(stringTable[110]);
        }

        if (currentConfig.containsKey(stringTable[112])) {
            flagAR = (Boolean) currentConfig.get(stringTable[20]);
        }

        if (currentConfig.containsKey(stringTable[170])) {
            // Integer fields such as this need an Integer in the config; a Long or Double there
            // throws ClassCastException.
            bufferSizeAQ = (Integer) currentConfig.get(stringTable[197]);
        }

        if (currentConfig.containsKey(stringTable[161])) {
            defaultRangeBc = (Double) currentConfig.get(stringTable[323]);
        }

        if (currentConfig.containsKey(stringTable[17])) {
            // Writes into the existing defaultRange object, so a value of 0.03 gives (-0.03,
            // 0.03). A default entry in the range list parsed later in this method replaces this
            // object.
            double range = (Double) currentConfig.get(stringTable[233]);
            defaultRange.x = -range;
            defaultRange.y = range;
        }

        if (currentConfig.containsKey(stringTable[131])) {
            // Given in degrees and stored in radians: 1 becomes about 0.0174533, which
            // getRadiansTextA shows as 1.0 again.
            angleBAE = (Double) currentConfig.get(stringTable[70]) * Math.PI / 180.0;
        }

        if (currentConfig.containsKey(stringTable[171])) {
            angleBAF = (Double) currentConfig.get(stringTable[341]) * Math.PI / 180.0;
        }

        if (currentConfig.containsKey(stringTable[29])) {
            angleBE = (Double) currentConfig.get(stringTable[137]);
        }

        if (currentConfig.containsKey(stringTable[100])) {
            angleBAG = (Double) currentConfig.get(stringTable[237]);
        }

        if (currentConfig.containsKey(stringTable[254])) {
            angleBAH = (Double) currentConfig.get(stringTable[215]);
        }

        if (currentConfig.containsKey(stringTable[319])) {
            angleBAI = (Double) currentConfig.get(stringTable[13]) * Math.PI / 180.0;
        }

        if (currentConfig.containsKey(stringTable[77])) {
            angleBAJ = (Double) currentConfig.get(stringTable[201]);
        }

        if (currentConfig.containsKey(stringTable[47])) {
            ratioBA = (Double) currentConfig.get(stringTable[44]);
        }

        if (currentConfig.containsKey(stringTable[150])) {
            ratioBB = (Double) currentConfig.get(stringTable[60]);
        }

        if (currentConfig.containsKey(stringTable[218])) {
            angleBAK = (Double) currentConfig.get(stringTable[78]);
        }

        if (currentConfig.containsKey(stringTable[286])) {
            ratioBF = (Double) currentConfig.get(stringTable[7]);
        }

        if (currentConfig.containsKey(stringTable[24])) {
            ratioBG = (Double) currentConfig.get(stringTable[57]);
        }

        if (currentConfig.containsKey(stringTable[255])) {
            ratioBH = (Double) currentConfig.get(stringTable[109]);
        }

        if (currentConfig.containsKey(stringTable[123])) {
            ratioBI = (Double) currentConfig.get(stringTable[324]);
        }

        if (currentConfig.containsKey(stringTable[167])) {
            labelBM = (String) currentConfig.get(stringTable[48]);
        }

        if (currentConfig.containsKey(stringTable[2])) {
            levelBS = (Integer) currentConfig.get(stringTable[96]);
        }

        if (currentConfig.containsKey(stringTable[11])) {
            toleranceBU = (Double) currentConfig.get(stringTable[346]);
        }

        if (currentConfig.containsKey(stringTable[303])) {
            limitBY = (Double) currentConfig.get(stringTable[249]);
        }

        if (currentConfig.containsKey(stringTable[299])) {
            flagBV = currentConfig.getBoolean(stringTable[87], false);
        }

        if (currentConfig.containsKey(stringTable[76])) {
            limitBW = currentConfig.getDouble(stringTable[181], limitBW);
        }

        if (currentConfig.containsKey(stringTable[334])) {
            limitBX = currentConfig.getDouble(stringTable[243], limitBX);
        }

        if (currentConfig.containsKey(stringTable[207])) {
            timeoutBZ = (Integer) currentConfig.get(stringTable[266]);
        }

        if (currentConfig.containsKey(stringTable[117])) {
            marginB0 = (Double) currentConfig.get(stringTable[322]);
        }

        if (currentConfig.containsKey(stringTable[202])) {
            marginB1 = (Double) currentConfig.get(stringTable[99]);
        }

        if (currentConfig.containsKey(stringTable[245])) {
            marginB2 = (Double) currentConfig.get(stringTable[66]);
        }

        if (currentConfig.containsKey(stringTable[151])) {
            countB3 = (Integer) currentConfig.get(stringTable[257]);
        }

        if (currentConfig.containsKey(stringTable[31])) {
            countB4 = (Integer) currentConfig.get(stringTable[62]);
        }

        if (currentConfig.containsKey(stringTable[30])) {
            countB5 = (Integer) currentConfig.get(stringTable[332]);
        }

        if (currentConfig.containsKey(stringTable[198])) {
            countB6 = (Integer) currentConfig.get(stringTable[230]);
        }

        if (currentConfig.containsKey(stringTable[133])) {
            offsetB7 = (Double) currentConfig.get(stringTable[329]);
        }

        if (currentConfig.containsKey(stringTable[200])) {
            // The RgbColor's X, Y and Z go to java.awt.Color as red, green and blue.
            RgbColor col = currentConfig.getRgb(stringTable[118], RgbColor.class, new RgbColor(0.0F, 0.5882353F, 0.0F));
            highlightColor = new Color(col.getX(), col.getY(), col.getZ());
        }

        if (currentConfig.containsKey(stringTable[12])) {
            capacityB9 = (Integer) currentConfig.get(stringTable[141]);
        }

        if (currentConfig.containsKey(stringTable[242])) {
            flagBT = (Boolean) currentConfig.get(stringTable[210]);
        }

        if (currentConfig.containsKey(stringTable[295])) {
            ratioBJ = (Double) currentConfig.get(stringTable[304]);
        }

        if (currentConfig.containsKey(stringTable[23])) {
            ratioBK = (Double) currentConfig.get(stringTable[42]);
        }

        if (currentConfig.containsKey(stringTable[282])) {
            ratioBL = (Double) currentConfig.get(stringTable[144]);
        }

        if (currentConfig.containsKey(stringTable[326])) {
            ratioBM = (Double) currentConfig.get(stringTable[263]);
        }

        if (currentConfig.containsKey(stringTable[3])) {
            ratioBN = (Double) currentConfig.get(stringTable[61]);
        }

        if (currentConfig.containsKey(stringTable[211])) {
            ratioBO = (Double) currentConfig.get(stringTable[252]);
        }

        if (currentConfig.containsKey(stringTable[187])) {
            ratioBP = (Double) currentConfig.get(stringTable[26]);
        }

        if (currentConfig.containsKey(stringTable[146])) {
            ratioBQ = (Double) currentConfig.get(stringTable[124]);
        }

        if (currentConfig.containsKey(stringTable[39])) {
            ratioBR = (Double) currentConfig.get(stringTable[168]);
        }

        if (currentConfig.containsKey(stringTable[234])) {
            ratioBS = (Double) currentConfig.get(stringTable[134]);
        }

        if (currentConfig.containsKey(stringTable[106])) {
            ratioBT = (Double) currentConfig.get(stringTable[294]);
        }

        if (currentConfig.containsKey(stringTable[246])) {
            ratioBU = (Double) currentConfig.get(stringTable[205]);
        }

        if (currentConfig.containsKey(stringTable[256])) {
            ratioBV = (Double) currentConfig.get(stringTable[0]);
        }

        if (currentConfig.containsKey(stringTable[142])) {
            ratioBW = (Double) currentConfig.get(stringTable[219]);
        }

        if (currentConfig.containsKey(stringTable[45])) {
            ratioBX = (Double) currentConfig.get(stringTable[342]);
        }

        if (currentConfig.containsKey(stringTable[36])) {
            ratioBY = (Double) currentConfig.get(stringTable[232]);
        }

        if (currentConfig.containsKey(stringTable[152])) {
            ratioBZ = (Double) currentConfig.get(stringTable[50]);
        }

        if (currentConfig.containsKey(stringTable[73])) {
            ratioBAA = (Double) currentConfig.get(stringTable[107]);
        }

        if (currentConfig.containsKey(stringTable[40])) {
            ratioBAB = (Double) currentConfig.get(stringTable[90]);
        }

        if (currentConfig.containsKey(stringTable[85])) {
            ratioBAC = (Double) currentConfig.get(stringTable[160]);
        }

        if (currentConfig.containsKey(stringTable[251])) {
            ratioBAD = (Double) currentConfig.get(stringTable[261]);
        }

        if (currentConfig.containsKey(stringTable[27])) {
            flagCq = (Boolean) currentConfig.get(stringTable[122]);
        }

        if (currentConfig.containsKey(stringTable[316])) {
            tuneStepF = (Double) currentConfig.get(stringTable[296]);
        }

        if (currentConfig.containsKey(stringTable[169])) {
            tuneStepG = (Double) currentConfig.get(stringTable[339]);
        }

        if (currentConfig.containsKey(stringTable[271])) {
            tuneStepH = (Double) currentConfig.get(stringTable[307]);
        }

        if (currentConfig.containsKey(stringTable[343])) {
            tuneStepI = (Double) currentConfig.get(stringTable[8]);
        }

        if (currentConfig.containsKey(stringTable[291])) {
            minStepAF = (Double) currentConfig.get(stringTable[336]);
        }

        if (currentConfig.containsKey(stringTable[172])) {
            minStepAG = (Double) currentConfig.get(stringTable[1]);
        }

        if (currentConfig.containsKey(stringTable[317])) {
            flagAS = currentConfig.getBoolean(stringTable[35], true);
        }

        if (currentConfig.containsKey(stringTable[82])) {
            flagAT = currentConfig.getBoolean(stringTable[193], true);
        }

        if (currentConfig.containsKey(stringTable[147])) {
            flagAU = currentConfig.getBoolean(stringTable[314], true);
        }

        if (currentConfig.containsKey(stringTable[129])) {
            flagAV = currentConfig.getBoolean(stringTable[80], true);
        }

        if (currentConfig.containsKey(stringTable[153])) {
            countAW = (Integer) currentConfig.get(stringTable[272]);
        }

        if (currentConfig.containsKey(stringTable[177])) {
            countAX = (Integer) currentConfig.get(stringTable[253]);
        }

        if (currentConfig.containsKey(stringTable[37])) {
            countAY = (Integer) currentConfig.get(stringTable[240]);
        }

        if (currentConfig.containsKey(stringTable[166])) {
            countAZ = (Integer) currentConfig.get(stringTable[236]);
        }

        if (currentConfig.containsKey(stringTable[130])) {
            weightA0 = (Double) currentConfig.get(stringTable[178]);
        }

        if (currentConfig.containsKey(stringTable[227])) {
            weightA1 = (Double) currentConfig.get(stringTable[250]);
        }

        if (currentConfig.containsKey(stringTable[105])) {
            weightA2 = (Double) currentConfig.get(stringTable[260]);
        }

        if (currentConfig.containsKey(stringTable[125])) {
            weightA3 = (Double) currentConfig.get(stringTable[74]);
        }

        if (currentConfig.containsKey(stringTable[213])) {
            sizeA4 = (Integer) currentConfig.get(stringTable[21]);
        }

        if (currentConfig.containsKey(stringTable[327])) {
            sizeA5 = (Integer) currentConfig.get(stringTable[288]);
        }

        if (currentConfig.containsKey(stringTable[241])) {
            sizeA6 = (Integer) currentConfig.get(stringTable[136]);
        }

        if (currentConfig.containsKey(stringTable[63])) {
            sizeA7 = (Integer) currentConfig.get(stringTable[216]);
        }

        if (currentConfig.containsKey(stringTable[113])) {
            flagCh = currentConfig.getBoolean(stringTable[333], false);
        }

        if (currentConfig.containsKey(stringTable[222])) {
            epsilonCi = (Double) currentConfig.get(stringTable[75]);
        }

        if (currentConfig.containsKey(stringTable[195])) {
            flagCs = currentConfig.getBoolean(stringTable[231], false);
        }

        if (currentConfig.containsKey(stringTable[273])) {
            // A new map replaces the old one whenever the key is present, even if no entry parses.
            // So a setting with no valid entries leaves an empty map, under which isAllowedFor
            // refuses every key.
            aliasMap = new HashMap<String, List<String>>();
            String[] keysProps = ((String) currentConfig.get(stringTable[9])).split("");
            if (keysProps != null) {
                // Each entry must split into exactly two parts. Each part is tested, on a
                // lower-cased copy, for one of two table prefixes and then split into a name and a
                // value. The name must match the expected table name ignoring case. A later
                // matching part overwrites an earlier one, and the parts may come in either order.
                for (String keysProp : keysProps) {
                    if (Checks.isBlank(keysProp)) {
                        continue;
                    }
                    String[] props = keysProp.split("");
                    if ((props == null) || (props.length != 2)) {
                        continue;
                    }

                    String key = null;
                    String keys = null;
                    for (int k = 0; k < 2; k++) {
                        String p = props[k].trim();
                        if (!p.contains("")) {
                            continue;
                        }
                        String lowerP = p.toLowerCase();
                        if (lowerP.startsWith(stringTable[283])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[102])) {
                                continue;
                            }

                            key = kv[1].trim();
                            continue;
                        }

                        if (lowerP.startsWith(stringTable[67])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[89])) {
                                continue;
                            }

                            keys = kv[1].trim();
                        }
                    }

                    // Entries lacking either a key or a list are dropped without notice.
                    if (Checks.isBlank(key)) {
                        continue;
                    }

                    if (Checks.isBlank(keys)) {
                        continue;
                    }

                    if (!keys.contains("")) {
                        keys += "";
                    }

                    String[] ways = keys.split("");
                    if ((ways == null) || (ways.length == 0)) {
                        continue;
                    }

                    // List items are trimmed, but they are kept even when blank.
                    List<String> keysList = new ArrayList<String>();
                    for (String keysItem : ways) {
                        keysList.add(keysItem.trim());
                    }

                    if (Checks.isEmpty(keysList)) {
                        continue;
                    }

                    // A repeated key replaces the list from its earlier entry.
                    aliasMap.put(key, keysList);
                }
            }
        }

        if (currentConfig.containsKey(stringTable[330])) {

            // namesCk and valuesCp get one slot per entry. Every value starts as the table
            // default, so entries without a value keep that default.
            String[] actionSettings = ((String) currentConfig.get(stringTable[306])).split("");
            namesCk = new String[actionSettings.length];
            valuesCp = new String[actionSettings.length];

            for (int i = 0; i < valuesCp.length; i++) {
                valuesCp[i] = stringTable[247];
            }

            for (int i = 0; i < namesCk.length; i++) {
                String actionSetting = actionSettings[i].trim();
                // An entry without the marker is taken as a bare name. A marked entry must split
                // into at least two pieces, or words[1] throws ArrayIndexOutOfBoundsException. Its
                // value is used only when the second piece starts with the table prefix; then a
                // leading part as long as stringTable[311] is cut off and the rest is trimmed.
                if (!actionSetting.contains(stringTable[81])) {
                    namesCk[i] = actionSetting;
                    continue;
                }

                String[] words = actionSetting.split(stringTable[318]);
                namesCk[i] = words[0].trim();
                if (words[1].trim().startsWith(stringTable[209])) {
                    String word = words[1].substring(stringTable[311].length());
                    valuesCp[i] = word.trim();
                }
            }

            // The arrays are shared with ModelItem, not copied. The first name becomes the default
            // choice, which assumes there is at least one entry.
            ModelItem.choiceNames = namesCk;
            ModelItem.choiceValues = valuesCp;
            ModelItem.defaultChoice = namesCk[0];
        }

        // configCb is created on first need and then kept. Across loads it gathers values and
        // keeps older ones unless the same key is written again. The next three blocks fill it the
        // same way, and the configCd and configCf blocks below repeat the pattern with their own
        // keys.
        if (currentConfig.containsKey(stringTable[335])) {
            if (configCb == null) {
                configCb = new Context2();
            }
            configCb.put(stringTable[71], ((String) currentConfig.get(stringTable[220])).split(""));
        }

        if (currentConfig.containsKey(stringTable[143])) {
            if (configCb == null) {
                configCb = new Context2();
            }
            configCb.parse((String) currentConfig.get(stringTable[92]));
        }

        if (currentConfig.containsKey(stringTable[49])) {
            if (configCb == null) {
                configCb = new Context2();
            }
            String actionItems = (String) currentConfig.get(stringTable[93]);
            // A null text leaves any earlier list in place.
            if (actionItems != null) {
                ArrayList<Context2> actionItemsList = Parser.parseList(actionItems);
                configCb.put(stringTable[223], actionItemsList);
            }
        }

        if (currentConfig.containsKey(stringTable[59])) {
            if (configCb == null) {
                configCb = new Context2();
            }
            Context2 actionsList = Parser.parseContext((String) currentConfig.get(stringTable[258]));
            configCb.put(stringTable[94], actionsList);
        }

        if (currentConfig.containsKey(stringTable[208])) {
            listCa = ((String) currentConfig.get(stringTable[338])).split("");
        }

        if (currentConfig.containsKey(stringTable[309])) {
            if (configCd == null) {
                configCd = new Context2();
            }
            configCd.put(stringTable[71], ((String) currentConfig.get(stringTable[274])).split(""));
        }

        if (currentConfig.containsKey(stringTable[280])) {
            if (configCd == null) {
                configCd = new Context2();
            }
            configCd.parse((String) currentConfig.get(stringTable[72]));
        }

        if (currentConfig.containsKey(stringTable[189])) {
            if (configCd == null) {
                configCd = new Context2();
            }
            String actionItems = (String) currentConfig.get(stringTable[248]);
            if (actionItems != null) {
                ArrayList<Context2> actionItemsList = Parser.parseList(actionItems);
                configCd.put(stringTable[223], actionItemsList);
            }
        }

        if (currentConfig.containsKey(stringTable[344])) {
            if (configCd == null) {
                configCd = new Context2();
            }
            Context2 actionsList = Parser.parseContext((String) currentConfig.get(stringTable[16]));
            configCd.put(stringTable[225], actionsList);
        }

        if (currentConfig.containsKey(stringTable[46])) {
            listCc = ((String) currentConfig.get(stringTable[331])).split("");
        }

        if (currentConfig.containsKey(stringTable[156])) {
            if (configCf == null) {
                configCf = new Context2();
            }
            configCf.put(stringTable[71], ((String) currentConfig.get(stringTable[32])).split(""));
        }

        if (currentConfig.containsKey(stringTable[83])) {
            if (configCf == null) {
                configCf = new Context2();
            }
            configCf.parse((String) currentConfig.get(stringTable[217]));
        }

        if (currentConfig.containsKey(stringTable[180])) {
            if (configCf == null) {
                configCf = new Context2();
            }
            String actionItems = (String) currentConfig.get(stringTable[52]);
            if (actionItems != null) {
                ArrayList<Context2> actionItemsList = Parser.parseList(actionItems);
                configCf.put(stringTable[223], actionItemsList);
            }
        }

        if (currentConfig.containsKey(stringTable[182])) {
            if (configCf == null) {
                configCf = new Context2();
            }
            Context2 actionsList = Parser.parseContext((String) currentConfig.get(stringTable[348]));
            configCf.put(stringTable[225], actionsList);
        }

        if (currentConfig.containsKey(stringTable[184])) {
            listCe = ((String) currentConfig.get(stringTable[284])).split("");
        }

        // Rebuilt on every load, after angleBAK may have changed, as seven points symmetric about
        // zero at -30, -10, -1, 0, 1, 10 and 30 times angleBAK. With angleBAK = 0.001 these are
        // -0.03, -0.01, -0.001, 0, 0.001, 0.01 and 0.03. The float casts round each point to float
        // precision.
        rangeT = new StepScale(
                -30.0F * (float) angleBAK, -10.0F * (float) angleBAK, -(float) angleBAK, 0.0F, (float) angleBAK, 10.0F * (float) angleBAK, 30.0F * (float) angleBAK
        );

        if (currentConfig.containsKey(stringTable[298])) {
            // Both lists are cleared together and refilled only with entries that give both a
            // speed and a threshold, so they keep the same length.
            speedList.clear();
            thresholdsList.clear();

            // Each entry must split into exactly two parts. One gives the speed and the other the
            // threshold, in either order; a part that matches neither prefix is ignored.
            String[] thresholdsEntries = ((String) currentConfig.get(stringTable[264])).split("");
            if (thresholdsEntries != null) {
                for (String thresholdsEntry : thresholdsEntries) {
                    if (Checks.isBlank(thresholdsEntry)) {
                        continue;
                    }
                    String[] entry = thresholdsEntry.split("");
                    if ((entry == null) || (entry.length != 2)) {
                        continue;
                    }
                    // Positive infinity marks a value not yet read, so an entry missing either
                    // value is skipped below. A malformed number makes Double.parseDouble throw
                    // NumberFormatException, which ends the load.
                    double speed = Double.POSITIVE_INFINITY;
                    double threshold = Double.POSITIVE_INFINITY;
                    for (int k = 0; k < 2; k++) {
                        String p = entry[k].trim();
                        if (!p.contains("")) {
                            continue;
                        }
                        String lowerP = p.toLowerCase();
                        if (lowerP.startsWith(stringTable[149])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[320])) {
                                continue;
                            }

                            speed = Double.parseDouble(kv[1].trim());
                            continue;
                        }

                        if (lowerP.startsWith(stringTable[88])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[305])) {
                                continue;
                            }

                            threshold = Double.parseDouble(kv[1].trim());
                        }
                    }

                    if (speed == Double.POSITIVE_INFINITY) {
                        continue;
                    }

                    if (threshold == Double.POSITIVE_INFINITY) {
                        continue;
                    }

                    // keep the speeds sorted in ascending order
                    int pos = -1;
                    // The new speed goes before the first larger speed, so equal speeds keep their
                    // input order. With speeds [1, 3], speed 2 lands at index 1. With [1, 2, 3],
                    // speed 3 finds no larger value and is appended. Each threshold is inserted at
                    // the same index as its speed.
                    int index = 0;
                    for (double v : speedList) {
                        if (speed < v) {
                            pos = index;
                            break;
                        }
                        index++;
                    }

                    if (pos != -1) {
                        speedList.add(pos, speed);
                        thresholdsList.add(pos, threshold);
                    } else {
                        speedList.add(speed);
                        thresholdsList.add(threshold);
                    }
                }
            }
        }

        if (currentConfig.containsKey(stringTable[203])) {
            // Cleared only when the key is present; otherwise scales from an earlier load remain.
            scaleByName.clear();
            String[] phasesEntries = ((String) currentConfig.get(stringTable[148])).split("");
            if (phasesEntries != null) {
                for (String phasesEntry : phasesEntries) {
                    if (Checks.isBlank(phasesEntry)) {
                        continue;
                    }
                    String[] entry = phasesEntry.split("");
                    if ((entry == null) || (entry.length != 2)) {
                        continue;
                    }
                    // As with the thresholds, either part may give the name or the scale, and an
                    // entry missing either one is skipped.
                    String name = null;
                    double scale = Double.POSITIVE_INFINITY;
                    for (int k = 0; k < 2; k++) {
                        String p = entry[k].trim();
                        if (!p.contains("")) {
                            continue;
                        }
                        String lowerP = p.toLowerCase();
                        if (lowerP.startsWith(stringTable[10])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[55])) {
                                continue;
                            }

                            name = kv[1].trim();
                            continue;
                        }

                        if (lowerP.startsWith(stringTable[305])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[305])) {
                                continue;
                            }

                            scale = Double.parseDouble(kv[1].trim());
                        }
                    }

                    if (Checks.isBlank(name)) {
                        continue;
                    }

                    if (scale == Double.POSITIVE_INFINITY) {
                        continue;
                    }

                    // The name is lower-cased to match getScaleFor, and a repeated name keeps its
                    // last scale.
                    scaleByName.put(name.toLowerCase(), scale);
                }
            }
        }

        if (currentConfig.containsKey(stringTable[138])) {
            rangeByName.clear();
            String[] rangesEntries = ((String) currentConfig.get(stringTable[199])).split("");
            if (rangesEntries != null) {
                for (String rangesEntry : rangesEntries) {
                    if (Checks.isBlank(rangesEntry)) {
                        continue;
                    }
                    String[] entry = rangesEntry.split("");
                    if ((entry == null) || (entry.length != 2)) {
                        continue;
                    }
                    String name = null;
                    // range stays null when no part gives one, and the entry is then skipped
                    // below.
                    Point2 range = null;
                    for (int k = 0; k < 2; k++) {
                        String p = entry[k].trim();
                        if (!p.contains("")) {
                            continue;
                        }
                        String lowerP = p.toLowerCase();
                        if (lowerP.startsWith(stringTable[55])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[55])) {
                                continue;
                            }

                            name = kv[1].trim();
                            continue;
                        }

                        if (lowerP.startsWith(stringTable[305])) {
                            String[] kv = p.split("");
                            if (kv.length != 2) {
                                continue;
                            }

                            if (!kv[0].trim().equalsIgnoreCase(stringTable[305])) {
                                continue;
                            }

                            // The value holds two numbers separated by single spaces: "-0.02 0.04"
                            // gives Point2(-0.02, 0.04), and any pieces after the second are
                            // ignored. Fewer than two pieces throws
                            // ArrayIndexOutOfBoundsException. Doubled spaces produce an empty
                            // piece, which makes parseDouble throw NumberFormatException.
                            String data = kv[1].trim();
                            String[] dataValues = data.split(" ");
                            range = new Point2(Double.parseDouble(dataValues[0].trim()), Double.parseDouble(dataValues[1].trim()));
                        }
                    }

                    if (Checks.isBlank(name)) {
                        continue;
                    }

                    if (range == null) {
                        continue;
                    }

                    // A name equal to stringTable[226], ignoring case, replaces defaultRange as a
                    // whole instead of entering the map.
                    if (stringTable[226].equalsIgnoreCase(name)) {
                        defaultRange = range;
                    } else {
                        rangeByName.put(name.toLowerCase(), range);
                    }
                }
            }
        }
    }

    /**
     * Lower-cases the name to match the keys; a null or unknown name gets defaultRangeBc. With
     * scaleByName holding {"a": 0.04}, "A" gives 0.04 and "b" gives the default.
     */
    public static double getScaleFor(String value) {
        if (value == null) {
            return defaultRangeBc;
        }

        value = value.toLowerCase();
        if (!scaleByName.containsKey(value)) {
            return defaultRangeBc;
        }

        return scaleByName.get(value);
    }

    /**
     * Mirrors the scale around zero. For an unknown name with the default 0.02, this gives (-0.02,
     * 0.02).
     */
    public static Point2 getSymmetricRangeFor(String value) {
        double threshold = getScaleFor(value);
        return new Point2(-threshold, threshold);
    }

    /**
     * Null or unknown names get defaultRange. The stored Point2 itself is returned, so changing it
     * changes the setting for every caller.
     */
    public static Point2 getRangeFor(String value) {
        if (value == null) {
            return defaultRange;
        }

        value = value.toLowerCase();
        if (!rangeByName.containsKey(value)) {
            return defaultRange;
        }

        return rangeByName.get(value);
    }

    /**
     * Getters ending in A read configCb, those ending in B read configCf, and those ending in C
     * read configCd. Each returns null or its fixed default when that sub-config was never
     * created.
     */
    public static String[] getStringArrayA() {
        if (configCb == null) {
            return null;
        }

        return (String[]) configCb.get(stringTable[71]);
    }

    /**
     * The count is stored as text and parsed, so a non-numeric value throws NumberFormatException.
     * 18 is returned when nothing is set.
     */
    public static int getRetryCountA() {
        if (configCb == null) {
            return 18;
        }

        if (configCb.containsKey(stringTable[214])) {
            return Integer.parseInt((String) configCb.get(stringTable[214]));
        }

        return 18;
    }

    /**
     * True by default; false only when the stored text matches the table value, ignoring case.
     */
    public static boolean isFlagA() {
        if (configCb == null) {
            return true;
        }

        if (!configCb.containsKey(stringTable[185])) {
            return true;
        }

        String isRc = (String) configCb.get(stringTable[278]);
        if (isRc.equalsIgnoreCase(stringTable[140])) {
            return false;
        }

        return true;
    }

    public static String getStringA() {
        if (configCb == null) {
            return null;
        }

        return (String) configCb.get(stringTable[126]);
    }

    /**
     * The cast to ArrayList is checked at run time, but the element type is not, so wrong elements
     * surface only where they are used.
     */
    public static ArrayList<Context2> getListA() {
        if (configCb == null) {
            return null;
        }

        return (ArrayList<Context2>) configCb.get(stringTable[223]);
    }

    public static Context2 getConfigA() {
        if (configCb == null) {
            return null;
        }

        return (Context2) configCb.get(stringTable[225]);
    }

    public static String[] getStringArrayB() {
        if (configCf == null) {
            return null;
        }

        return (String[]) configCf.get(stringTable[71]);
    }

    public static int getRetryCountB() {
        if (configCf == null) {
            return 18;
        }

        if (configCf.containsKey(stringTable[310])) {
            return Integer.parseInt((String) configCf.get(stringTable[214]));
        }

        return 18;
    }

    public static boolean isFlagB() {
        if (configCf == null) {
            return true;
        }

        if (!configCf.containsKey(stringTable[278])) {
            return true;
        }

        String isRc = (String) configCf.get(stringTable[278]);
        if (isRc.equalsIgnoreCase(stringTable[64])) {
            return false;
        }

        return true;
    }

    public static String getStringB() {
        if (configCf == null) {
            return null;
        }

        return (String) configCf.get(stringTable[6]);
    }

    public static ArrayList<Context2> getListB() {
        if (configCf == null) {
            return null;
        }

        return (ArrayList<Context2>) configCf.get(stringTable[223]);
    }

    public static Context2 getConfigB() {
        if (configCf == null) {
            return null;
        }

        return (Context2) configCf.get(stringTable[225]);
    }

    public static String[] getStringArrayC() {
        if (configCd == null) {
            return null;
        }

        return (String[]) configCd.get(stringTable[165]);
    }

    public static int getRetryCountC() {
        if (configCd == null) {
            return 18;
        }

        if (configCd.containsKey(stringTable[214])) {
            return Integer.parseInt((String) configCd.get(stringTable[214]));
        }

        return 18;
    }

    public static boolean isFlagC() {
        if (configCd == null) {
            return true;
        }

        if (!configCd.containsKey(stringTable[278])) {
            return true;
        }

        String isRc = (String) configCd.get(stringTable[278]);
        if (isRc.equalsIgnoreCase(stringTable[64])) {
            return false;
        }

        return true;
    }

    public static String getStringC() {
        if (configCd == null) {
            return null;
        }

        return (String) configCd.get(stringTable[6]);
    }

    public static ArrayList<Context2> getListC() {
        if (configCd == null) {
            return null;
        }

        return (ArrayList<Context2>) configCd.get(stringTable[212]);
    }

    public static Context2 getConfigC() {
        if (configCd == null) {
            return null;
        }

        return (Context2) configCd.get(stringTable[225]);
    }

    /**
     * Converts radians back to degrees, rounded to three decimals. 1000L times the rounded
     * thousandths, divided by 1000 twice, equals the rounded thousandths over 1000. For example,
     * 0.01 radians is 0.5729578 degrees, which rounds to 573 thousandths and gives "0.573".
     */
    public static String getRadiansTextA() {
        double x = 1000L * Math.round(angleBAE * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return x + "";
    }

    /**
     * Same conversion for angleBAF; its default of π/180 shows as 1.0.
     */
    public static String getRadiansTextB() {
        double x = 1000L * Math.round(angleBAF * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return x + "";
    }

    /**
     * Shows the name's scale from getScaleFor as a symmetric range, so the default 0.02 shows as
     * 20.
     */
    public static String formatRangeByName(String value) {
        return formatRange(getSymmetricRangeFor(value));
    }

    /**
     * Shows the name's stored range, which may be asymmetric.
     */
    public static String formatRangeByKey(String value) {
        return formatRange(getRangeFor(value));
    }

    /**
     * Returns empty text for null. A range with x equal to -y is shown once, by its magnitude;
     * otherwise y comes first and x second, each between table strings. Every number is multiplied
     * by 1000 and rounded to an integer, because 1000L times the rounded thousandths over 1000
     * cancels out. (-0.05, 0.05) shows 50, and (-0.02, 0.04) shows 40, then -20.
     */
    public static String formatRange(Point2 range) {
        String text = "";
        if (range == null) {
            return text;
        }
        if (range.x == -range.y) {
            int x = (int) (1000L * Math.round(Math.abs(range.x) * 1000.0) / 1000.0F);
            text = stringTable[68] + x + stringTable[204];
        } else {
            int y = (int) (1000L * Math.round(range.y * 1000.0) / 1000.0F);
            int x = (int) (1000L * Math.round(range.x * 1000.0) / 1000.0F);
            text = y + stringTable[267] + x + stringTable[51];
        }
        return text;
    }

    /**
     * The getAngleText methods show their field through formatNumber. The default angleBAH of
     * 0.005 appears as 5, and angleBAJ's 0.01 as 10.
     */
    public static String getAngleTextE() {
        return formatNumber(angleBE);
    }

    public static String getAngleTextG() {
        return formatNumber(angleBAG);
    }

    public static String getAngleTextH() {
        return formatNumber(angleBAH);
    }

    /**
     * Looks up the threshold for a speed and shows it as a symmetric range. With speeds [10, 20]
     * and thresholds [0.1, 0.2], speed 15 shows 200.
     */
    public static String formatRangeValue(double value) {
        Point2 range = symmetricRange(value);
        return formatRange(range);
    }

    public static String getAngleTextJ() {
        return formatNumber(angleBAJ);
    }

    /**
     * A null node throws NullPointerException.
     */
    public static String formatNodeAngle(ModelItem node) {
        return formatNumber(node.getAngle());
    }

    public static String getAngleTextBB() {
        return formatNumber(ratioBB);
    }

    public static String getAngleTextK() {
        return formatNumber(angleBAK);
    }

    /**
     * Shows the value times 1000, rounded to an integer and followed by a table suffix; 0.005
     * gives 5. Infinities give empty text, and NaN gives 0 because Math.round(NaN) is 0. Results
     * beyond the int range come out as Integer.MAX_VALUE or Integer.MIN_VALUE through the cast.
     */
    public static String formatNumber(double value) {
        String text = "";
        if ((value == Double.POSITIVE_INFINITY) || (value == Double.NEGATIVE_INFINITY)) {
            return text;
        }
        int x = (int) (1000L * Math.round(value * 1000.0) / 1000.0);
        return x + stringTable[51];
    }

    /**
     * Same conversion for angleBAI.
     */
    public static String getRadiansTextC() {
        double x = 1000L * Math.round(angleBAI * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return x + "";
    }

    /**
     * Picks a sub-config getter by exact, case-sensitive name and falls back to the A getter for
     * any other name. The other ByName methods work the same way, each with the table names it
     * tests. A null name throws NullPointerException.
     */
    public static String[] getStringArrayByName(String name) {
        if (name.equals(stringTable[28])) {
            return getStringArrayB();
        }
        if (name.equals(stringTable[315])) {
            return getStringArrayC();
        }
        return getStringArrayA();
    }

    public static boolean isFlagByName(String name) {
        if (name.equals(stringTable[108])) {
            return isFlagB();
        }
        if (name.equals(stringTable[340])) {
            return isFlagC();
        }
        return isFlagA();
    }

    public static int getRetryCountByName(String name) {
        if (name.equals(stringTable[289])) {
            return getRetryCountB();
        }
        if (name.equals(stringTable[340])) {
            return getRetryCountC();
        }
        return getRetryCountA();
    }

    public static String getStringByName(String name) {
        if (name.equals(stringTable[108])) {
            return getStringB();
        }
        if (name.equals(stringTable[340])) {
            return getStringC();
        }
        return getStringA();
    }

    public static ArrayList<Context2> getListByName(String name) {
        if (name.equals(stringTable[108])) {
            return getListB();
        }
        if (name.equals(stringTable[340])) {
            return getListC();
        }
        return getListA();
    }

    public static Context2 getConfigByName(String name) {
        if (name.equals(stringTable[108])) {
            return getConfigB();
        }
        if (name.equals(stringTable[340])) {
            return getConfigC();
        }
        return getConfigA();
    }

    /**
     * Returns the raw setting text from currentConfig rather than a parsed sub-config; the cast
     * expects a String or null.
     */
    public static String getRawByName(String name) {
        if (name.equals(stringTable[108])) {
            return (String) currentConfig.get(stringTable[313]);
        }
        if (name.equals(stringTable[340])) {
            return (String) currentConfig.get(stringTable[188]);
        }
        return (String) currentConfig.get(stringTable[262]);
    }


    /**
     * Filled once in the static initializer below; every table lookup in this class reads from it.
     */
    private static final String[] stringTable;

    static {
        // Decodes the masked string table; after each part, the next char holds the length of the following part
        String[] table = new String[349];
        // count is the next table slot, so parts are stored from slot 0 upward in the order they
        // are read.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 26;
        int key = 10;
        boolean lastChunk = false;
        int pos = -1;
        // Slots that no part reaches keep this fill value instead of null.
        java.util.Arrays.fill(table, "");
        while (dataLength > 0) {
            // pos starts at -1, so the first step lands on the first character. Later steps move
            // past the length character that ends the previous part.
            pos++;
            // substring throws StringIndexOutOfBoundsException if a part length points past the
            // end of the data.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            // A do-while loop, so a part must hold at least one character; a zero length would
            // make chars[0] throw ArrayIndexOutOfBoundsException.
            do {
                int mask;
                // The mask cycles through seven values by position within the part, and each
                // character is XORed with key XOR mask.
                switch (index % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal strings share one instance.
            table[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // When the first data string runs out, the loop switches once to a second one with its
            // own key and first part length, and stops when that one is used up.
            if (lastChunk) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = 16;
            key = 65;
            pos = -1;
            lastChunk = true;
        }
        stringTable = table;

        // These assignments need stringTable, which is set just above. The TEXT_ constants are
        // final, so this block is the only place they can be assigned.
        TEXT_19 = stringTable[19];
        TEXT_14 = stringTable[14];
        TEXT_229 = stringTable[229];
        TEXT_196 = stringTable[196];
        TEXT_25 = stringTable[25];
        TEXT_79 = stringTable[79];
        TEXT_276 = stringTable[276];
        TEXT_259 = stringTable[259];
        TEXT_308 = stringTable[308];
        TEXT_104 = stringTable[104];
        TEXT_337 = stringTable[337];
        TEXT_119 = stringTable[119];
        TEXT_145 = stringTable[145];
        TEXT_270 = stringTable[270];
        TEXT_116 = stringTable[116];
        TEXT_174 = stringTable[174];
        TEXT_192 = stringTable[192];
        TEXT_325 = stringTable[325];
        TEXT_95 = stringTable[95];
        TEXT_228 = stringTable[228];
        TEXT_238 = stringTable[238];
        TEXT_97 = stringTable[97];
        TEXT_132 = stringTable[132];
        TEXT_115 = stringTable[115];
        TEXT_347 = stringTable[347];
        TEXT_293 = stringTable[293];
        TEXT_162 = stringTable[162];
        TEXT_302 = stringTable[302];
        TEXT_268 = stringTable[268];
        TEXT_58 = stringTable[58];
        TEXT_43 = stringTable[43];
        TEXT_292 = stringTable[292];
        TEXT_84 = stringTable[84];
        TEXT_101 = stringTable[101];
        TEXT_86 = stringTable[86];
        TEXT_65 = stringTable[65];
        TEXT_176 = stringTable[176];
        TEXT_128 = stringTable[128];
        TEXT_277 = stringTable[277];
        TEXT_164 = stringTable[164];
        TEXT_244 = stringTable[244];
        TEXT_4 = stringTable[4];
        TEXT_114 = stringTable[114];
        TEXT_56 = stringTable[56];
        TEXT_175 = stringTable[175];
        TEXT_190 = stringTable[190];
        TEXT_191 = stringTable[191];
        TEXT_154 = stringTable[154];
        TEXT_328 = stringTable[328];
        TEXT_269 = stringTable[269];
        TEXT_186 = stringTable[186];
        TEXT_139 = stringTable[139];
        TEXT_98 = stringTable[98];
        TEXT_345 = stringTable[345];
        TEXT_22 = stringTable[22];
        TEXT_158 = stringTable[158];
        TEXT_163 = stringTable[163];
        TEXT_159 = stringTable[159];
        TEXT_127 = stringTable[127];
        TEXT_179 = stringTable[179];
        TEXT_275 = stringTable[275];
        TEXT_38 = stringTable[38];
        TEXT_183 = stringTable[183];
        TEXT_173 = stringTable[173];
        TEXT_69 = stringTable[69];
        TEXT_265 = stringTable[265];
        TEXT_41 = stringTable[41];

        // Starting labels. Of these, loadConfig can later replace only labelBM.
        labelBM = stringTable[111];
        labelBN = stringTable[221];
        labelBO = stringTable[103];
        labelBP = stringTable[300];
        labelBQ = stringTable[206];
        labelBR = stringTable[53];
    }
}
