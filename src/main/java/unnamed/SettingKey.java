/*
 * Turns a setting name into its parts, and turns those parts back into lookup keys. The
 * constructor tests the name for marker substrings to set its flags, a variant (1, 2, or -1 for
 * none) and a page index, and it also builds two cleaned names. The static helpers rebuild a key
 * from those parts and query a Context2. If the exact key is missing, the lookup falls back to
 * broader keys. All marker and key pieces come from the shared STRINGS table, which the static
 * initializer fills before any method can run.
 */
package unnamed;

import geom.Point2;

public class SettingKey {
	public String source;
    public String displayName;
    public String fullName;
    public int pageIndex;
    /**
     * -1 means no variant; the constructor resets it and may set 1 or 2.
     */
    public int variant = -1;
    public boolean hasFlagD;
    public boolean hasFlagE;
    public boolean hasFlagF;
    public boolean hasFlagG;
    public boolean hasFlagH;
    public boolean hasFlagK;
    /**
     * Static array assigned once in the initializer and exposed only through setGuard and
     * getGuard.
     */
    private static int[] guard;
    /**
     * Indexed directly by every method below, so the table's order must match those indices.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table
    static {
        // All 34 slots are pre-filled with empty strings, so a slot the loop never reaches reads
        // as "" and not null.
        String[] decoded = new String[34];
        int count = 0;
        setGuard(new int[5]);
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 5;
        int pos = -1;
        int key = 71;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (packedLength > 0) {
            pos++;
            // pos++ steps over the length character that precedes each chunk; the chunk itself is
            // the next chunkLength characters.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is combined with the pass's key
                // before the XOR.
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character just after a chunk gives the length of the next chunk.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // A second pass runs with its own key and starting chunk length; after the second pass
            // ends, the table is complete.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 7;
            pos = -1;
            key = 96;
        }
        STRINGS = decoded;
    }
    
    public SettingKey(String p_fullName) {
        source = p_fullName;

        hasFlagD = source.contains(STRINGS[26]);
        hasFlagE = source.contains(STRINGS[12]);
        hasFlagF = source.contains(STRINGS[22]);

        // If both variant markers occur, the later test wins, so the variant becomes 2.
        variant = -1;
        if( source.contains(STRINGS[10]) ) {
            variant = 1;
        }
        if( source.contains(STRINGS[23]) ) {
            variant = 2;
        }

        // parseIndex throws NumberFormatException if the text between its delimiters is not an
        // integer.
        pageIndex = parseIndex( source );

        hasFlagG = source.contains(STRINGS[13]);
        hasFlagH = source.contains(STRINGS[27]);

        fullName = cleanFullName( source );
        displayName = cleanName( source, true, false );

        hasFlagK = source.contains(STRINGS[2]);
    }

	/**
	 * Returns "" when the marker is absent. Otherwise it returns the STRINGS[33] prefix plus the
	 * text between the two delimiters; if either split finds no delimiter, indexing [1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String extractSegment(String p_suffix) {
        String segment = "";
        
        if( p_suffix.contains(STRINGS[7]) ) {
            segment = STRINGS[33] + p_suffix.split(STRINGS[1])[1].split(STRINGS[24])[0] + "";
        }

        return segment;
    }

    /**
     * Two markers are always removed. The variant markers are removed only when p_keepVariant is
     * false, and the extracted segment only when p_keepSegment is false.
     */
    public static String cleanName(String p_input, boolean p_keepVariant, boolean p_keepSegment) {
        String suffix = "";
        suffix = p_input.replace(STRINGS[14], "").replace(STRINGS[6], "");
        
        if( !p_keepVariant ) {
        	suffix = suffix.replace(STRINGS[9], "").replace(STRINGS[21], "");
        }
        if( !p_keepSegment ) {
            suffix = suffix.replace(extractSegment(p_input), "");
        }

        return suffix;
    }

    public static int parseIndex(String p_fullName) {
        String segment = "";
        int index = -1;
        // Returns -1 when the page marker is absent, which matches the -1 "no page" value that
        // buildKey and findValue expect.
        if( p_fullName.contains(STRINGS[33]) ) {
            segment = p_fullName.split(STRINGS[32])[1].split(STRINGS[15])[0];
            index = Integer.parseInt(segment);
        }

        return index;
    }

    /**
     * Strips every known marker, including both variant markers and the segment, so keys that
     * differ only in variant or page share one fullName.
     */
    public static String cleanFullName(String p_input) {
        String suffix = "";
        String segment = extractSegment(p_input);
        suffix = p_input.replace(STRINGS[14], "").replace(STRINGS[6], "").replace(STRINGS[9], "")
                .replace(STRINGS[21], "").replace(STRINGS[5], "")
                .replace(STRINGS[29], "").replace(STRINGS[11], "")
                .replace(STRINGS[28], "").replace(STRINGS[16], "").replace(segment, "");

        return suffix;
    }

    /**
     * A key has one of three shapes: the special STRINGS[4] parameter, the flagF form, or the
     * general form. Each ends with the variant suffix and then the page suffix. For example, with
     * variant 1 and pageIndex 3, the tail is STRINGS[9] + STRINGS[33] + "3".
     */
    public static String buildKey(String param, int variant, int pageIndex, boolean flagC, boolean flagE, boolean flagF, boolean contains, boolean contains2) {
        String paramKey = STRINGS[25];
        
        if( STRINGS[4].equals(param) ) {
            paramKey += STRINGS[18];
            // Variants other than 1 and 2 add nothing. The missing break after case 2 is harmless
            // because it is the last case.
            switch( variant ) {
                case 1:
                    paramKey+=STRINGS[9];
                    break;
                case 2:
                    paramKey+=STRINGS[21];
            }
            if( pageIndex!=-1 ) {
                paramKey+=STRINGS[33]+pageIndex+"";
            }
            return paramKey;
        }
        
        if( flagF ) {
            paramKey += STRINGS[20];
            switch( variant ) {
                case 1:
                    paramKey+=STRINGS[9];
                    break;
                case 2:
                    paramKey+=STRINGS[21];
            }
            if( pageIndex!=-1 ) {
                paramKey+=STRINGS[33]+pageIndex+"";
            }
            if( contains ) {
                paramKey+=STRINGS[14];
            }
            return paramKey;
        }
        
        if( flagE ) {
            paramKey += STRINGS[31];
        }
        paramKey+=""+param;
        if( !flagE ) {
            // Adds the flagC-dependent suffix only when the lowercased param contains neither
            // substring. A null param would throw NullPointerException here.
            if( !param.toLowerCase().contains(STRINGS[17]) && !param.toLowerCase().contains(STRINGS[0]) ) {
                if( flagC ) {
                    paramKey += STRINGS[28];
                }
                else {
                    paramKey += STRINGS[8];
                }
            }
        }
        switch( variant ) {
            case 1:
                paramKey+=STRINGS[9];
                break;
            case 2:
                paramKey+=STRINGS[21];
        }
        if( pageIndex!=-1 ) {
            paramKey+=STRINGS[33]+pageIndex+"";
        }
        if( contains ) {
            paramKey+=STRINGS[14];
        }
        // The STRINGS[6] suffix is added only in the general, non-flagE form.
        if( !flagE && contains2 ) {
            paramKey+=STRINGS[6];
        }
        return paramKey;
    }

    public static String buildLabel(String param, int variant, int pageIndex) {
        String result = makeBaseKey(param);
        switch( variant ) {
            case 1:
                result+=STRINGS[9];
                break;
            case 2:
                result+=STRINGS[21];
        }
        if( pageIndex!=-1 ) {
            result+=STRINGS[33]+pageIndex+"";
        }
        return result;
    }

    /**
     * Matches STRINGS[3] case-insensitively and returns a fixed key. Any other param gets two
     * prefixes.
     */
    public static String makeBaseKey(String param) {
        if( STRINGS[3].equalsIgnoreCase(param) ) {
            return STRINGS[19];
        }
        String key = STRINGS[30];
        key += STRINGS[31];
        key += "" + param;
        return key;
    }

    /**
     * Tries three keys in order: the exact one, then without the variant, then without the variant
     * and the page. For example, variant 2 and page 4 try (2,4), then (-1,4), then (-1,-1).
     * Returns null if none is present, which a caller cannot tell apart from a stored null.
     */
    public static Object findValue(Context2 de, String param, int variant, int pageIndex, boolean flagC, boolean flagE, boolean flagF, boolean contains, boolean contains2) {
        String key = buildKey(param, variant, pageIndex, flagC, flagE, flagF, contains, contains2);
        if( de.containsKey(key) ) {
            return de.get(key);
        }
        // Try some defaults
        key = buildKey(param, -1, pageIndex, flagC, flagE, flagF, contains, contains2);
        if( de.containsKey(key) ) {
            return de.get(key);
        }
        // Try some defaults
        key = buildKey(param, -1, -1, flagC, flagE, flagF, contains, contains2);
        if( de.containsKey(key) ) {
            return de.get(key);
        }
        return null;
    }

    public static Object findValueFor(Context2 de, SettingKey key) {
        // The flags map onto parameters in a shifted order: hasFlagF becomes flagC, hasFlagD
        // becomes flagE, and hasFlagE becomes flagF. Both trailing flags are always false.
        return findValue(de, key.fullName, key.variant, key.pageIndex, key.hasFlagF, key.hasFlagD, key.hasFlagE, false, false);
    }

    /**
     * Returns -1 for null inputs or a missing value. Otherwise it returns 1 when the value lies
     * strictly between points.x and points.y, and 0 when it does not. The stored value must be a
     * Double, or the cast throws ClassCastException.
     */
    public static int isInRange(Context2 de, String param, int variant, int pageIndex, Point2 points) {
        if( de==null || param==null || points==null ) {
            return -1;
        }
        Object result = findValue(de, param, variant, pageIndex, false, false, false, false, false);
        if( result==null ) {
            return -1;
        }
        double value = (double)result;

        // Uses the exact key, so the flag is checked even when findValue found its value under a
        // fallback key.
        final String key = buildKey(param, variant, pageIndex, false, false, false, false, false);
        if( SettingsLoader.hasFlagBeta(key) ) {
            // Compare the value modulo PI
            double normalized = value;
            // Only one PI is added to a negative value, and the loop then lowers any value above
            // PI. For example, 4.0 becomes about 0.858.
            if( normalized < 0 )
                normalized+=Math.PI;
            while( normalized > Math.PI )
                normalized-=Math.PI;
            if( normalized > points.x && normalized < points.y ) {
                return 1;
            }
            // Also tests the value shifted down by PI. For example, a normalized 3.0 gives about
            // -0.14, which lies inside (-0.5, 0.5).
            if( normalized-Math.PI > points.x && normalized-Math.PI < points.y ) {
                return 1;
            }
            return 0;
        }
        if( value > points.x && value < points.y ) {
            return 1;
        }
        return 0;
    }

    public static void setGuard(int[] p_guard) {
        guard = p_guard;
    }

    public static int[] getGuard() {
        return guard;
    }
}
