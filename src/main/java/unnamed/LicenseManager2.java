/*
 * Finds, reads, checks and stores a product license. prepareLicenseFiles picks the license
 * directory and the cache and backup file names. loadLicense reads the installation key or the
 * backup file, parses it with LicenseReader, and falls back to the cache file. checkLicense runs
 * both steps, shows warnings for activation, expiry or any other invalid status, and opens
 * LicenseDialog when a hard check is needed. State passes between calls through instance fields,
 * so prepareLicenseFiles must run before loadLicense, which uses backupFile and cacheFile. Every
 * build type change goes through setLicenseType, which also sets it on Distribution.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2 {
	

	/**
	 * These public constants are filled from the string table at the end of the static block.
	 */
	public static final String LICENSE_NOTE;
	public static final String LICENSE_TAG;
	public static final String LICENSE_MARKER;
	public static final String LICENSE_LABEL;
/**
 * Suffix appended to the installation directory in hasLocalLicense to form the install key path.
 */
private static String INSTALL_LIC_LABEL;
/**
 * Parsed in loadLicense into the reference time that a license generation date is compared
 * against.
 */
private static String referenceDateText;
private static Icon licenseIcon;
/**
 * Owner of dialogs; checkLicense and prepareLicenseFiles set it, and writeLicenseFile's error
 * dialog uses it.
 */
private Component parentComponent=null;
/**
 * Passed to LicenseReader.applyLicense each time a license is applied.
 */
public boolean licenseReaderFlag=true;

private License license;
private File licenseFile=null;
	
private Product product;
/**
 * Active build type; checkLicense reports failure while it is null or UNDEFINED.
 */
BuildType licenseType=BuildType.UNDEFINED;

/**
 * Set to false only when the license directory is missing and cannot be created.
 */
private boolean pathReady=false;

/**
 * Stays null until prepareLicenseFiles runs, which includes the three-argument constructor path.
 */
private File cacheFile=null;
private File backupFile=null;
private String installLicensePath=null;

private String userName="";
private String sourcePath="";

/**
 * Type read from the backup file header, set by loadLicense.
 */
private BuildType fileType=null;
/**
 * EDFSTANDARD when hasLocalLicense found an install key, otherwise UNDEFINED after
 * prepareLicenseFiles.
 */
private BuildType requestedType=null;
/**
 * Type in effect while loading; it can be replaced by the type found inside the license.
 */
private BuildType currentType=null;

/**
 * Becomes true once a generation date has been compared; parseLicense resets it.
 */
private boolean dateChecked=false;

private boolean generationDateInFuture=false;
private String licenseBody;
private boolean forced=false;

private String customData1=null;
private String customData2=null;
private String customData3=null;
private String customData4=null;
private String customData5=null;
/**
 * Once setLicenseWithType sets this, writeLicenseFile returns true without writing anything.
 */
private boolean typePreset;

/**
 * Holds 64 entries, read by index throughout the class.
 */
private static final String[] STRINGS;

// Decodes the string table.
static {
	// Each chunk of data is XORed, character by character, with key XOR a mask that cycles through
	// seven values by position. The character after each chunk gives the next chunk length. When
	// the first data string ends, a second string with its own key and first length is read, and
	// reaching its end stops the loop.
	String[] table = new String[64];
	int count = 0;
	String data = "";
	int dataLength = "".length();
	int chunkLength = '\u001b';
	int position = -1;
	int key = 108;
	boolean secondPart = false;
	// Slots that are never decoded stay non-null.
	java.util.Arrays.fill(table, "");
	while (dataLength > 0) {
		position++;
		char[] chars = data.substring(position, position + chunkLength).toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 86;
				break;
			case 4:
				mask = 50;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		table[count++] = new String(chars).intern();
		// position now points at the length character; the position++ at the loop top skips past
		// it.
		if ((position += chunkLength) < dataLength) {
			chunkLength = data.charAt(position);
			continue;
		}
		if (secondPart) {
			break;
		}
		secondPart = true;
		data = "";
		dataLength = "".length();
		chunkLength = '\u001a';
		position = -1;
		key = 39;
	}
	STRINGS = table;
	LICENSE_LABEL = STRINGS[20];
	LICENSE_TAG = STRINGS[50];
	LICENSE_MARKER = STRINGS[52];
	LICENSE_NOTE = STRINGS[21];
	INSTALL_LIC_LABEL = STRINGS[58];
	referenceDateText = STRINGS[46];
	licenseIcon = IconLoader.loadIcon(STRINGS[25], STRINGS[17], 24);
}

/**
 * Takes a ready license and file, and prepares no paths, so the cache and backup files stay null.
 */
public LicenseManager2(Product prod,License lic, File asFile){
	this.product=prod;
	this.license=lic;
	this.licenseFile=asFile;
}

public LicenseManager2(Product prod){
	this.product=prod;
}

/**
 * Returns false at once if the profile check fails. Otherwise it returns true unless the stored
 * license type is null or UNDEFINED, or the software info is invalid. hardcheck is forced on when
 * activation is required or no activation days remain, when the status is null or not valid, or
 * when no license loaded and the project forces a check.
 */
public boolean checkLicense(Context project,boolean hardcheck){

	JFrame frame=new JFrame();
	parentComponent=frame;
		   
	boolean licenseValidated=true;
	
	prepareLicenseFiles(frame, project);
	
	license=loadLicense(frame);
	
	if(license!=null){
		String licenseText=license.getLicenseString();
		if (licenseText==null){
			licenseText=STRINGS[47];
		}else if (licenseText.indexOf("")>-1){
			licenseText=licenseText.substring(0, licenseText.indexOf("")+1);
		}
		Log.logger.info(new StringBuilder(STRINGS[12]).append(licenseText).toString());
		
		if(!ProfileStore.checkProfile(project.getProfile())){
			return false;
		}
		
		if(license.getValidationStatus()==ValidationStatus.LICENSE_VALID){
			// A valid license can still need a hard check when it is not yet activated.
			if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null)==0){
				hardcheck=true;
				Log.logger.info(STRINGS[0]);
				String message = Localizer.getString(STRINGS[8]);
				String title = Localizer.getString(STRINGS[39]);
				JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);	
			}
		}
		// A null status is handled before the comparison with LICENSE_VALID below, which would
		// also match it.
		if (license.getValidationStatus()==null){							 
			 Log.logger.info(STRINGS[3]);
			 String message = Localizer.getString(STRINGS[37]);
			 String title = Localizer.getString(STRINGS[60]);			
			 JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
			 hardcheck=true;
			 
		}else if(license.getValidationStatus()!=ValidationStatus.LICENSE_VALID){
			
			String message;
			String title;
			// Only these two expiry statuses show the expire date; any other status shows its enum
			// value.
			if (license.getValidationStatus()==ValidationStatus.LICENSE_EXPIRED || license.getValidationStatus()==ValidationStatus.LICENSE_MAINTENANCE_EXPIRED)
			{
				String sdf=new SimpleDateFormat(STRINGS[28]).format(license.getLicenseText().getLicenseExpireDate());
				message=Localizer.getString(STRINGS[6])+" "+sdf+STRINGS[35];
				title=Localizer.getString(STRINGS[9]);
				Log.logger.info(new StringBuilder(STRINGS[54]).append(sdf).toString());
			}else{
				message=Localizer.getString(STRINGS[5])+license.getValidationStatus()+"";
				title=Localizer.getString(STRINGS[15]);
				Log.logger.info(message);
			}
			Log.logger.info(STRINGS[10]);
			
			// The same closing text is added to both expiry and other-status messages.
			message += Localizer.getString(STRINGS[53]);  
			
			JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);
			hardcheck=true;
		}
	}else if (project.isLicenseCheckForced()){
		hardcheck = true;
	}
	
	if (hardcheck){
		LicenseDialog.show(frame, project);
	}
	
	boolean softwareValid = project.getSoftwareInfo().isValid();
	// The result rests on the type stored through setLicenseType, not directly on the validation
	// status checked above.
	if ((getLicenseType()==null || getLicenseType()==BuildType.UNDEFINED) || !softwareValid){
		licenseValidated = false;
		Log.logger.info(STRINGS[16]);
	}
	
	return licenseValidated;
}

/**
 * Builds the file names from a prefix. MYSURVEYADMIN uses the product's own prefix. Other products
 * use the project prefix, plus a suffix when an install key exists. Both cases replace the default
 * path with the project's license directory. The file names are set even if creating the directory
 * fails.
 */
public boolean prepareLicenseFiles(Component c, Context project){
	Path licensePath = AppPaths.defaultPath;
	
	parentComponent=c;
	
	// Reset first so that only hasLocalLicense, called below, can request a type.
	requestedType=BuildType.UNDEFINED;
	String prefix="";

	
	switch (this.getProduct()){
	case MYSURVEYADMIN:
		prefix= Product.MYSURVEYADMIN.getFilePrefix();
		licensePath = project.getLicenseDirectory();
		break;
	default:
		prefix=project.getLicenseFilePrefix();
		licensePath = project.getLicenseDirectory();
		if (this.hasLocalLicense(project)){
			prefix+=STRINGS[31];
		}
		break;
	}
	
	File targetFile = licensePath.toFile();
	this.pathReady=true;
	if (!targetFile.exists()){
		if (targetFile.mkdirs()==false){
		    JOptionPane.showMessageDialog(c, Localizer.getString(STRINGS[56])+licensePath,
		    Localizer.getString(STRINGS[33]),	
		    JOptionPane.ERROR_MESSAGE);

		   this.pathReady=false;
		}
	}
	
	this.cacheFile=licensePath.resolve(prefix+STRINGS[7]).toFile();
	this.backupFile=licensePath.resolve(prefix+STRINGS[13]).toFile();
	
	return isPathReady();
}




/**
 * Has side effects: it records installLicensePath and sets requestedType to EDFSTANDARD when the
 * key exists. When the key is absent it leaves requestedType unchanged.
 */
public boolean hasLocalLicense(Context project){
	installLicensePath=project.getInstallDir()+INSTALL_LIC_LABEL;
	File instKey = new File(installLicensePath);
	if(instKey.exists()){
		requestedType = BuildType.EDFSTANDARD;
		return true;
	}
	
	return false;
}


/**
 * Reads from the install key when a type was requested, or else from the backup file. Parses the
 * content, checks its type and applies it. If neither file was opened, or reading throws
 * IOException, it falls back to the cache file.
 */
public License loadLicense(Component c){

	boolean should_print_license_base64=false;
	
	try{
	boolean file_open=false;
	boolean fromInstallFile=false;
	String content="";
	sourcePath="";
	if(BuildType.isDefined(requestedType)){
	  fromInstallFile=true;
	  file_open=true;
	  sourcePath=installLicensePath;
	  content=FileUtils.readFileToString(new File(installLicensePath));
	  currentType=requestedType;
      // With an install key, a backup file without the header marker replaces the key's content. A
      // backup with the marker only sets the type, defaulting to EDFSTANDARD.
      if(backupFile.exists()){
        String licenseContent = FileUtils.readFileToString(backupFile);
        fileType=BuildType.EDFSTANDARD;
        if(licenseContent.startsWith(STRINGS[40])){
          fileType=BuildType.fromHeader(licenseContent);
          if(BuildType.isDefined(fileType)==false){
            fileType=BuildType.EDFSTANDARD;
          }
        }else{
          content=licenseContent;
        }
        currentType=fileType;
	  	Log.logger.info(new StringBuilder(STRINGS[55]).append(currentType.getTypeName()).append(STRINGS[19]).append(sourcePath).toString());
      }
	}else{
      fileType=BuildType.UNDEFINED;
      sourcePath=backupFile.getAbsolutePath();
      if(backupFile.exists()){
        file_open=true;
        String licenseContent = FileUtils.readFileToString(backupFile);
        if(licenseContent.startsWith(STRINGS[40])){
          fileType=BuildType.fromHeader(licenseContent);
          // Content starts four characters after the start of the last marker. If the text ends
          // within those four characters, the content is empty.
          int idx=licenseContent.lastIndexOf(STRINGS[40]);
          if(licenseContent.length() > idx + 4){
            content=licenseContent.substring(idx + 4);
          }else{
            content="";
          }
        }else{
          content=licenseContent;
        }
      
        currentType=fileType;

	  	Log.logger.info(new StringBuilder(STRINGS[14]).append(currentType.getTypeName()).append(STRINGS[48]).append(sourcePath).toString());
      }
	}
	
	// If no file was opened, control skips to the cache fallback after the try block.
	if(file_open==true){
	  if(content.startsWith("")){
        // With more than four space-separated tokens and a matching second token, the user name is
        // tokens three and four. For example, "a K John Smith x" gives "John Smith" when K
        // matches.
        String[] stringParts = content.split(" ");
	    if(stringParts.length>4){
	      if(stringParts[1].equals(STRINGS[61])){
	        userName = stringParts[2] + " " +stringParts[3];
	      }
	    }
	  }
	
      // Empty content counts as no license.
      if(content.equals("")){
        license=null;
      }else{

        license = new LicenseReader(content,this.product).load(should_print_license_base64);

	    // the type check only applies to licenses not taken from the installation
	    if(fromInstallFile == false){
	    	BuildType licenseType = LicenseReader.getBuildType(license);
	    
	    	// The generation date check below runs only when the license's own type differs from
	    	// the type from the file.
	    	if(licenseType !=currentType){
	    		if(licenseType != null ){
	    			Log.logger.error(new StringBuilder(STRINGS[42]).append(currentType.getTypeName())
	    				.append(STRINGS[57]).append(licenseType.getTypeName()).append("").toString());
	    		}else{
	    			Log.logger.error(STRINGS[38]);
	    		}

        if(license==null || license.getLicenseText()==null ){
  	  	  Log.logger.error(new StringBuilder(STRINGS[49]).append(content).toString());
        }else{  
          Long gentimeL = license.getLicenseText().getLicenseGenerationDateTime();
          if (gentimeL != null ){
        	  Date gentime = new Date(gentimeL);
              
        	  Log.logger.error(STRINGS[29]+gentime);
                    
              // Starts as the current time and keeps it if the reference date text fails to parse.
              Date serverTime;
              serverTime=new Date();
              try {
				serverTime=CryptoUtil.getDateFormat().parse(referenceDateText);
			} catch (ParseException e) {
				Log.logger.error(STRINGS[44]+referenceDateText);
			}
              // If the generation time is null, generationDateInFuture keeps the value from an
              // earlier call.
              dateChecked=true;
              // Only a generation time strictly after the reference time counts as in the future.
              if (gentime.compareTo(serverTime)>0){
            	  generationDateInFuture=true;
              }else{
            	  generationDateInFuture = false;
              }
              
         
          }

          String message;
		  // A future generation date adopts the license's own type and rewrites the backup under
		  // that type's header.
		  if(generationDateInFuture == true) {

        	 String title=Localizer.getString(STRINGS[59]);
        	 		
        	 message=MessageFormat.format(Localizer.getString(STRINGS[23]),
        			 currentType,licenseType);
        	 JOptionPane.showMessageDialog(c, message, title,JOptionPane.WARNING_MESSAGE,licenseIcon);
             Log.logger.error(MessageFormat.format(STRINGS[2],currentType,licenseType));
             currentType = licenseType;
             writeLicenseFile(backupFile,currentType.getTypeName(),license.getLicenseString());

        	
          }else{
        	message = Localizer.getString(STRINGS[36]);
        	JOptionPane.showMessageDialog(c, message, 
         		    Localizer.getString(STRINGS[18]),JOptionPane.INFORMATION_MESSAGE,licenseIcon);
		  }	
        }
	    	}
	    }
	    // The cached body is refreshed whenever content was non-empty, whatever the parse result.
	    if(cacheFile.exists()){
	      licenseBody=stripHeader(FileUtils.readFileToString(cacheFile));
        }
      }

	  if(license==null){
	    setLicense(null);
	    // A requested type is dropped when no license results, so the stored type becomes
	    // UNDEFINED.
	    if(requestedType!=BuildType.UNDEFINED){
	      requestedType=BuildType.UNDEFINED;
	      currentType=BuildType.UNDEFINED;
	    }
	    setLicenseType(currentType);
	  }else{
	    // The type is stored before the license is applied and kept.
	    setLicenseType(currentType);
	    LicenseReader.applyLicense(license,this.licenseReaderFlag);
	    setLicense(license);
	  }
	  return license;
	}
	}catch(IOException x){
	  Log.logger.warn(x);
	}
	
	// falls back to the cache file
	try{
      if(cacheFile.exists()){
        String licenseContent = FileUtils.readFileToString(cacheFile);
        fileType=BuildType.fromHeader(licenseContent);
        currentType=fileType;
        licenseBody=stripHeader(licenseContent);
        
        Log.logger.info(new StringBuilder(STRINGS[62]).append(currentType.getTypeName()).append(STRINGS[48]).append(cacheFile).toString());
        // The cache body is validated directly, without the type check or date check used above.
        license = new LicenseReader(licenseBody,3,LicenseReader.VALIDATION_KEY,getProduct()).validate();
        setLicenseType(currentType);
      }
      // Returns the license field as it stands, which may be null or a license set by an earlier
      // call.
      return license;
    } catch (IOException x){
      Log.logger.error(x);
      return null;
    }
}


public void setLicense(License lizenz){
  this.license=lizenz;
}

public License getLicense() {
	return license;
}

/**
 * Sets requested, current and file types alike and turns on typePreset, which stops later
 * writeLicenseFile calls.
 */
public void setLicenseWithType(License lic,BuildType t){

    this.license=lic;
    this.requestedType=t;  this.currentType=t;  this.fileType=t;
	this.setLicenseType(t);
    typePreset = true;
}




/**
 * Overwrites the file with a header line from wrapLicenseText, followed by the content with no
 * trailing newline. On IOException it logs, shows an error dialog and returns false.
 */
public boolean writeLicenseFile(File file, String licenseTyp, String content){
    if(typePreset==true){
      return true;
    }
  try(FileWriter writer = new FileWriter(file,false)){
    PrintWriter cout;
    cout = new PrintWriter(writer);
    cout.println(wrapLicenseText(licenseTyp));   	
    cout.print(content);
    // Closing flushes the PrintWriter before success is logged.
    cout.close();
    Log.logger.info(new StringBuilder(STRINGS[11]).append(licenseTyp)
    		.append(STRINGS[24]).append(file.getAbsolutePath()).toString());
    return true;
  }catch(IOException x){
    Log.logger.error(STRINGS[41]+licenseTyp+STRINGS[22]+file.getAbsolutePath());
    Log.logger.error(x);

    String message = Localizer.getString(STRINGS[51])+"\n"+file.getAbsolutePath();
    String title = Localizer.getString(STRINGS[63]);
    JOptionPane.showMessageDialog(parentComponent,
                                  message,
                                  title,
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }
}

public Product getProduct() {
	return product;
}


public BuildType getLicenseType() {
	return licenseType;
}

/**
 * Each type change is also pushed to Distribution, so the setting applies beyond this instance.
 */
public void setLicenseType(BuildType licenseType) {
  this.licenseType = licenseType;
  Distribution.setBuildType(this.licenseType);
}


public static String wrapLicenseText(String typeLine){
	return STRINGS[34]+typeLine+STRINGS[30];
}

/**
 * Returns the text between the prefix length and the first end marker after it. If no end marker
 * is found, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
 */
public static String extractLicenseText(String wrappedLicenseText){
	  int prefixLength = STRINGS[27].length();
	  int splitIdx=wrappedLicenseText.indexOf(STRINGS[26],prefixLength);
	  String license=wrappedLicenseText.substring(prefixLength, splitIdx);
	  return license;
}

/**
 * Returns "" for null, and returns the text unchanged when it lacks the header prefix. Otherwise
 * it skips four characters past the last marker, as loadLicense does.
 */
public String stripHeader(String wrappedLicenseText){
  if(wrappedLicenseText==null){
	  return "";
  }
  if(wrappedLicenseText.startsWith(STRINGS[43])){
    int splitIdx=wrappedLicenseText.lastIndexOf(STRINGS[40]);
    if(wrappedLicenseText.length() > splitIdx + 4){
    	return wrappedLicenseText.substring(splitIdx + 4);
    }else{
    	return "";
    }
      
  }else{
    return wrappedLicenseText;
  }
}


public boolean isPathReady() {
	return pathReady;
}

public File getCacheFile() {
	return cacheFile;
}

public File getBackupFile() {
	return backupFile;
}

public void setLicenseFile(File licenseFile) {
	this.licenseFile = licenseFile;
}

public File getLicenseFile() {
	return licenseFile;
}

public String getUserName() {
	return userName;
}

public String getSourcePath() {
	return sourcePath;
}

public BuildType getRequestedType() {
	return requestedType;
}

public BuildType getCurrentType() {
	return currentType;
}

public void setCurrentType(BuildType currentType) {
	this.currentType = currentType;
}

public boolean isDateChecked() {
	return dateChecked;
}

public boolean isForced() {
	return forced;
}

public void setForced(boolean forced) {
	this.forced = forced;
}

public String getLicenseContent() {
	return licenseBody;
}

public String getCustomData3() {
	return customData3;
}

public void setCustomData3(String customData3) {
	this.customData3 = customData3;
}

public String getCustomData4() {
	return customData4;
}

public void setCustomData4(String customData4) {
	this.customData4 = customData4;
}

public String getCustomData5() {
	return customData5;
}

public void setCustomData5(String customData5) {
	this.customData5 = customData5;
}

public String getCustomData2() {
	return customData2;
}

public void setCustomData2(String customData2) {
	this.customData2 = customData2;
}

public String getCustomData1() {
	return customData1;
}

public void setCustomData1(String customData1) {
	this.customData1 = customData1;
}

/**
 * Returns "" when there is no license, no license text, a null field, or any other enum value.
 */
public String getLicenseUserField(UserField userField) {
	if (license == null) {
		return "";
	}
	LicenseText custData = license.getLicenseText();
	if (custData == null) {
		return "";
	}
	switch (userField) {
	case USER_NAME:
		return custData.getUserFullName() != null ? custData.getUserFullName() : "";
	case USER_MAIL:
		return custData.getUserEMail() != null ? custData.getUserEMail() : "";
	case USER_COMPANY:
		return custData.getUserCompany() != null ? custData.getUserCompany() : "";
	default:
		return "";
	}
}


/**
 * Resets dateChecked and currentType, then validates the trimmed text. It does not store the
 * result in the license field. A null argument throws at trim.
 */
public License parseLicense(String wrappedLicense) {

	dateChecked=false;
	currentType=BuildType.UNDEFINED;
	String content=wrappedLicense.trim();
	
	License lic =  new LicenseReader(content,3,LicenseReader.VALIDATION_KEY,getProduct()).validate();
	return lic;
}

/**
 * Does nothing when there is no license, or when auto-activation leaves activation required and
 * not completed. Otherwise it stores the new license, adopts its type if that differs, and
 * rewrites the backup file.
 */
public void autoActivateLicense(){
	
	License old_lic = this.getLicense();
	if ( old_lic == null ){
		return;
	}
	License new_lic = LicenseValidator.autoActivate(old_lic);
	if ( new_lic.isActivationCompleted() || !new_lic.isActivationRequired()){

		this.setLicense(new_lic);
	
		BuildType new_type = LicenseReader.getBuildType(new_lic);
		
		if (new_type != this.getCurrentType()){
			Log.logger.error(STRINGS[4]+this.getCurrentType().getTypeName()+STRINGS[45]+new_type.getTypeName()+"" );	
			Log.logger.error(STRINGS[32]+new_type.getTypeName());
			this.setCurrentType(new_type);
		}		
		this.setLicenseType(this.getCurrentType());
		
		// The fixed text is written unless activation completed, in which case the license string
		// is written.
		String licString = STRINGS[1];
	    if ( new_lic.isActivationCompleted()){
	    	// license already refers to new_lic, because setLicense ran above.
	    	licString=license.getLicenseString();
	    }
		
		this.writeLicenseFile(this.getBackupFile(), this.getCurrentType().getTypeName(),licString);
		LicenseReader.applyLicense(license,licenseReaderFlag);
		
	    return;
	}
}

}
