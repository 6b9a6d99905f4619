/*
 * Maps class, method and field names used in reflection to replacement names by digesting a lookup
 * text and finding the digest in a table. remapDescriptor, mapMethodName and mapFieldName each
 * build that text from internal class names (slashes instead of dots), the separator and member or
 * parameter names. resolveHashed digests the text, looks the number up in digestToName, and
 * unmasks the stored name with decodeXor using a second digest of the text plus salt. Member
 * lookups that miss on the owner are retried against each supertype from getHierarchy, first hit
 * winning. The public methods return their input unchanged when digest is null, when nothing
 * matches or when a Throwable is raised, and the member methods also when the owner is null;
 * results and hierarchies are memoised in shared static maps.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectionNameMapper {

    /**
     * Packed source strings read by decodeString; an index given to decodeString must land inside
     * this array after its XOR and mask, so with two slots only results 0 and 1 are valid.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot results of decodeString, parallel to encodedStrings; a non-null slot is returned as
     * is, so each slot is unpacked at most once.
     */
    private static final String[] decodedCache;
    /**
     * Appended to the lookup text before the second digest in decodeXor, so the unmasking key
     * differs from the digest used as the table key.
     */
    private static String salt;
    /**
     * Joins owner, member name and parameter types into one lookup text; it also ends descriptor
     * and method texts, which keeps them apart from field texts.
     */
    private static String separator;
    /**
     * Charset name passed to getBytes before each digest; the stored digests only match if the
     * same encoding was used to build them.
     */
    private static String charsetName;
    private static int counter;
    /**
     * Shared digest engine for both table lookup and unmasking; while it is null, every public
     * method hands back its argument untouched.
     */
    private static MessageDigest digest;
    /**
     * Table from a signed BigInteger digest to a masked name; filled by putEncodedEntries.
     */
    private static ConcurrentHashMap digestToName;
    /**
     * Class name to the ordered list of its supertypes' internal names, built once per name by
     * getHierarchy.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * Lookup text to its resolved name, or to the empty-string literal when the digest had no
     * table entry, so repeated misses skip the digest work.
     */
    private static ConcurrentHashMap resolvedCache;
    /**
     * Per-class names used in place of the class's own internal name when a parameter type is
     * written into a method lookup text.
     */
    private static ConcurrentHashMap classNameOverrides;
    private static final boolean enabled = false;

    static {
        // Both arrays start with the same length; clone gives decodedCache its own array, so
        // caching a decoded slot never alters the packed source.
        encodedStrings = new String[2];
        java.util.Arrays.fill(encodedStrings, "");
        decodedCache = encodedStrings.clone();
    }

    /**
     * Unpacks two stored blobs in turn and parses each into digest-keyed entries in the given map.
     */
    private static void loadEntries(ConcurrentHashMap map) {
        String blob = decodeString(15739, -10342);
        putEncodedEntries(map, blob);
        blob = decodeString(15738, 20213);
        putEncodedEntries(map, blob);
    }
    /**
     * Takes the table map and does nothing with it.
     */
    private static void emptyHookB(ConcurrentHashMap map) {}
    private static void emptyHookC(ConcurrentHashMap map) {}
    private static void emptyHookD(ConcurrentHashMap map) {}
    private static void emptyHookE(ConcurrentHashMap map) {}
    private static void emptyHookF(ConcurrentHashMap map) {}
    private static void emptyHookG(ConcurrentHashMap map) {}
    private static void emptyHookH(ConcurrentHashMap map) {}
    private static void emptyHookI(ConcurrentHashMap map) {}
    private static void emptyHookJ(ConcurrentHashMap map) {}
    private static void emptyHookK(ConcurrentHashMap map) {}

    // Entries are length-prefixed pairs: a name followed by its base-36 digest key.
    private static void putEncodedEntries(ConcurrentHashMap map, String encoded) {
        int end = encoded.length();
        int index = 0;

        while (true) {
            // The prefix is the char's numeric value used as a count, so one prefix allows names
            // of up to 65535 characters.
            char nameLen = encoded.charAt(index++);
            String nameStr = encoded.substring(index, index + nameLen);

            index += nameStr.length();

            char valLen = encoded.charAt(index++);
            String valStr = encoded.substring(index, index + valLen);

            index += valStr.length();

            // Base 36 (0x24) lets the stored key carry a leading minus sign, matching the negative
            // BigInteger that resolveHashed builds from a digest whose first byte has its high bit
            // set.
            BigInteger key = new BigInteger(valStr, 0x24);
            map.put(key, nameStr);

            // Stopping at or beyond the end means a trailing partial pair would throw in substring
            // rather than be skipped.
            if (index >= end) {
                break;
            }
        }
    }

    /**
     * Remaps one type descriptor or class name, keeping its array brackets, its L...; wrapper and
     * its dot or slash style.
     */
    public static String remapDescriptor(String descriptor) {
        if(digest == null) {
            return descriptor;
        }

        try {
            // Position after the last bracket equals the array depth; for [[Ljava.lang.String; it
            // is 2, leaving Ljava.lang.String; to resolve.
            int arrayDepth = descriptor.lastIndexOf("[") + 1;
            String withoutBrackets = descriptor.substring(arrayDepth);
            // A one-character element after brackets is a primitive array such as [I, which has no
            // class name to map and is returned unchanged.
            if(arrayDepth > 0 && withoutBrackets.length() == 1) {
                return descriptor;
            }

            int typeConversion = 0;
            // The L and ; are stripped only as a pair, so a bare name such as java.lang.String is
            // looked up as given and rebuilt without a wrapper.
            if (withoutBrackets.charAt(0) == 'L' && withoutBrackets.charAt(withoutBrackets.length() - 1) == ';') {
                typeConversion = 1;
                withoutBrackets = withoutBrackets.substring(1, withoutBrackets.length() - 1);
            }

            // Lookup texts always use slashes; remembering the input's style lets the result be
            // converted back, so java.lang.String comes back dotted.
            boolean usesDot = withoutBrackets.indexOf('.') > -1;
            if(usesDot) {
                withoutBrackets = withoutBrackets.replace('.', '/');
            }

            // Class keys end with the separator, the same shape method keys have after each part.
            // Continuing the example, the text is java/lang/String plus separator; if it resolves
            // to a/b, the dotted input yields [[La.b; below.
            String mapped = resolveHashed(withoutBrackets + separator);
            if(mapped == null) {
                return descriptor;
            } else {
                if(usesDot) {
                    mapped = mapped.replace('/', '.');
                }

                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < arrayDepth; i++) {
                    sb.append('[');
                }

                if(typeConversion == 1) {
                    sb.append('L');
                }

                sb.append(mapped);
                if(typeConversion == 1) {
                    sb.append(';');
                }

                return sb.toString();
            }
        } catch(Throwable t) {
            return descriptor;
        }
    }

    /**
     * Builds owner/name/parameter lookup text and resolves it, first on the owner itself, then on
     * each supertype in getHierarchy order.
     */
    public static String mapMethodName(String name, Class owner, Class[] params) {
        if(digest == null || owner == null) {
            return name;
        }

        try {
            // Class.getName gives dots for normal classes and [Ljava.lang.String; forms for
            // arrays; only the dots are swapped, matching internalName.
            String className = owner.getName().replace('.', '/');
            StringBuilder sigBuilder = new StringBuilder();

            // Text shape is separator, name, separator, then each parameter type followed by a
            // separator; a call add(Object) on java.util.List gives java/util/List, separator,
            // add, separator, java/lang/Object, separator.
            sigBuilder.append(separator);
            sigBuilder.append(name);
            sigBuilder.append(separator);
            // Null and empty parameter arrays give the same text, ending right after the name's
            // separator.
            if(params != null && params.length > 0) {
                for(int i = 0; i < params.length; i++) {
                    String typeName = mapClassName(params[i]);
                    sigBuilder.append(typeName);
                    sigBuilder.append(separator);
                }
            }

            String sig = sigBuilder.toString();
            // The owner itself is tried first; the hierarchy list never includes the owner, so
            // this is its only check.
            String resolved = resolveHashed(className + sig);

            if(resolved != null) {
                return resolved;
            } else {
                // The owner's class name is left off sig, so each supertype name is prefixed to
                // the same member part.
                String hierarchyResolved = resolveInHierarchy(owner, sig);
                return hierarchyResolved == null ? name : hierarchyResolved;
            }
        } catch(Throwable t) {
            return name;
        }
    }

    /**
     * Resolves a field name on the owner and then on its supertypes, using the same fallback order
     * as mapMethodName.
     */
    public static String mapFieldName(Class owner, String name) {
        if(digest == null || owner == null) {
            return name;
        }

        try {
            String className = owner.getName().replace('.', '/');
            StringBuilder fieldBuilder = new StringBuilder();
            // Field text is separator then name with no trailing separator, so it cannot collide
            // with a method text of the same name, which always ends in one.
            fieldBuilder.append(separator);
            fieldBuilder.append(name);

            String fieldSig = fieldBuilder.toString();
            String resolved = resolveHashed(className + fieldSig);

            if(resolved != null) {
                return resolved;
            } else {
                // Same walk as for methods; the first supertype whose text resolves supplies the
                // name.
                String hierarchyResolved = resolveInHierarchy(owner, fieldSig);
                return hierarchyResolved == null ? name : hierarchyResolved;
            }
        } catch(Throwable t) {
            return name;
        }
    }

    // Looks up the digest of the text; misses are cached as "" and reported as null.
    private static String resolveHashed(String text) {
        // A cached non-empty value is returned straight away; a cached empty literal skips the
        // digest and is turned into null at the end.
        String cached = (String)resolvedCache.get(text);
        if(cached == null && cached != "") {
            // reset clears any partial input left in the shared digest before this text is hashed.
            digest.reset();

            try {
                // An unsupported charset is swallowed, leaving the digest to run over no input at
                // all.
                digest.update(text.getBytes(charsetName));
            } catch(UnsupportedEncodingException ex) {
            }

            byte[] hashBytes = digest.digest();
            // The byte array is read as a signed two's-complement number, so it matches table keys
            // parsed from signed base-36 text in putEncodedEntries.
            BigInteger key = new BigInteger(hashBytes);
            cached = (String)digestToName.get(key);
            if(cached != null) {
                // The table holds masked text; decodeXor needs the same lookup text to rebuild the
                // mask.
                cached = decodeXor(text, cached);
                resolvedCache.put(text, cached);
            } else {
                // The empty literal marks a miss so later calls for the same text skip the digest.
                resolvedCache.put(text, "");
            }
        }

        // Comparison is by reference to the literal stored on a miss.
        return cached == "" ? null : cached;
    }

    /**
     * Unmasks a table entry by XOR with a digest of the lookup text plus salt, repeating the
     * digest bytes over longer names.
     */
    private static String decodeXor(String text, String encoded) {
        // The shared digest still holds no state from resolveHashed's lookup after digest(), but
        // reset makes that explicit before new input.
        digest.reset();
        byte[] textBytes = null;

        try {
            // Adding salt makes this digest differ from the lookup key digest, so the table key
            // alone cannot unmask the name.
            textBytes = (text + salt).getBytes(charsetName);
        } catch(UnsupportedEncodingException ex) {
        }

        digest.update(textBytes);
        byte[] hashBytes = digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);

        for(int i = 0; i < chars.length; i++) {
            char c = chars[i];
            byte keyByte;

            // Both branches pick the same byte while i is below the digest length; after that the
            // index wraps, so with a 16-byte digest char 17 uses byte 1.
            if(i < hashBytes.length - 1) {
                keyByte = hashBytes[i];
            } else {
                keyByte = hashBytes[i % hashBytes.length];
            }

            // The key byte is signed and widens with sign extension, so a negative byte also flips
            // the upper 8 bits of the char: 0x41 with byte -1 gives 0xFFBE; stored text must be
            // built the same way for the result to be readable.
            int decoded = c ^ keyByte;
            result.append((char) decoded);
        }

        return result.toString();
    }

    /**
     * Tries owner-independent member text against each supertype name in order and returns the
     * first resolved name, or null if none resolves.
     */
    private static String resolveInHierarchy(Class owner, String member) {
        ArrayList hierarchy = getHierarchy(owner);
        int size = hierarchy.size();

        for(int i = 0; i < size; i++) {
            String className = (String)hierarchy.get(i);
            String resolved = resolveHashed(className + member);
            if(resolved != null) {
                return resolved;
            }
        }

        return null;
    }

    /**
     * Override wins over the class's own name; containsKey then get means a key mapped to null
     * would yield null.
     */
    private static String mapClassName(Class cls) {
        if(classNameOverrides.containsKey(cls)) {
            return (String)classNameOverrides.get(cls);
        } else {
            return cls.getName().replace('.', '/');
        }
    }

    /**
     * Returns the supertype names for a class from cache or builds them once, keyed by the class's
     * full name.
     */
    private static ArrayList getHierarchy(Class cls) {
        String fullName = cls.getName();
        ArrayList hierarchy = (ArrayList)hierarchyCache.get(fullName);
        if(hierarchy != null) {
            return hierarchy;
        } else {
            ArrayList result = new ArrayList();
            // seen is local to one build, so each supertype appears once per list even when
            // reached by several paths.
            ConcurrentHashMap seen = new ConcurrentHashMap();
            collectSupertypes(cls, result, seen);
            hierarchyCache.put(fullName, result);
            return result;
        }
    }

    /**
     * Depth-first: the superclass and its whole ancestry come before the class's own interfaces.
     * For C extends B implements I, with B extending Object, the list is B, Object, I.
     */
    private static void collectSupertypes(Class cls, ArrayList result, ConcurrentHashMap seen) {
        Class superCls = cls.getSuperclass();
        // getSuperclass is null for Object, interfaces and primitives, which ends the superclass
        // walk.
        if(superCls != null && !seen.containsKey(superCls)) {
            String superName = internalName(superCls);
            result.add(superName);
            seen.put(superCls, superCls);
            collectSupertypes(superCls, result, seen);
        }

        // Interface ancestry is walked too, so a member declared on a superinterface can match.
        Class[] interfaces = cls.getInterfaces();
        for(int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            // The seen check stops a shared interface from being listed twice and stops repeated
            // walks through diamond-shaped hierarchies.
            if(!seen.containsKey(iface)) {
                String ifaceName = internalName(iface);
                result.add(ifaceName);
                seen.put(iface, iface);
                collectSupertypes(iface, result, seen);
            }
        }
    }

    /**
     * Converts a class name to the slash form used in every lookup text.
     */
    private static String internalName(Class cls) {
        return cls.getName().replace('.', '/');
    }


    /**
     * Unpacks one stored string on first use and caches the interned result; the seed supplies the
     * two starting keys and the first char picks a table offset.
     */
    private static String decodeString(int index, int seed) {
        // The XOR and 16-bit mask turn the caller's index into an array slot; 0x3d7a is 15738, so
        // 15738 maps to slot 0 and 15739 to slot 1.
        index ^= 0x3d7a;
        index &= 0xffff;
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // Only the low byte of the first char selects the offset, giving 256 choices; value
            // 255 falls to the default.
            int decodeId = chars[0] & 0xff;
            int key = 0;
            switch (decodeId) {
                case 0:
                    key = 0x4e;
                    break;
                case 1:
                    key = 0x38;
                    break;
                case 2:
                    key = 0xd7;
                    break;
                case 3:
                    key = 0x01;
                    break;
                case 4:
                    key = 0xf5;
                    break;
                case 5:
                    key = 0x7f;
                    break;
                case 6:
                    key = 0x43;
                    break;
                case 7:
                    key = 0x9c;
                    break;
                case 8:
                    key = 0x6b;
                    break;
                case 9:
                    key = 0x92;
                    break;
                case 10:
                    key = 0x1f;
                    break;
                case 11:
                    key = 0xcf;
                    break;
                case 12:
                    key = 0x80;
                    break;
                case 13:
                    key = 0xd0;
                    break;
                case 14:
                    key = 0x69;
                    break;
                case 15:
                    key = 0xe4;
                    break;
                case 16:
                    key = 0xba;
                    break;
                case 17:
                    key = 0x56;
                    break;
                case 18:
                    key = 0xec;
                    break;
                case 19:
                    key = 0xa7;
                    break;
                case 20:
                    key = 0xc6;
                    break;
                case 21:
                    key = 0x34;
                    break;
                case 22:
                    key = 0xa2;
                    break;
                case 23:
                    key = 0x3d;
                    break;
                case 24:
                    key = 0x48;
                    break;
                case 25:
                    key = 0xdb;
                    break;
                case 26:
                    key = 0xd9;
                    break;
                case 27:
                    key = 0x63;
                    break;
                case 28:
                    key = 0x6c;
                    break;
                case 29:
                    key = 0xce;
                    break;
                case 30:
                    key = 0xef;
                    break;
                case 31:
                    key = 0x8f;
                    break;
                case 32:
                    key = 0x29;
                    break;
                case 33:
                    key = 0x77;
                    break;
                case 34:
                    key = 0x9a;
                    break;
                case 35:
                    key = 0x30;
                    break;
                case 36:
                    key = 0xad;
                    break;
                case 37:
                    key = 0xc3;
                    break;
                case 38:
                    key = 0x03;
                    break;
                case 39:
                    key = 0x9b;
                    break;
                case 40:
                    key = 0xeb;
                    break;
                case 41:
                    key = 0xb3;
                    break;
                case 42:
                    key = 0x68;
                    break;
                case 43:
                    key = 0xc7;
                    break;
                case 44:
                    key = 0x59;
                    break;
                case 45:
                    key = 0x75;
                    break;
                case 46:
                    key = 0xdf;
                    break;
                case 47:
                    key = 0x3e;
                    break;
                case 48:
                    key = 0xcc;
                    break;
                case 49:
                    key = 0x49;
                    break;
                case 50:
                    key = 0x21;
                    break;
                case 51:
                    key = 0xc4;
                    break;
                case 52:
                    key = 0xb8;
                    break;
                case 53:
                    key = 0xff;
                    break;
                case 54:
                    key = 0x50;
                    break;
                case 55:
                    key = 0x1b;
                    break;
                case 56:
                    key = 0x26;
                    break;
                case 57:
                    key = 0xae;
                    break;
                case 58:
                    key = 0x58;
                    break;
                case 59:
                    key = 0x7e;
                    break;
                case 60:
                    key = 0x18;
                    break;
                case 61:
                    key = 0xfe;
                    break;
                case 62:
                    key = 0x7a;
                    break;
                case 63:
                    key = 0xc0;
                    break;
                case 64:
                    key = 0x89;
                    break;
                case 65:
                    key = 0xdd;
                    break;
                case 66:
                    key = 0x1a;
                    break;
                case 67:
                    key = 0xdc;
                    break;
                case 68:
                    key = 0x31;
                    break;
                case 69:
                    key = 0x85;
                    break;
                case 70:
                    key = 0x8b;
                    break;
                case 71:
                    key = 0xe2;
                    break;
                case 72:
                    key = 0x35;
                    break;
                case 73:
                    key = 0xd6;
                    break;
                case 74:
                    key = 0xcd;
                    break;
                case 75:
                    key = 0x05;
                    break;
                case 76:
                    key = 0x14;
                    break;
                case 77:
                    key = 0x76;
                    break;
                case 78:
                    key = 0xa6;
                    break;
                case 79:
                    key = 0x9d;
                    break;
                case 80:
                    key = 0x42;
                    break;
                case 81:
                    key = 0x67;
                    break;
                case 82:
                    key = 0x82;
                    break;
                case 83:
                    key = 0xe3;
                    break;
                case 84:
                    key = 0x5b;
                    break;
                case 85:
                    key = 0xea;
                    break;
                case 86:
                    key = 0xc9;
                    break;
                case 87:
                    key = 0x2c;
                    break;
                case 88:
                    key = 0xe8;
                    break;
                case 89:
                    key = 0xe9;
                    break;
                case 90:
                    key = 0x0e;
                    break;
                case 91:
                    key = 0x28;
                    break;
                case 92:
                    key = 0xb6;
                    break;
                case 93:
                    key = 0xd4;
                    break;
                case 94:
                    key = 0x32;
                    break;
                case 95:
                    key = 0x4b;
                    break;
                case 96:
                    key = 0x97;
                    break;
                case 97:
                    key = 0x41;
                    break;
                case 98:
                    key = 0x6f;
                    break;
                case 99:
                    key = 0x5a;
                    break;
                case 100:
                    key = 0x19;
                    break;
                case 101:
                    key = 0x61;
                    break;
                case 102:
                    key = 0x8c;
                    break;
                case 103:
                    key = 0xb5;
                    break;
                case 104:
                    key = 0x37;
                    break;
                case 105:
                    key = 0xde;
                    break;
                case 106:
                    key = 0x45;
                    break;
                case 107:
                    key = 0x25;
                    break;
                case 108:
                    key = 0xa1;
                    break;
                case 109:
                    key = 0xa3;
                    break;
                case 110:
                    key = 0x46;
                    break;
                case 111:
                    key = 0x20;
                    break;
                case 112:
                    key = 0x16;
                    break;
                case 113:
                    key = 0x9f;
                    break;
                case 114:
                    key = 0x02;
                    break;
                case 115:
                    key = 0x7c;
                    break;
                case 116:
                    key = 0x39;
                    break;
                case 117:
                    key = 0x17;
                    break;
                case 118:
                    key = 0x8d;
                    break;
                case 119:
                    key = 0x72;
                    break;
                case 120:
                    key = 0x4c;
                    break;
                case 121:
                    key = 0xbe;
                    break;
                case 122:
                    key = 0x93;
                    break;
                case 123:
                    key = 0x08;
                    break;
                case 124:
                    key = 0xc5;
                    break;
                case 125:
                    key = 0x55;
                    break;
                case 126:
                    key = 0xd1;
                    break;
                case 127:
                    key = 0xe6;
                    break;
                case 128:
                    key = 0x54;
                    break;
                case 129:
                    key = 0x7b;
                    break;
                case 130:
                    key = 0x99;
                    break;
                case 131:
                    key = 0x0b;
                    break;
                case 132:
                    key = 0x60;
                    break;
                case 133:
                    key = 0x74;
                    break;
                case 134:
                    key = 0x3f;
                    break;
                case 135:
                    key = 0x78;
                    break;
                case 136:
                    key = 0xfb;
                    break;
                case 137:
                    key = 0x06;
                    break;
                case 138:
                    key = 0x23;
                    break;
                case 139:
                    key = 0xb4;
                    break;
                case 140:
                    key = 0x40;
                    break;
                case 141:
                    key = 0xb1;
                    break;
                case 142:
                    key = 0xaa;
                    break;
                case 143:
                    key = 0x44;
                    break;
                case 144:
                    key = 0x88;
                    break;
                case 145:
                    key = 0xf6;
                    break;
                case 146:
                    key = 0xc2;
                    break;
                case 147:
                    key = 0x1c;
                    break;
                case 148:
                    key = 0xa8;
                    break;
                case 149:
                    key = 0x87;
                    break;
                case 150:
                    key = 0x65;
                    break;
                case 151:
                    key = 0x12;
                    break;
                case 152:
                    key = 0x6a;
                    break;
                case 153:
                    key = 0x57;
                    break;
                case 154:
                    key = 0x52;
                    break;
                case 155:
                    key = 0x84;
                    break;
                case 156:
                    key = 0xf4;
                    break;
                case 157:
                    key = 0x64;
                    break;
                case 158:
                    key = 0x94;
                    break;
                case 159:
                    key = 0x2a;
                    break;
                case 160:
                    key = 0x90;
                    break;
                case 161:
                    key = 0xd2;
                    break;
                case 162:
                    key = 0x4f;
                    break;
                case 163:
                    key = 0x10;
                    break;
                case 164:
                    key = 0x4d;
                    break;
                case 165:
                    key = 0x7d;
                    break;
                case 166:
                    key = 0x70;
                    break;
                case 167:
                    key = 0xbf;
                    break;
                case 168:
                    key = 0xc8;
                    break;
                case 169:
                    key = 0x98;
                    break;
                case 170:
                    key = 0x2d;
                    break;
                case 171:
                    key = 0x5f;
                    break;
                case 172:
                    key = 0xf1;
                    break;
                case 173:
                    key = 0x4a;
                    break;
                case 174:
                    key = 0xbc;
                    break;
                case 175:
                    key = 0x22;
                    break;
                case 176:
                    key = 0x04;
                    break;
                case 177:
                    key = 0xfa;
                    break;
                case 178:
                    key = 0xd3;
                    break;
                case 179:
                    key = 0xb2;
                    break;
                case 180:
                    key = 0x33;
                    break;
                case 181:
                    key = 0xfd;
                    break;
                case 182:
                    key = 0xb0;
                    break;
                case 183:
                    key = 0x47;
                    break;
                case 184:
                    key = 0x96;
                    break;
                case 185:
                    key = 0xe0;
                    break;
                case 186:
                    key = 0x0f;
                    break;
                case 187:
                    key = 0xab;
                    break;
                case 188:
                    key = 0xd8;
                    break;
                case 189:
                    key = 0x11;
                    break;
                case 190:
                    key = 0xac;
                    break;
                case 191:
                    key = 0x81;
                    break;
                case 192:
                    key = 0x07;
                    break;
                case 193:
                    key = 0x71;
                    break;
                case 194:
                    key = 0x00;
                    break;
                case 195:
                    key = 0x5c;
                    break;
                case 196:
                    key = 0xc1;
                    break;
                case 197:
                    key = 0xf0;
                    break;
                case 198:
                    key = 0x95;
                    break;
                case 199:
                    key = 0xda;
                    break;
                case 200:
                    key = 0x2b;
                    break;
                case 201:
                    key = 0x91;
                    break;
                case 202:
                    key = 0xe7;
                    break;
                case 203:
                    key = 0x62;
                    break;
                case 204:
                    key = 0x24;
                    break;
                case 205:
                    key = 0x15;
                    break;
                case 206:
                    key = 0xe1;
                    break;
                case 207:
                    key = 0x27;
                    break;
                case 208:
                    key = 0x6e;
                    break;
                case 209:
                    key = 0x0a;
                    break;
                case 210:
                    key = 0x8a;
                    break;
                case 211:
                    key = 0xf8;
                    break;
                case 212:
                    key = 0xa5;
                    break;
                case 213:
                    key = 0x73;
                    break;
                case 214:
                    key = 0xee;
                    break;
                case 215:
                    key = 0xfc;
                    break;
                case 216:
                    key = 0xca;
                    break;
                case 217:
                    key = 0x83;
                    break;
                case 218:
                    key = 0x5d;
                    break;
                case 219:
                    key = 0x0c;
                    break;
                case 220:
                    key = 0xa9;
                    break;
                case 221:
                    key = 0x8e;
                    break;
                case 222:
                    key = 0xb9;
                    break;
                case 223:
                    key = 0x09;
                    break;
                case 224:
                    key = 0x86;
                    break;
                case 225:
                    key = 0x79;
                    break;
                case 226:
                    key = 0xa4;
                    break;
                case 227:
                    key = 0xa0;
                    break;
                case 228:
                    key = 0xe5;
                    break;
                case 229:
                    key = 0x2f;
                    break;
                case 230:
                    key = 0x3a;
                    break;
                case 231:
                    key = 0x3c;
                    break;
                case 232:
                    key = 0xbb;
                    break;
                case 233:
                    key = 0x0d;
                    break;
                case 234:
                    key = 0x3b;
                    break;
                case 235:
                    key = 0xf9;
                    break;
                case 236:
                    key = 0xb7;
                    break;
                case 237:
                    key = 0x53;
                    break;
                case 238:
                    key = 0x5e;
                    break;
                case 239:
                    key = 0x2e;
                    break;
                case 240:
                    key = 0x36;
                    break;
                case 241:
                    key = 0xcb;
                    break;
                case 242:
                    key = 0x51;
                    break;
                case 243:
                    key = 0x9e;
                    break;
                case 244:
                    key = 0xd5;
                    break;
                case 245:
                    key = 0xf7;
                    break;
                case 246:
                    key = 0xbd;
                    break;
                case 247:
                    key = 0xed;
                    break;
                case 248:
                    key = 0x13;
                    break;
                case 249:
                    key = 0x66;
                    break;
                case 250:
                    key = 0xaf;
                    break;
                case 251:
                    key = 0x1e;
                    break;
                case 252:
                    key = 0xf2;
                    break;
                case 253:
                    key = 0xf3;
                    break;
                case 254:
                    key = 0x6d;
                    break;
                default:
                    key = 0x1d;
                    break;
            }
            // Starting key for even positions is the seed's low byte minus the table value,
            // wrapped to 0..255; seed -10342 masks to 0xD79A, so with a table value of 0xA0 this
            // is 0x9A - 0xA0 = -6, wrapped to 250.
            int keyLow = (seed & 0xff) - key;
            if (keyLow < 0) {
                keyLow += 256;
            }
            // Starting key for odd positions comes from the seed's second byte the same way; for
            // 0xD79A that byte is 0xD7.
            int keyHigh = ((seed & 0xffff) >>> 8) - key;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // Even and odd positions use separate key streams, and the first char is unpacked with
            // the rest, so it is part of the output too.
            for (int i = 0; i < chars.length; i++) {
                switch (i % 2) {
                    case 0 -> {
                        chars[i] = (char) (chars[i] ^ keyLow);
                        // The key is rotated left by 5 within a byte and mixed with the
                        // just-unpacked char, so each char's key depends on every earlier char at
                        // the same parity; the mask keeps it in 0..255.
                        keyLow = ((keyLow << 5) | (keyLow >>> 3)) ^ chars[i];
                        keyLow = keyLow & 0xff;
                    }
                    case 1 -> {
                        chars[i] = (char) (chars[i] ^ keyHigh);
                        keyHigh = ((keyHigh << 5) | (keyHigh >>> 3)) ^ chars[i];
                        keyHigh = keyHigh & 0xff;
                    }
                }
            }

            // Interning makes equal unpacked strings share one instance; the cached slot is what
            // later calls with the same index return.
            decodedCache[index] = new String(chars).intern();
        }

        return decodedCache[index];
    }
}
