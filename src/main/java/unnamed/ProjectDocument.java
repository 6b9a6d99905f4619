/*
 * Models a project kept in a folder, built on BaseDocument. It reads a per-project state file into
 * a DocumentState, copies that state's fields into the document, and writes it back through
 * DocumentState.export under a PackageKind file name. Licence data from activate or
 * applySurveyData, or survey data from applySurveyInfo, sets the ready and read-only flags and the
 * author, company and notes; applySurveyData also sets the title and primary file. The
 * encrypted-file check then decides whether input streams are decrypted. Most project-level
 * getters call ensureProjectState first, which loads the state lazily from projectPath;
 * decodedStrings, filled once at class load, supplies message and key texts by index.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ProjectDocument extends BaseDocument
{
	/**
	 * Runs once at class load and fills the 34-slot decodedStrings table, which every later index
	 * lookup reads; DEFAULT_NAME and DEFAULT_DIR are taken from it, so they can only be set at the
	 * end.
	 */
	static
	{
		String[] strings = new String[34];
		int count = 0;
		// Two packed blocks; every chunk is preceded by its length, the first one is given below
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 17;
		int seed = 112;
		int pos = -1;
		boolean secondBlock = false;
		// Pre-filling with empty strings keeps every slot that no chunk reaches non-null.
		java.util.Arrays.fill(strings, "");
		while (packedLength > 0)
		{
			// A chunk starts just past the length character that precedes it, so pos steps over
			// that character first.
			++pos;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; ++index)
			{
				int mask;
				// The value XORed into each character cycles through seven masks by its position
				// in the chunk, each combined with the current block's seed.
				switch (index % 7)
				{
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 110;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
			}
			// Chunks fill the table in order across both blocks, so an entry's index is its
			// chunk's position in that sequence.
			strings[count++] = new String(chars).intern();
			// The character right after a chunk gives the next chunk's length; once no characters
			// remain, the current block is finished.
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			// Finishing the second block ends decoding, while finishing the first switches to the
			// second with its own first length and seed.
			if (secondBlock)
			{
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 39;
			seed = 13;
			pos = -1;
		}
		decodedStrings = strings;
		DEFAULT_NAME = strings[33];
		DEFAULT_DIR = Paths.get(strings[19]);
	}

	public void setReady(boolean p)
	{
		ready = p;
	}

	private void setReadOnly(boolean p)
	{
		readOnly = p;
	}

	private void setAuthor(String p)
	{
		author = p;
	}

	private void setCompany(String p)
	{
		company = p;
	}

	public void setNotes(String p)
	{
		notes = p;
	}

	public void setTitle(String p)
	{
		title = p;
	}

	/**
	 * A document with an encrypted file counts as ready even when no licence data has set the
	 * flag.
	 */
	public boolean isReady()
	{
		return ready || isEncrypted();
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public String getAuthor()
	{
		return author;
	}

	public String getCompany()
	{
		return company;
	}

	public String getNotes()
	{
		return notes;
	}

	public String getTitle()
	{
		return title;
	}

	public Date getModified()
	{
		return modified;
	}

	public void setModified(Date when)
	{
		modified = when;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String value)
	{
		location = value;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String value)
	{
		owner = value;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String value)
	{
		version = value;
	}

	public File getPrimaryFile()
	{
		return primaryFile;
	}

	public void setPrimaryFile(File value)
	{
		primaryFile = value;
	}

	public File getSecondaryFile()
	{
		return secondaryFile;
	}

	public void setSecondaryFile(File value)
	{
		secondaryFile = value;
	}

	private Date modified = null;
	private String unusedText = "";
	private String location = "";
	private String owner = "";
	private String version = null;
	/**
	 * Licence data from activate or applySurveyData; applySurveyInfo sets it back to null, and
	 * computeAvailable warns when an encrypted file exists while it is null.
	 */
	private LicenseManager2 surveyData = null;
	private SurveyInfo surveyInfo = null;
	private File primaryFile = null;
	private File secondaryFile = null;

	/**
	 * Set to true by applySurveyInfo and by applySurveyData with non-null data.
	 */
	protected boolean ready = false;
	protected boolean readOnly = false;
	protected String title = null;
	protected String author = null;
	protected String company = null;
	protected String notes = null;
	/**
	 * Parts read from the registry folder in prepare; bindPart searches them by path, and they
	 * stay null until prepare runs.
	 */
	protected List<DocumentPart> parts = null;


	public boolean isManaged()
	{
		return ProjectRules.check(this);
	}

	public ProjectDocument(Path path)
	{
		this("", path);
	}

	public ProjectDocument(String kind, Path path)
	{
		super(kind, path, false);
	}

	public ProjectDocument(String kind, Path path, boolean ready)
	{
		super(kind, path, ready);
	}

	/**
	 * Builds a document with no path and kind loc, then parses the header from readHeader into
	 * fields. Field 1 gives the root and field 2 the source id. Field 3 packs several values:
	 * chars 4 to 9 become the date and the rest becomes extra.
	 */
	public ProjectDocument(String loc)
	{
		this((Path) null);
		try
		{
			// Leaves no state loaded, so the first ensureProjectState call loads it.
			projectState = null;
			setKind(loc);
			String header = readHeader();
			if (!header.contains(""))
			{
				Log.logger.error(decodedStrings[6] + header + "");
			}
			else if (!header.equals(""))
			{
				setRoot(header);
				String[] gp = header.split(Pattern.quote(""));
				if (gp.length > 0)
				{
					setFormatName(gp[0]);
					if (!getFormatName().equals(""))
					{
						return;
					}
					setRoot(gp[1]);
					setSourceId(gp[2]);
					String date = gp[3];
					// Example: a field "ABCD123456XY" gives format "ABCD", date "123456" and extra
					// "XY"; a field of length 10 gives an empty extra.
					String format = date.length() > 3 ? date.substring(0, 4) : date;
					String subject = date.length() > 9 ? date.substring(4, 10) : "";
					String extra = date.length() > 10 ? date.substring(10, date.length()) : "";
					setDate(subject);
					setExtra((Object) extra);
					return;
				}
				Log.logger.error(decodedStrings[11] + header + "");
			}
		}
		catch (Exception ignore)
		{
			// Any failure, including a header with too few fields, is only logged with the header,
			// and the object is still constructed.
			Log.logger.error(decodedStrings[11] + readHeader() + "");
		}
	}

	/**
	 * Computes the answer once and caches it in available; nothing in this class clears the cache,
	 * so later file changes are not seen.
	 */
	@Override
	public boolean isEncrypted()
	{
		if (available == null)
		{
			available = computeAvailable();
		}
		return available;
	}

	private Boolean available = null;

	/**
	 * An existing encrypted file wins even if the plain file also exists. Otherwise the answer is
	 * false, with a warning when the plain file is missing as well.
	 */
	@NonNull
	private Boolean computeAvailable()
	{
		File age = ResourceResolver.getEncryptedFile(this);
		File discount = ResourceResolver.getPlainFile(this, false);
		if (age.exists())
		{
			if (surveyData == null)
			{
				Log.logger.warn(decodedStrings[22] + age.toString() + decodedStrings[15]);
			}
			return true;
		}
		if (discount.exists())
		{
			return false;
		}
		Log.logger.warn(decodedStrings[29] + discount.toString() + decodedStrings[10]);
		return false;
	}

	/**
	 * The decryption key is getDocumentTitle, so title and notes must already hold the licence
	 * values when a stream is opened.
	 */
	@Override
	public InputStream wrapStream(InputStream inp) throws IOFailure
	{
		if (isEncrypted())
		{
			String title = getDocumentTitle();
			return StreamCipher.decrypt(title, inp);
		}
		return inp;
	}

	/**
	 * Combines the class name, a fixed separator entry and the path, so documents of the same
	 * class with equal paths hash alike, as equals requires.
	 */
	@Override
	public int hashCode()
	{
		String s = this.getClass().getCanonicalName() + decodedStrings[21] + getPath();
		return s.hashCode();
	}

	/**
	 * Equality needs a non-blank kind on this side that matches the other's getKind(false), and
	 * equal paths. Two distinct documents with blank kinds are never equal.
	 */
	@Override
	public boolean equals(Object aThat)
	{
		if (aThat == this)
		{
			return true;
		}
		if (aThat instanceof ProjectDocument)
		{
			String thisKind = this.kind;
			ProjectDocument theFormat = (ProjectDocument) aThat;
			if (Checks.isBlank(thisKind) || thisKind.equals(theFormat.getKind(false)) == false)
				return false;
			Path thatPath = theFormat.getPath();
			Path thisPath = this.getPath();
			return thisPath.equals(thatPath);
		}
		return false;
	}

	/**
	 * Returns the state as it is, without loading it.
	 */
	DocumentState getProjectState()
	{
		return projectState;
	}

	/**
	 * Loads the state from projectPath only on the first call and turns off the updater on every
	 * call. The result is still null when projectPath is missing.
	 */
	public DocumentState ensureProjectState()
	{
		if (projectState == null)
		{
			loadProject(projectPath);
		}
		getUpdater().setActive(false);
		return projectState;
	}

	@Override
	public void load(boolean refresh, boolean allParts, boolean forceAll, @Nullable BackgroundTask handle,
			int mode)
	{
		// Loads the state first, so the fields copied from it are in place before the base class
		// loads.
		ensureProjectState();
		super.load(refresh, allParts, forceAll, handle, mode);
	}

	/**
	 * Returns false only for a missing proj. Each call otherwise replaces the state with a fresh
	 * one and copies in its fields. When the file fails fileCheck, it is rewritten to projectPath,
	 * not proj: as SITE_MYP when portable, else as MYP.
	 */
	public boolean loadProject(Path proj)
	{
		if (Checks.isMissing(proj))
		{
			return false;
		}
		projectState = new DocumentState(proj.toFile(), true, isPortable());
		if (hasProjectFile())
		{
			readProjectState(false);
			File file = getProjectFile();
			if (ReportWriter.fileCheck.isValid(file) == false)
			{
				Log.logger.info(decodedStrings[32] + file);
				if (isPortable())
				{
					saveToPath(projectPath, PackageKind.SITE_MYP);
				}
				else
				{
					saveToPath(projectPath, PackageKind.MYP);
				}
			}
		}
		return true;
	}

	/**
	 * Returns false for an absent file, or for an existing file whose path PathConstants rejects.
	 * A valid file, or one that does not exist yet, gives true.
	 */
	private boolean cleanFile(File f)
	{
		if (Checks.isAbsent(f))
		{
			return false;
		}
		if (ReportWriter.fileCheck.isValid(f))
		{
			return true;
		}
		Log.logger.info(decodedStrings[31] + f);
		if (f.exists() && !PathConstants.isValidPath(f))
		{
			Log.logger.warn(decodedStrings[13] + f);
			return false;
		}
		return true;
	}

	/**
	 * Null while no state is loaded.
	 */
	public File getProjectFile()
	{
		return projectState == null ? null : projectState.getFile();
	}

	public boolean hasProjectFile()
	{
		return getProjectFile() != null;
	}

	/**
	 * For each entry whose key and value are both Strings, replaces the key's text in key with the
	 * value: custom properties first, then settings. The result then goes to the base expand. The
	 * steps run one after another, so a value inserted by an earlier entry can be replaced again
	 * by a later one.
	 */
	@Override
	public String expand(String key)
	{
		if (projectState != null)
		{
			Iterator<Map.Entry<Object, Object>> entries = projectState.getCustomProperties().entrySet().iterator();
			while (entries.hasNext())
			{
				Map.Entry<Object, Object> setting = entries.next();
				Object name = setting.getKey();
				Object val = setting.getValue();
				if (name instanceof String && val instanceof String)
				{
					String k = (String) name;
					key = key.replace("" + k + "", (String) val);
				}
			}
			entries = projectState.getSettings().entrySet().iterator();
			while (entries.hasNext())
			{
				Map.Entry<Object, Object> setting = entries.next();
				Object name = setting.getKey();
				Object val = setting.getValue();
				if (name instanceof String && val instanceof String)
				{
					String k = (String) name;
					key = key.replace("" + k + "", (String) val);
				}
			}
		}
		return super.expand(key);
	}

	/**
	 * Two table keys are handled here: one returns the display title, the other the secret
	 * encrypted with a fixed table entry. All other keys go to the base class.
	 */
	@Override
	public String lookup(String key)
	{
		String result = null;
		if (key.equals(decodedStrings[23]))
		{
			result = getDisplayTitle();
		}
		else if (key.equals(decodedStrings[4]))
		{
			result = CryptoUtil.encrypt(getSecret(), decodedStrings[20]);
		}
		else
		{
			result = super.lookup(key);
		}
		return result;
	}

	/**
	 * Two keys store user data and two others go to applyText; any other key is passed to the base
	 * class.
	 */
	@Override
	public void set(String key, String value)
	{
		if (key.equals(decodedStrings[0]))
		{
			setUserData(value);
		}
		else if (key.equals(decodedStrings[5]))
		{
			setUserData(value);
		}
		else if (key.equals(decodedStrings[30]))
		{
			applyText(value);
		}
		else if (key.equals(decodedStrings[18]))
		{
			applyText(value);
		}
		else
		{
			super.set(key, value);
		}
	}

	/**
	 * False when the document has no path.
	 */
	public boolean pathExists()
	{
		Path path = getPath();
		if (!Checks.isMissing(path))
		{
			File file = path.toFile();
			return file.exists();
		}
		return false;
	}

	/**
	 * Copies the loaded state into the document; it does nothing when no state or no existing file
	 * is present. With backup set, the state is saved and backed up first. Fields go to setters by
	 * the pairing shown, not by name: comment goes to detail, subject to comment, tag to subject.
	 */
	private void readProjectState(boolean backup)
	{
		if (projectState == null)
		{
			return;
		}
		File file = projectState.getFile();
		if (file == null || !file.exists())
		{
			return;
		}
		if (backup)
		{
			projectState.save();
			projectState.backup();
		}
		// The source key is read before the other setters run and applied last, so the stored
		// value is the final one set.
		String saveName = projectState.getSourceKey();
		setRoot(projectState.getSourceName());
		setSourceId(projectState.getSourceType());
		setFormat(projectState.getFormat());
		setRevision(projectState.getRevision());
		setDetail((Object) projectState.getComment());
		setComment(projectState.getSubject());
		setSubject(projectState.getTag());
		setVersion(projectState.getVersionText());
		setLocation(projectState.getLocationText());
		setDate(projectState.getDateText());
		// when portable, any previous assignment is kept
		if (!isPortable())
			setPrimaryPath(projectState.getPrimaryPath());
		setSecondaryPath(projectState.getSecondaryPath());
		setExtra((Object) projectState.getUserData());
		setMaterial(projectState.getMaterialText());
		setColor(projectState.getNoteText());
		setBrand(projectState.getCustomText());
		setCategory(projectState.getCategory());
		setGroup(projectState.getGroup());
		setLabel(projectState.getLabel());
		setArea(projectState.getAreaText());
		setStyle(projectState.getStyle());
		setFeature(projectState.getFeature());
		setExtraInfo(projectState.getExtraText());
		// The survey text is turned into the primary file through CryptoUtil.toFile.
		setPrimaryFile(CryptoUtil.toFile((Object) projectState.getSurveyText()));
		setUserData(projectState.getStatus());
		setReady(projectState.getDetailText());
		setFlag(projectState.getFlag());
		setSourceKey(saveName);
	}

	@Override
	public EditState getEditState()
	{
		// Application.lookup falls back to false, so without an application the state is
		// READ_ONLY; editable gives ENABLED.
		boolean readonly = Application.lookup(Application::isEditable, false);
		return readonly ? EditState.ENABLED : EditState.READ_ONLY;
	}

	/**
	 * When hasSurvey is false, a source key built for MY_SURVEY is set before export. The
	 * directory is cleaned only after a successful export.
	 */
	public boolean saveToPath(Path projectPath, PackageKind kind)
	{
		File dest = projectPath.resolve(kind.getFileName()).toFile();
		DocumentState ps = new DocumentState(dest, false, isPortable());
		if (!hasSurvey())
		{
			String surveyLabel = buildSurveyName(SurveyKind.MY_SURVEY);
			Log.logger.info(decodedStrings[26] + surveyLabel);
			setSourceKey(surveyLabel);
		}
		if (!ps.export(this, dest, kind))
		{
			return false;
		}
		cleanupDirectory(projectPath);
		return true;
	}

	/**
	 * A portable project is cleaned through Context; otherwise only the cleanup file in the folder
	 * is checked.
	 */
	private void cleanupDirectory(Path projectPath)
	{
		if (isPortable())
		{
			Context.cleanupPortable();
			return;
		}
		cleanFile(projectPath.resolve(Context.getCleanupFileName()).toFile());
	}

	/**
	 * Runs only when the base step succeeds: reports progress, sets the source key to
	 * getKind(true), marks the document READ_ONLY and saves. The outcome of the save does not
	 * change the true result.
	 */
	@Override
	public boolean makeReadOnly(@NonNull BackgroundTask handle)
	{
		if (!super.makeReadOnly(handle))
		{
			return false;
		}
		String name = getKind(true);
		handle.getMonitor().report(decodedStrings[14] + name);
		setSourceKey(name);
		setEditState(EditState.READ_ONLY);
		saveLocal();
		return true;
	}

	/**
	 * Always writes MYP to projectPath, even for a portable project.
	 */
	@Override
	public boolean saveLocal()
	{
		return saveToPath(projectPath, PackageKind.MYP);
	}

	/**
	 * Serves as the decryption key. With debug on and no notes, a fixed table entry is used;
	 * otherwise notes followed by the title. Example: notes "N" and title null give "N".
	 */
	public String getDocumentTitle()
	{
		return DebugFlags.isEnabled() && getNotes() == null ? decodedStrings[17]
				: (getNotes() + (getTitle() != null ? getTitle() : ""));
	}

	public SurveyInfo getSurveyInfo()
	{
		return surveyInfo;
	}

	/**
	 * info must be non-null. This clears surveyData, so getActivationCode returns null afterwards,
	 * and it leaves the title and primary file unchanged.
	 */
	public void applySurveyInfo(SurveyInfo info)
	{
		surveyInfo = info;
		this.setReady(true);
		setSecondaryFile(info.getSecondaryFile());
		this.surveyData = null;
		this.setReadOnly(info.isReadOnly());
		setAuthor(info.getAuthor());
		setCompany(info.getCompany());
		setNotes(info.getNotes());
		setFlag(true);
	}

	/**
	 * Only a Context is handled: an unactivated licence throws LockException, while an activated
	 * one applies its data. Other services return false.
	 */
	@Override
	public boolean activate(LocationService context) throws LockException
	{
		if (context instanceof Context)
		{
			LicenseChecker lm = new LicenseChecker(null, context, this);
			if (!lm.isActivated())
			{
				throw new LockException(this);
			}
			applySurveyData(lm.getLicenseInfo());
			return true;
		}
		return false;
	}

	public LicenseManager2 getSurveyData()
	{
		return surveyData;
	}

	/**
	 * A null value only records null and leaves the fields set earlier in place.
	 */
	public void applySurveyData(LicenseManager2 data)
	{
		this.surveyData = data;
		if (data != null)
		{
			this.setReady(true);
			setPrimaryFile(data.getLicenseFile());
			setReadOnly(data.isForced());
			setTitle(data.getCustomData1());
			setAuthor(data.getCustomData3());
			setCompany(data.getCustomData4());
			setNotes(data.getCustomData5());
		}
	}

	private DocumentState projectState;
	public static final Path DEFAULT_DIR;
	public static final String DEFAULT_NAME;

	/**
	 * An existing path that is not a directory is replaced by its parent, so passing a project
	 * file opens its folder. Read-only locations get a ReadOnlyProject; with update set, the state
	 * is loaded at once.
	 */
	public static ProjectDocument open(Path location, boolean update)
	{
		File f = location.toFile();
		boolean exists = false;
		if ((!f.isDirectory()) && (exists = f.exists()))
		{
			location = location.getParent();
		}
		if (ReadOnlyProject.isReadOnlyPath(location))
		{
			return new ReadOnlyProject(location);
		}
		else
		{
			ProjectDocument frTypes = new ProjectDocument(location);
			if (update)
			{
				frTypes.ensureProjectState();
			}
			return frTypes;
		}
	}

	public void setUpdating(boolean p)
	{
		updating = p;
	}

	/**
	 * True when the kind is non-blank and differs from table entry 28.
	 */
	public final boolean hasSurvey()
	{
		return Checks.isBlank(kind) == false && decodedStrings[28].equals(kind) == false;
	}

	/**
	 * Builds partList from tracked items, then loads parts from a table-named subfolder of the
	 * root's directory, before base preparation. root is used here without a null check.
	 */
	@Override
	void prepare(@Nullable BackgroundTask handle, int mode)
	{
		this.partList = loadParts();
		String subfolder = decodedStrings[16];
		Path loc = Paths.get(root.getDirectory(), subfolder);
		PartRegistry partReg = getPartRegistry();
		File globs = loc.toFile();
		this.parts = partReg.load(globs);
		super.prepare(handle, mode);
	}

	/**
	 * Null when no items are tracked or root is null. Each item's registry part gets a fixed label
	 * plus metadata holding the source name and, under entry 27, the item itself, which bindPart
	 * reads back.
	 */
	private List<DocumentPart> loadParts()
	{
		List<TrackedItem> items = DocumentIndex.getCurrent().find(this, true, true);
		if (Checks.isMissing(items) || root == null)
		{
			return null;
		}
		PartRegistry partReg = getPartRegistry();
		List<DocumentPart> neu = new ArrayList<>();
		for (TrackedItem item : items)
		{
			DocumentPart part = partReg.get(item.getFile());
			part.label = decodedStrings[7];
			ModelSource source = ItemFactory.create(item);
			Metadata metaData = part.metadata;
			metaData.put(decodedStrings[1], source.getName());
			metaData.put(decodedStrings[27], item);
			neu.add(part);
		}
		return neu;
	}

	/**
	 * Deliberately does nothing for this document type.
	 */
	@Override
	protected void attachPart(DocumentPart part, Document2 docs)
	{
	}

	/**
	 * The tracked item comes from the document's metadata, or else from the part's entry 27; with
	 * neither, nothing is bound.
	 */
	@Override
	protected void bindPart(DocumentPart part, Document2 doc)
	{
		if (doc == null)
		{
			return;
		}
		Metadata docMeta = doc.getMetadata();
		Object found = docMeta.get(decodedStrings[12]);
		if (!(found instanceof TrackedItem))
		{
			found = part.get(decodedStrings[27]);
		}
		if (found instanceof TrackedItem item)
		{
			docMeta.put(decodedStrings[27], item);
			String f = item.getFile().toString();
			docMeta.put(decodedStrings[2], f);
			Date modified = item.getModified();
			doc.setUpdated(modified);

			Date checked = item.getLastChecked();
			doc.setTimestamp(checked, false);
			doc.setProperty(Constants.CHECK_TIME, checked.getTime(), false);
			doc.setProperty(Constants.SIZE, item.getSize(), false);
			doc.setProperty(Constants.SYNC_TIME, item.getLastChecked().getTime(), true);
			doc.notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, Scope.globally);

			// A document with exactly one child takes that child's revision; otherwise its own is
			// used.
			long revision = doc.getLastRevision();
			if (doc.getChildCount() == 1)
			{
				DocumentNode child = doc.getChild(0);
				revision = child.getLastRevision();
			}
			item.setRevision(revision);
			// The timestamp is copied back only when ChangeCheck reports a change, but the item is
			// marked up to date either way.
			if (ChangeCheck.isChanged(doc))
			{
				item.setTimestamp(doc.getTimestamp());
			}
			item.setState(ItemState.UP_TO_DATE);

			// The item's part takes the header of the first part in parts with the same path.
			DocumentPart memPart = item.getPart();
			if (memPart != null)
			{
				Path memPath = memPart.getPath();
				if (!Checks.isMissing(parts))
				{
					Iterator<DocumentPart> iterator = parts.iterator();
					while (iterator.hasNext())
					{
						DocumentPart disPart = iterator.next();
						Path storePath = disPart.getPath();
						if (memPath.equals(storePath))
						{
							memPart.updateFrom(disPart.getHeader(), true);
							break;
						}
					}
				}
			}

			Log.logger.debug(decodedStrings[25]);
			Log.logger.debug(decodedStrings[24]);
			// A progress tracker in the metadata is set to 100 and queued as a named entry on the
			// host executor, which must be a TaskQueue for the cast.
			ProgressTracker task = docMeta.get(decodedStrings[9]) instanceof ProgressTracker tracker ? tracker : null;
			if (task != null)
			{
				task.setProgress(100f);
				Host host = Application.getHost();
				TaskQueue queue = (TaskQueue) host.getExecutor();
				TaskEntry taskPackage = new TaskEntry(queue);
				taskPackage.setName(decodedStrings[3]);
				queue.add(task, taskPackage);
				queue.start(taskPackage);
			}
		}
	}

	/**
	 * After the base refresh, refreshes the part of each tracked item that has one.
	 */
	@Override
	public void refreshParts()
	{
		super.refreshParts();
		List<TrackedItem> items = DocumentIndex.getCurrent().find(this, false, true);
		if (Checks.isMissing(items) == false)
		{
			for (TrackedItem tracker : items)
			{
				DocumentPart docPart = tracker.getPart();
				if (docPart != null)
				{
					docPart.refresh();
				}
			}
		}
	}

	@Override
	public void prepareParts()
	{
		super.prepareParts();
		collectParts();
	}

	/**
	 * Saves, into a table-named subfolder of the root's directory, each tracked part that has a
	 * document, using the configured icon label; with no items, nothing is saved.
	 */
	private void collectParts()
	{
		String iconLbl = FeatureConfig.getIconLabel();
		String dir = root.getDirectory();
		String subfolder = decodedStrings[8];
		Path loc = Paths.get(dir, subfolder);
		File out = loc.toFile();
		String store = out.getAbsolutePath();
		List<TrackedItem> items = DocumentIndex.getCurrent().find(this, false, true);
		if (Checks.isMissing(items) == false)
		{
			List<DocumentPart> trgt = new ArrayList<>();
			for (TrackedItem tracker : items)
			{
				DocumentPart docPart = tracker.getPart();
				if (docPart != null && docPart.getDocument() != null)
				{
					trgt.add(docPart);
				}
			}
			PartRegistry.saveAll(trgt, store, iconLbl);
		}
	}

	@Override
	public boolean exportMyp()
	{
		// Writes to getPath() rather than projectPath.
		return saveWithPackage(PackageKind.MYP, getPath());
	}

	/**
	 * Unlike saveToPath, sets the secured launch file and neither sets a source key nor cleans the
	 * directory.
	 */
	public boolean saveWithPackage(PackageKind type, Path save)
	{
		File dest = save.resolve(type.getFileName()).toFile();
		DocumentState ps = new DocumentState(dest, false, isPortable());
		ps.setLaunchFile(LaunchFile.SECUREDLAUNCHFILE.getName());
		if (!ps.export(this, dest, type))
		{
			return false;
		}
		return true;
	}

	/**
	 * Does not load the state; returns a new empty map when none is loaded.
	 */
	@NonNull
	public Map<String, String> getConfigMap()
	{
		if (getProjectState() != null)
		{
			return getProjectState().getSettings().toMap();
		}
		return new HashMap<>();
	}

	/** The project's id, kept in its state file; null where the document has no project folder. */
	public String getProjectId()
	{
		DocumentState state = ensureProjectState();
		return state == null ? null : state.getProjectId();
	}

	/** The project's access rules: its id, and the registries its custom property "registries" names (";"-separated). */
	public Translator getTranslator()
	{
		DocumentState state = ensureProjectState();
		if (state == null)
		{
			return null;
		}
		// Segments are trimmed and blank ones dropped: " a; ;b" gives [a, b].
		String registries = state.getCustomProperties().getProperty("registries", "");
		List<String> allowed = new ArrayList<>();
		for (String registry : registries.split(";"))
		{
			if (!registry.isBlank())
			{
				allowed.add(registry.trim());
			}
		}
		return new Translator(List.of(state.getProjectId()), allowed);
	}

	/** Whether the licence holds the project read only. */
	public boolean isLocked()
	{
		// The same flag is set from the licence's forced value or from SurveyInfo.
		return isReadOnly();
	}

	/** Takes settings (those of the project's registry entry) into the project's settings. */
	public void applySettings(Map<String, String> settings)
	{
		DocumentState state = ensureProjectState();
		if (state != null)
		{
			// Keys already present are overwritten; nothing happens when no state can be loaded.
			state.getSettings().putAll(settings);
		}
	}

	/** The activation code of the project's licence: as stored (wrapped), or its bare text; null where unlicensed. */
	public String getActivationCode(boolean wrapped)
	{
		if (surveyData == null || surveyData.getLicenseContent() == null)
		{
			return null;
		}
		String content = surveyData.getLicenseContent();
		return wrapped ? content : LicenseManager2.extractLicenseText(content);
	}

	/** The key the project is known under: its name. */
	public String getKey()
	{
		return getName();
	}

	/** The project's name, kept in its settings; its folder's name where none is kept. */
	@Override
	public String getName()
	{
		// Example: no "name" setting and projectPath ending in "Alpha" gives "Alpha"; no setting
		// and no folder gives "".
		String name = getConfigMap().get("name");
		if (Checks.isBlank(name) && projectPath != null && projectPath.getFileName() != null)
		{
			return projectPath.getFileName().toString();
		}
		return name == null ? "" : name;
	}

	/** What the project is about, kept in its settings; "" where none is kept. */
	@Override
	public String getDescription()
	{
		return getConfigMap().getOrDefault("description", "");
	}

	/** The name of the project's file: its state file's. */
	public String getFileName()
	{
		// Falls back to the MYP file name when no state file is known.
		return hasProjectFile() ? getProjectFile().getName() : PackageKind.MYP.getFileName();
	}

	/** The day the project's folder was made; "" where it has none. */
	public String getStartDate()
	{
		try
		{
			// Any failure, such as a null projectPath or unreadable attributes, gives "". The
			// creation time is converted to a date in the system time zone.
			return java.time.LocalDate.ofInstant(java.nio.file.Files.readAttributes(projectPath,
					java.nio.file.attribute.BasicFileAttributes.class).creationTime().toInstant(), java.time.ZoneId.systemDefault()).toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** The day the project's file was last written; "" where it has none. */
	public String getEndDate()
	{
		File file = getProjectFile();
		// The last-modified milliseconds are converted to a date in the system time zone.
		return file == null || !file.exists() ? "" : java.time.LocalDate.ofInstant(java.time.Instant.ofEpochMilli(file.lastModified()),
				java.time.ZoneId.systemDefault()).toString();
	}

	/** The number of the project's scenes. */
	public int getCount()
	{
		return getEntries().size();
	}

	/** The project's description, followed by its notes where full. */
	public String getSummary(boolean full)
	{
		// Example: description "D", notes "N" and full set give "D N".
		return full && !Checks.isBlank(notes) ? getDescription() + " " + notes : getDescription();
	}

	/** The project's state file. */
	public File getState()
	{
		return getProjectFile();
	}

	/**
	 * Filled by the static initializer; methods throughout read its entries by fixed index.
	 */
	private static final String decodedStrings[];
}
