/*
 * Collects user, license and machine details into a plain-text survey report and moves that report
 * between memory, the clipboard, a mail client and disk. The first constructor fills the fields
 * from the profile store, the project document and the host's hardware ID, while the file
 * constructor fills them by reading a saved report through loadReport and parseReport. buildReport
 * produces the text that copyToClipboard, openMailClient and saveReport each use, and parseReport
 * reads the same labeled lines back into the fields. Labels, separators, date patterns and mail
 * parts are taken from the static stringTable, which is filled once when the class loads.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class SurveyInfo {
   private String productCode;
   private String productName;
   private String userName;
   private String userMail;
   private String userCompany;
   private String customerId;
   private String licenseId;
   private String licenseType;
   private String activationCode;
   private String hardwareId;
   private String generatedAt;
   /**
    * Zero means no earlier survey is recorded; buildReport then leaves the last-survey value empty
    * and does not format lastUsed.
    */
   private int usageCount;
   private Date lastUsed;
   private String remarks;
   private String extraInfo;
   private boolean registered;
   private String reference;
   private String subject;
   private String baseUrl;
   /**
    * Shared public SimpleDateFormat instances; that class is not thread-safe, so concurrent
    * callers must not use these at the same time without synchronizing.
    */
   public static final SimpleDateFormat dateFormat;
   public static final SimpleDateFormat timestampFormat;
   private Component parentComponent;
   private ProfileStore config;
   /**
    * Set by the file constructor, by setReportFile, or by saveReport after a successful write;
    * parseReport's error messages read its path.
    */
   private File reportFile;
   /**
    * Filled by the static initializer below and indexed throughout the class, so the index of each
    * entry must stay fixed.
    */
   private static final String[] stringTable;

   /**
    * Every field first gets its empty default and is then overwritten from the profile store, its
    * user profile and the document.
    */
   public SurveyInfo(Component parent, ProfileStore config, String productCode, ProjectDocument document) {
      this.productCode = "";
      this.productName = "";
      this.userName = "";
      this.userMail = "";
      this.userCompany = "";
      this.customerId = "";
      this.licenseId = "";
      this.licenseType = "";
      this.activationCode = null;
      this.hardwareId = "";
      this.generatedAt = "";
      this.usageCount = 0;
      this.lastUsed = null;
      this.remarks = "";
      this.extraInfo = "";
      this.registered = false;
      this.reference = "";
      this.subject = stringTable[33];
      this.baseUrl = stringTable[47];
      this.reportFile = null;
      this.parentComponent = parent;
      this.config = config;
      this.productCode = productCode;
      UserProfile profile = config.getUserProfile();
      this.productName = profile.getProductName();
      this.userName = profile.get(UserField.USER_NAME);
      this.userMail = profile.get(UserField.USER_MAIL);
      this.userCompany = profile.get(UserField.USER_COMPANY);
      this.customerId = config.getCustomerId();
      this.licenseId = config.getLicenseId();
      this.licenseType = config.getLicenseType();
      // The document supplies the activation code, called with the argument true; hardwareId is
      // computed by license4j from the host name.
      this.activationCode = document.getActivationCode(true);
      this.hardwareId = HardwareID.getHardwareIDFromHostName();
      // The timestamp is taken once here, and saveReport derives its file name from it, so saving
      // the same object twice targets the same file name.
      this.generatedAt = timestampFormat.format(new Date());
      this.baseUrl = stringTable[47];
      this.subject = stringTable[33];
   }

   /**
    * Leaves every report field at its empty default and assigns subject and baseUrl from different
    * table entries than the other two constructors.
    */
   public SurveyInfo(Component parent, ProfileStore config, String subject) {
      this.productCode = "";
      this.productName = "";
      this.userName = "";
      this.userMail = "";
      this.userCompany = "";
      this.customerId = "";
      this.licenseId = "";
      this.licenseType = "";
      this.activationCode = null;
      this.hardwareId = "";
      this.generatedAt = "";
      this.usageCount = 0;
      this.lastUsed = null;
      this.remarks = "";
      this.extraInfo = "";
      this.registered = false;
      this.reference = "";
      this.subject = stringTable[49];
      this.baseUrl = stringTable[19];
      this.reportFile = null;
   }

   public SurveyInfo(Component parent, ProfileStore config, String subject, File reportFile) {
      this.productCode = "";
      this.productName = "";
      this.userName = "";
      this.userMail = "";
      this.userCompany = "";
      this.customerId = "";
      this.licenseId = "";
      this.licenseType = "";
      this.activationCode = null;
      this.hardwareId = "";
      this.generatedAt = "";
      this.usageCount = 0;
      this.lastUsed = null;
      this.remarks = "";
      this.extraInfo = "";
      this.registered = false;
      this.reference = "";
      this.subject = stringTable[33];
      this.baseUrl = stringTable[47];
      this.reportFile = null;
      // reportFile must be assigned before loadReport runs, because parseReport reads its path
      // when it reports a missing reader or a parse error.
      this.reportFile = reportFile;
      this.loadReport(reportFile);
   }

   /**
    * Builds the report line by line: each line is a label from stringTable, the field value, then
    * the line end from stringTable[35], and the block is opened and closed by fixed table entries.
    */
   public String buildReport() {
      String report = "";
      report = report + stringTable[41];
      report = report + this.subject + stringTable[35];
      String lastSurvey = "";
      // Only a positive count formats lastUsed, which stays null until set or parsed; the value
      // becomes the formatted date, a table separator and the count.
      if (this.usageCount > 0) {
         lastSurvey = dateFormat.format(this.lastUsed) + stringTable[7] + this.usageCount + "";
      }

      report = report + stringTable[16] + this.getProductCode() + stringTable[35];
      report = report + stringTable[4] + this.generatedAt + stringTable[35];
      report = report + stringTable[51] + this.licenseId + "" + this.licenseType + "" + this.customerId + stringTable[35];
      report = report + stringTable[0] + this.hardwareId + stringTable[35];
      report = report + stringTable[1] + this.productName + stringTable[35];
      report = report + stringTable[29] + this.userName + stringTable[27] + this.userCompany + stringTable[35];
      report = report + stringTable[42] + this.userMail + stringTable[35];
      // String concatenation writes a null activationCode as the text "null".
      report = report + stringTable[5] + this.activationCode + stringTable[35];
      report = report + stringTable[34] + lastSurvey + stringTable[35];
      report = report + stringTable[39] + this.remarks + stringTable[35];
      report = report + stringTable[3] + this.extraInfo + stringTable[35];
      // The boolean appends as true or false; parseReport compares the lowercased value with
      // stringTable[28] to restore it.
      report = report + stringTable[22] + this.registered + stringTable[35];
      report = report + stringTable[14];
      return report;
   }

   public void copyToClipboard() {
      String report = this.buildReport();
      StringSelection spl = new StringSelection(report);
      Toolkit tk = Toolkit.getDefaultToolkit();
      Clipboard cb = tk.getSystemClipboard();
      // A null owner means the clipboard sends no notice when another program replaces this
      // content.
      cb.setContents(spl, null);
   }

   public void openMailClient() throws IOException, URISyntaxException {
      String body = this.buildReport();
      this.openMailTo(this.baseUrl, this.subject, body);
   }

   /**
    * Fills the stringTable[10] format with the base, the encoded subject and the encoded body, and
    * hands the URI to the desktop's default handler; a malformed result throws URISyntaxException
    * before anything opens.
    */
   public void openMailTo(String baseUrl, String subject, String body) throws IOException, URISyntaxException {
      String mailToURL = String.format(stringTable[10], baseUrl, urlEncode(subject), urlEncode(body));
      // Desktop.getDesktop throws UnsupportedOperationException on platforms without desktop
      // support.
      Desktop desktop = Desktop.getDesktop();
      desktop.browse(new URI(mailToURL));
   }

   /**
    * Encodes with the charset named by stringTable[26] and post-processes the result with a
    * replace on the encoded text.
    */
   private static final String urlEncode(String data) {
      try {
         return URLEncoder.encode(data, stringTable[26]).replace("", stringTable[40]);
      } catch (UnsupportedEncodingException e) {
         // Wraps the checked exception so openMailTo need not declare it.
         throw new RuntimeException(e);
      }
   }

   /**
    * Returns false without writing when dir is null; otherwise writes one report file named from
    * customerId, the timestamp with spaces removed and the stringTable[12] suffix.
    */
   public boolean saveReport(File dir) {
      boolean result = false;
      if (dir != null) {
         String stamp = this.generatedAt.replace("", "").replace(" ", "");
         String filename = this.customerId + "" + stamp + stringTable[12];
         String fullpath = dir.getAbsolutePath() + File.separator + filename;

         // try-with-resources closes the FileWriter even when println fails; closing the
         // PrintWriter first flushes the text into it.
         try (FileWriter fw = new FileWriter(fullpath)) {
            PrintWriter pw = new PrintWriter(fw);
            pw.println(this.buildReport());
            pw.close();
            // reportFile changes only after a successful write, so a failed save keeps the
            // previous file reference.
            this.reportFile = new File(fullpath);
            result = true;
         } catch (IOException e) {
            // On failure the user gets a warning dialog naming the path, the error is logged, and
            // false is returned.
            JOptionPane.showMessageDialog(this.parentComponent, stringTable[32] + fullpath, stringTable[15], JOptionPane.WARNING_MESSAGE);
            Log.logger.error(stringTable[30] + Log.formatException(e));
            result = false;
         }
      }

      return result;
   }

   /**
    * A missing file is only logged and leaves the fields unchanged; when Log.logger is null the
    * messages go to standard error instead.
    */
   public void loadReport(File report) {
      String message = "";
      if (report.exists()) {
         try {
            // The FileReader is closed by this try-with-resources block, also when parseReport
            // returns early or throws.
            try (FileReader fr = new FileReader(report)) {
               this.parseReport(new BufferedReader(fr));
            }
         } catch (Exception e) {
            if (Log.logger != null) {
               Log.logger.error(stringTable[18] + message + stringTable[13] + report.getAbsolutePath());
               Log.logger.error(Log.formatException(e));
            } else {
               System.err.println(stringTable[31] + message + stringTable[9] + report.getAbsolutePath());
            }
         }

      } else {
         if (Log.logger != null) {
            Log.logger.error(stringTable[8] + report.getAbsolutePath());
         } else {
            System.err.println(stringTable[24] + report.getAbsolutePath());
         }

      }
   }

   /**
    * Reads the report line by line, splits each line on the stringTable[23] pattern into a key and
    * a trimmed value, and assigns the value to the field matching the key; unknown keys are
    * skipped and parts after the second are dropped.
    */
   public void parseReport(BufferedReader br) {
      // Declared outside the loop so the catch below can name the key of the line that failed.
      String key = "";

      try {
         if (br != null) {
            String row;
            while ((row = br.readLine()) != null) {
               String[] keyValueSet = row.split(stringTable[23]);
               if (keyValueSet.length > 0) {
                  key = keyValueSet[0];
                  String valueStr;
                  // A line without a separator yields one part, so its value becomes empty instead
                  // of indexing past the array.
                  if (keyValueSet.length == 1) {
                     valueStr = "";
                  } else {
                     valueStr = keyValueSet[1].trim();
                  }

                  if (key.equals(stringTable[20])) {
                     this.activationCode = valueStr;
                  } else if (key.equals(stringTable[36])) {
                     this.productName = valueStr;
                  } else if (key.equals(stringTable[21])) {
                     // The first part becomes the user name and the second the company; a missing
                     // part leaves that field at its current value.
                     String[] userDetails = valueStr.split("");
                     if (userDetails.length > 0) {
                        this.userName = userDetails[0].trim();
                     }

                     if (userDetails.length > 1) {
                        this.userCompany = userDetails[1].trim();
                     }
                  } else if (key.equals(stringTable[38])) {
                     this.userMail = valueStr;
                  } else if (key.equals(stringTable[11])) {
                     // The first part is the license ID; the second is split again on
                     // stringTable[44] into license type and customer ID.
                     String[] infos = valueStr.split("");
                     if (infos.length > 0) {
                        this.licenseId = infos[0].trim();
                     }

                     if (infos.length > 1) {
                        String[] typeAndCid = infos[1].split(stringTable[44]);
                        if (typeAndCid.length > 0) {
                           this.licenseType = typeAndCid[0].trim();
                        }

                        if (typeAndCid.length > 1) {
                           this.customerId = typeAndCid[1].trim();
                        }
                     }
                  } else if (key.equals(stringTable[17])) {
                     this.remarks = valueStr;
                  } else if (key.equals(stringTable[6])) {
                     this.hardwareId = valueStr;
                  } else if (key.equals(stringTable[48])) {
                     this.generatedAt = valueStr;
                  } else if (key.equals(stringTable[50])) {
                     this.extraInfo = valueStr;
                  } else if (key.equals(stringTable[46])) {
                     this.registered = valueStr.toLowerCase().equals(stringTable[28]);
                  } else if (key.equals(stringTable[52])) {
                     // The value holds a date, a space and a second token whose count lies between
                     // two marker positions; the count is parsed before the date.
                     String dts = "";
                     String[] lines = valueStr.split(" ");
                     if (lines.length > 0) {
                        dts = lines[0].trim();
                     }

                     if (lines.length > 1) {
                        int p1 = lines[1].indexOf("");
                        int p2 = lines[1].indexOf("");
                        String cts = lines[1].substring(p1 + 1, p2).trim();
                        // A non-numeric count throws NumberFormatException, which the outer catch
                        // handles, so the remaining lines of the report are not read while fields
                        // set so far keep their values.
                        this.usageCount = Integer.valueOf(cts);
                     }

                     try {
                        // A date that fails to parse is only logged, and lastUsed keeps its
                        // previous value while usageCount may already have changed.
                        this.lastUsed = dateFormat.parse(dts);
                     } catch (Exception e) {
                        Log.logger.error(stringTable[43]);
                     }
                  } else if (key.equals(stringTable[45])) {
                     // known key whose value is not kept
                  }
               }
            }

            // Closing the BufferedReader also closes the reader passed in; the exception path
            // skips this call and relies on the caller to close it.
            br.close();
            return;
         }

         // Reached only when br is null.
         if (Log.logger != null) {
            Log.logger.error(stringTable[24] + this.reportFile.getAbsolutePath());
         } else {
            System.err.println(stringTable[24] + this.reportFile.getAbsolutePath());
         }
      } catch (Exception e) {
         Log.logger.error(stringTable[2] + key + stringTable[9] + this.reportFile.getAbsolutePath());
         Log.logger.error(e.getStackTrace());
      }

   }

   public int getUsageCount() {
      return this.usageCount;
   }

   public void setUsageCount(int usageCount) {
      this.usageCount = usageCount;
   }

   public Date getLastUsed() {
      return this.lastUsed;
   }

   public void setLastUsed(Date lastUsed) {
      this.lastUsed = lastUsed;
   }

   public String getRemarks() {
      return this.remarks;
   }

   public void setRemarks(String remarks) {
      this.remarks = remarks;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public boolean isRegistered() {
      return this.registered;
   }

   public void setRegistered(boolean registered) {
      this.registered = registered;
   }

   public File getReportFile() {
      return this.reportFile;
   }

   public void setReportFile(File reportFile) {
      this.reportFile = reportFile;
   }

   public String getReference() {
      return this.reference;
   }

   public void setReference(String reference) {
      this.reference = reference;
   }

   public String getActivationCode() {
      return this.activationCode;
   }

   public String getProductName() {
      return this.productName;
   }

   public String getGeneratedAt() {
      return this.generatedAt;
   }

   public String getCustomerId() {
      return this.customerId;
   }

   public String getLicenseId() {
      return this.licenseId;
   }

   public String getLicenseType() {
      return this.licenseType;
   }

   /** The saved report, which a project applying the survey keeps as its secondary file. */
   public File getSecondaryFile() {
      return this.reportFile;
   }

   /** An unregistered survey leaves the project read only. */
   public boolean isReadOnly() {
      return !this.registered;
   }

   /**
    * Returns the user name filled from the profile or parsed from a report.
    */
   public String getAuthor() {
      return this.userName;
   }

   public String getCompany() {
      return this.userCompany;
   }

   /**
    * Returns the same remarks field as getRemarks.
    */
   public String getNotes() {
      return this.remarks;
   }

   public String getProductCode() {
      return this.productCode;
   }

   public void setProductCode(String productCode) {
      this.productCode = productCode;
   }

   static {
      // Decodes the string table from two blocks; every entry after the first one of a block
      // is preceded by its length, and each character is XOR-ed with the block seed and a 7-step key.
      String[] table = new String[53];
      int count = 0;
      String data = "";
      int seed = 85;
      int entryLength = 10;
      int pos = -1;
      boolean lastBlock = false;
      // Pre-filling with empty strings keeps any entry the loop does not reach from being null.
      java.util.Arrays.fill(table, "");
      while (!data.isEmpty()) {
         // Steps past the length character in front of the entry; on the first entry it moves pos
         // from -1 to 0.
         pos++;
         char[] chars = data.substring(pos, pos + entryLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with the character's index within the entry; for example index 8
            // gives 8 % 7 = 1, mask 94, and with seed 85 the character is XOR-ed with 85 ^ 94 =
            // 11.
            switch (index % 7) {
            case 0:
               mask = 33;
               break;
            case 1:
               mask = 94;
               break;
            case 2:
               mask = 106;
               break;
            case 3:
               mask = 46;
               break;
            case 4:
               mask = 69;
               break;
            case 5:
               mask = 41;
               break;
            default:
               mask = 83;
               break;
            }

            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);

         table[count++] = new String(chars).intern();
         pos += entryLength;
         if (pos < data.length()) {
            // The character right after an entry holds the length of the next entry.
            entryLength = data.charAt(pos);
         } else if (!lastBlock) {
            data = "";
            entryLength = 7;
            pos = -1;
            seed = 99;
            lastBlock = true;
         } else {
            break;
         }
      }

      stringTable = table;
      // The formatters are created after stringTable is assigned because their patterns come from
      // entries 25 and 37.
      dateFormat = new SimpleDateFormat(stringTable[25]);
      timestampFormat = new SimpleDateFormat(stringTable[37]);
   }
}
