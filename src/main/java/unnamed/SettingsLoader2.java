package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Load and parse settings into application
 */
public class SettingsLoader2 {

    public static Context2 source;
    public static Context2 firstSection;
    public static Context2 secondSection;
    public static Context2 thirdSection;
    public static Context2 fourthSection;
    public static Context2 fifthSection;
    public static Context2 sixthSection;
    public static Context2 seventhSection;
    public static Context2 eighthSection;
    public static Context2 ninthSection;

    private static Context2 imageStore;

    public static final int DEFAULT_LIMIT = 18;

    private static final String[] lookupStrings;

    /**
     * Reading in configure and parsing them into settings
     * @param settingsContent the settings to read
     */
    public static void applySettings(Context2 settingsContent)
    {
        source = settingsContent;

        if (source.hasKey(lookupStrings[85]))
        {
            if (firstSection == null)
            {
                firstSection = new Context2();
            }

            String arrayString = (String) source.get(lookupStrings[35]);
            firstSection.put(lookupStrings[28], arrayString.split(""));
        }

        if (source.hasKey(lookupStrings[75]))
        {
            if (firstSection == null)
            {
                firstSection = new Context2();
            }

            firstSection.parse((String) source.get(lookupStrings[71]));
        }

        if (source.hasKey(lookupStrings[48]))
        {
            if (firstSection == null)
            {
                firstSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[63]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                firstSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[52]))
        {
            if (firstSection == null)
            {
                firstSection = new Context2();
            }

            Context2 settings = Parser.parseContext((String) source.get(lookupStrings[7]));
            firstSection.put(lookupStrings[14], settings);
        }

        if (source.hasKey(lookupStrings[59]))
        {
            if (secondSection == null)
            {
                secondSection = new Context2();
            }

            String arrayString = (String) source.get(lookupStrings[5]);
            secondSection.put(lookupStrings[28], arrayString.split(""));
        }

        if (source.hasKey(lookupStrings[42]))
        {
            if (secondSection == null)
            {
                secondSection = new Context2();
            }

            secondSection.parse((String) source.get(lookupStrings[6]));
        }

        if (source.hasKey(lookupStrings[2]))
        {
            if (secondSection == null)
            {
                secondSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[55]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                secondSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[86]))
        {
            if (secondSection == null)
            {
                secondSection = new Context2();
            }

            Context2 settings = Parser.parseContext((String) source.get(lookupStrings[56]));
            secondSection.put(lookupStrings[14], settings);
        }

        if (source.hasKey(lookupStrings[82]))
        {
            if (thirdSection == null)
            {
                thirdSection = new Context2();
            }

            String arrayString = (String) source.get(lookupStrings[61]);
            thirdSection.put(lookupStrings[28], arrayString.split(""));
        }

        if (source.hasKey(lookupStrings[43]))
        {
            if (thirdSection == null)
            {
                thirdSection = new Context2();
            }

            thirdSection.parse((String) source.get(lookupStrings[36]));
        }

        if (source.hasKey(lookupStrings[83]))
        {
            if (thirdSection == null)
            {
                thirdSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[44]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                thirdSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[51]))
        {
            if (thirdSection == null)
            {
                thirdSection = new Context2();
            }

            Context2 settings = Parser.parseContext((String) source.get(lookupStrings[30]));
            thirdSection.put(lookupStrings[14], settings);
        }

        if (source.hasKey(lookupStrings[37]))
        {
            if (fourthSection == null)
            {
                fourthSection = new Context2();
            }

            String arrayString = ((String) source.get(lookupStrings[65]));
            fourthSection.put(lookupStrings[28], arrayString.split(""));
            arrayString = (String) source.get(lookupStrings[65]);

            String[] values = arrayString.split("");
        }

        if (source.hasKey(lookupStrings[45]))
        {
            if (fourthSection == null)
            {
                fourthSection = new Context2();
            }

            fourthSection.parse((String) source.get(lookupStrings[16]));
        }

        if (source.hasKey(lookupStrings[38]))
        {
            if (fourthSection == null)
            {
                fourthSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[53]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                fourthSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[84]))
        {
            if (fifthSection == null)
            {
                fifthSection = new Context2();
            }

            String arrayString = ((String) source.get(lookupStrings[26]));
            fifthSection.put(lookupStrings[28], arrayString.split(""));
            arrayString = (String) source.get(lookupStrings[26]);

            String[] values = arrayString.split("");
        }

        if (source.hasKey(lookupStrings[34]))
        {
            if (fifthSection == null)
            {
                fifthSection = new Context2();
            }

            fifthSection.parse((String) source.get(lookupStrings[87]));
        }

        if (source.hasKey(lookupStrings[66]))
        {
            if (fifthSection == null)
            {
                fifthSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[73]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                fifthSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[76]))
        {
            if (sixthSection == null)
            {
                sixthSection = new Context2();
            }

            String arrayString = ((String) source.get(lookupStrings[1]));
            sixthSection.put(lookupStrings[28], arrayString.split(""));
            arrayString = (String) source.get(lookupStrings[1]);

            String[] values = arrayString.split("");
        }

        if (source.hasKey(lookupStrings[39]))
        {
            if (sixthSection == null)
            {
                sixthSection = new Context2();
            }

            sixthSection.parse((String) source.get(lookupStrings[17]));
        }

        if (source.hasKey(lookupStrings[54]))
        {
            if (sixthSection == null)
            {
                sixthSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[24]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                sixthSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[72]))
        {
            if (seventhSection == null)
            {
                seventhSection = new Context2();
            }

            String arrayString = ((String) source.get(lookupStrings[64]));
            seventhSection.put(lookupStrings[28], arrayString.split(""));
            String str = (String) source.get(lookupStrings[64]);

            String[] values = str.split("");
        }

        if (source.hasKey(lookupStrings[8]))
        {
            if (seventhSection == null)
            {
                seventhSection = new Context2();
            }

            seventhSection.parse((String) source.get(lookupStrings[29]));
        }

        if (source.hasKey(lookupStrings[60]))
        {
            if (seventhSection == null)
            {
                seventhSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[31]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                seventhSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[4]))
        {
            if (eighthSection == null)
            {
                eighthSection = new Context2();
            }

            String arrayString = (String) source.get(lookupStrings[77]);
            eighthSection.put(lookupStrings[28], arrayString.split(""));
            String str = (String) source.get(lookupStrings[77]);

            String[] values = str.split("");
        }

        if (source.hasKey(lookupStrings[9]))
        {
            if (eighthSection == null)
            {
                eighthSection = new Context2();
            }

            eighthSection.parse((String) source.get(lookupStrings[68]));
        }

        if (source.hasKey(lookupStrings[46]))
        {
            if (eighthSection == null)
            {
                eighthSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[49]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                eighthSection.put(lookupStrings[41], identifiers);
            }
        }

        if (source.hasKey(lookupStrings[47]))
        {
            if (ninthSection == null)
            {
                ninthSection = new Context2();
            }

            String arrayString = ((String) source.get(lookupStrings[12]));
            ninthSection.put(lookupStrings[28], arrayString.split(""));
            String str = ((String) source.get(lookupStrings[12]));

            String[] values = str.split("");
        }

        if (source.hasKey(lookupStrings[78]))
        {
            if (ninthSection == null)
            {
                ninthSection = new Context2();
            }

            ninthSection.parse((String) source.get(lookupStrings[21]));
        }

        if (source.hasKey(lookupStrings[32]))
        {
            if (ninthSection == null)
            {
                ninthSection = new Context2();
            }

            String lookupIdentifiers = (String) source.get(lookupStrings[69]);

            if (lookupIdentifiers != null)
            {
                ArrayList identifiers = Parser.parseList(lookupIdentifiers);
                ninthSection.put(lookupStrings[41], identifiers);
            }
        }

        imageStore.put(lookupStrings[19],
                ImageFiles.read(ResourceLocator.getBasedUrl((String) source.get(lookupStrings[11]))));
        imageStore.put(lookupStrings[27],
                ImageFiles.read(ResourceLocator.getBasedUrl((String) source.get(lookupStrings[13]))));
        imageStore.put(lookupStrings[18],
                ImageFiles.read(ResourceLocator.getBasedUrl((String) source.get(lookupStrings[62]))));
        imageStore.put(lookupStrings[50],
                ImageFiles.read(ResourceLocator.getBasedUrl((String) source.get(lookupStrings[79]))));
        imageStore.put(lookupStrings[15],
                ImageFiles.read(ResourceLocator.getBasedUrl((String) source.get(lookupStrings[57]))));
    }

    public static BufferedImage loadImage(String imageKey)
    {
        return (BufferedImage) imageStore.get(imageKey);
    }

    public static String[] getFirstValues()
    {
        if (firstSection == null)
        {
            return null;
        }
        return (String[]) firstSection.get(lookupStrings[28]);
    }

    public static int getFirstLimit()
    {
        if (firstSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (firstSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) firstSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isFirstEnabled()
    {
        if (firstSection == null)
        {
            return true;
        }

        if (firstSection.hasKey(lookupStrings[22]) && ((String) firstSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getFirstName()
    {
        if (firstSection == null)
        {
            return null;
        }
        return (String) firstSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getFirstEntries()
    {
        if (firstSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) firstSection.get(lookupStrings[41]);
    }

    public static Context2 getFirstSettings()
    {
        if (firstSection == null)
        {
            return null;
        }
        return (Context2) firstSection.get(lookupStrings[14]);
    }

    public static String[] getSecondValues()
    {
        if (secondSection == null)
        {
            return null;
        }
        return (String[]) secondSection.get(lookupStrings[28]);
    }

    public static int getSecondLimit()
    {
        if (secondSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (secondSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) secondSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isSecondEnabled()
    {
        if (secondSection == null)
        {
            return true;
        }

        if (secondSection.hasKey(lookupStrings[22]) && ((String) secondSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getSecondName()
    {
        if (secondSection == null)
        {
            return null;
        }
        return (String) secondSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getSecondEntries()
    {
        if (secondSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) secondSection.get(lookupStrings[70]);
    }

    public static Context2 getSecondSettings()
    {
        if (secondSection == null)
        {
            return null;
        }
        return (Context2) secondSection.get(lookupStrings[14]);
    }

    public static String[] getThirdValues()
    {
        if (thirdSection == null)
        {
            return null;
        }
        return (String[]) thirdSection.get(lookupStrings[28]);
    }

    public static int getThirdLimit()
    {
        if (thirdSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (thirdSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) thirdSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isThirdEnabled()
    {
        if (thirdSection == null)
        {
            return true;
        }

        if (thirdSection.hasKey(lookupStrings[88]) && ((String) thirdSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[74]))
        {
            return false;
        }

        return true;
    }

    public static String getThirdName()
    {
        if (thirdSection == null)
        {
            return null;
        }
        return (String) thirdSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getThirdEntries()
    {
        if (thirdSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) thirdSection.get(lookupStrings[41]);
    }

    public static Context2 getThirdSettings()
    {
        if (thirdSection == null)
        {
            return null;
        }
        return (Context2) thirdSection.get(lookupStrings[14]);
    }

    public static String[] getFourthValues()
    {
        if (fourthSection == null)
        {
            return null;
        }
        return (String[]) fourthSection.get(lookupStrings[81]);
    }

    public static int getFourthLimit()
    {
        if (fourthSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (fourthSection.hasKey(lookupStrings[10]))
        {
            return Integer.parseInt((String) fourthSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isFourthEnabled()
    {
        if (fourthSection == null)
        {
            return true;
        }

        if (fourthSection.hasKey(lookupStrings[22]) && ((String) fourthSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getFourthName()
    {
        if (fourthSection == null)
        {
            return null;
        }
        return (String) fourthSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getFourthEntries()
    {
        if (fourthSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) fourthSection.get(lookupStrings[41]);
    }

    public static String[] getFifthValues()
    {
        if (fifthSection == null)
        {
            return null;
        }
        return (String[]) fifthSection.get(lookupStrings[28]);
    }

    public static int getFifthLimit()
    {
        if (fifthSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (fifthSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) fifthSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isFifthEnabled()
    {
        if (fifthSection == null)
        {
            return true;
        }

        if (fifthSection.hasKey(lookupStrings[22]) && ((String) fifthSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getFifthName()
    {
        if (fifthSection == null)
        {
            return null;
        }
        return (String) fifthSection.get(lookupStrings[67]);
    }

    public static ArrayList<Context2> getFifthEntries()
    {
        if (fifthSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) fifthSection.get(lookupStrings[41]);
    }

    public static Context2 getFifthSettings()
    {
        if (fifthSection == null)
        {
            return null;
        }
        return (Context2) fifthSection.get(lookupStrings[14]);
    }

    public static String[] getSixthValues()
    {
        if (sixthSection == null)
        {
            return null;
        }
        return (String[]) sixthSection.get(lookupStrings[28]);
    }

    public static int getSixthLimit()
    {
        if (sixthSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (sixthSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) sixthSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isSixthEnabled()
    {
        if (sixthSection == null)
        {
            return true;
        }

        if (sixthSection.hasKey(lookupStrings[22]) && ((String) sixthSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getSixthName()
    {
        if (sixthSection == null)
        {
            return null;
        }
        return (String) sixthSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getSixthEntries()
    {
        if (sixthSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) sixthSection.get(lookupStrings[41]);
    }

    public static String[] getSeventhValues()
    {
        if (seventhSection == null)
        {
            return null;
        }
        return (String[]) seventhSection.get(lookupStrings[28]);
    }

    public static int getSeventhLimit()
    {
        if (seventhSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (seventhSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) seventhSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isSeventhEnabled()
    {
        if (seventhSection == null)
        {
            return true;
        }

        if (seventhSection.hasKey(lookupStrings[22]) && ((String) seventhSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getSeventhName()
    {
        if (seventhSection == null)
        {
            return null;
        }
        return (String) seventhSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getSeventhEntries()
    {
        if (seventhSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) seventhSection.get(lookupStrings[41]);
    }

    public static String[] getEighthValues()
    {
        if (eighthSection == null)
        {
            return null;
        }
        return (String[]) eighthSection.get(lookupStrings[28]);
    }

    public static int getEighthLimit()
    {
        if (eighthSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (eighthSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) eighthSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isEighthEnabled()
    {
        if (eighthSection == null)
        {
            return true;
        }

        if (eighthSection.hasKey(lookupStrings[22]) && ((String) eighthSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getEighthName()
    {
        if (eighthSection == null)
        {
            return null;
        }
        return (String) eighthSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getEighthEntries()
    {
        if (eighthSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) eighthSection.get(lookupStrings[41]);
    }

    public static Context2 getEighthSettings()
    {
        if (eighthSection == null)
        {
            return null;
        }
        return (Context2) eighthSection.get(lookupStrings[58]);
    }

    public static String[] getNinthValues()
    {
        if (ninthSection == null)
        {
            return null;
        }
        return (String[]) ninthSection.get(lookupStrings[28]);
    }

    public static int getNinthLimit()
    {
        if (ninthSection == null)
        {
            return DEFAULT_LIMIT;
        }

        if (ninthSection.hasKey(lookupStrings[40]))
        {
            return Integer.parseInt((String) ninthSection.get(lookupStrings[40]));
        }
        else
        {
            return DEFAULT_LIMIT;
        }
    }

    public static boolean isNinthEnabled()
    {
        if (ninthSection == null)
        {
            return true;
        }

        if (ninthSection.hasKey(lookupStrings[22]) && ((String) ninthSection.get(lookupStrings[22])).equalsIgnoreCase(lookupStrings[0]))
        {
            return false;
        }

        return true;
    }

    public static String getNinthName()
    {
        if (ninthSection == null)
        {
            return null;
        }
        return (String) ninthSection.get(lookupStrings[23]);
    }

    public static ArrayList<Context2> getNinthEntries()
    {
        if (ninthSection == null)
        {
            return null;
        }
        return (ArrayList<Context2>) ninthSection.get(lookupStrings[41]);
    }

    public static Context2 getNinthSettings()
    {
        if (ninthSection == null)
        {
            return null;
        }
        return (Context2) ninthSection.get(lookupStrings[14]);
    }

    public static final String keyOne;
    public static final String keyTwo;
    public static final String keyThree;
    public static final String keyFour;
    public static final String keyFive;

    static
    {
        // Decodes the lookup table from two packed literals made of length-prefixed chunks
        String[] decoded = new String[89];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        int chunkLength = '\u0005';
        int position = -1;
        int seed = 83;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");

        while (encodedLength > 0)
        {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;

            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((position += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }

            if (secondPart)
            {
                break;
            }

            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '!';
            position = -1;
            seed = 6;
            secondPart = true;
        }

        lookupStrings = decoded;

        keyOne = lookupStrings[33];
        keyTwo = lookupStrings[25];
        keyThree = lookupStrings[20];
        keyFour = lookupStrings[80];
        keyFive = lookupStrings[3];

        source = new Context2();
        firstSection = null;
        secondSection = null;
        thirdSection = null;
        fourthSection = null;
        fifthSection = null;
        sixthSection = null;
        seventhSection = null;
        eighthSection = null;
        ninthSection = null;
        imageStore = new Context2();
    }
}
