package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Registre sauvegardé sous format XML
 * 
 * @see Registry2
 */
public final class FileRegistry2 implements Registry2 {
	private UUID uuid;
	private String baseName;							// Nom de base du registre (avant normalisation)
	private String title;								// Nom du registre (normalisé)
	private String category;							// Category du registre
	private String author;								// Nom d'auteur
	private String subject;								// Subject du registre
	private String reference;							// Référence du registre
	private Map<String, Option> entries;				// Entrées du registre
	private boolean modified;							// Le registre a-t-il été modifié ?
	private boolean locked;								// Le registre est-il verrouillé ?
	private boolean readOnly;
	private boolean archived;
	private BuildType format;
	public static final FileFilter2 fileFilter;			// Filtre de fichiers
	private static final Comparator<Option> reverseOrder;// Ordre de classement des entrées
	
    /**
     * Définit si le registre a été archivé.
     *
     * @param archived true si le registre est archivé
     */
	public void setArchived(boolean archived) { this.archived = archived; }
    /**
     * Récupère si le registre a été archivé.
     *
     * @return true si le registre est archivé
     */
	public boolean getArchived() { return this.archived; }
    /**
     * Définit si le registre est en lecture seule.
     *
     * @param readOnly
     */
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; };
    /**
     * Récupère si le registre est en lecture seule ou non.
     *
     * @return true si le registre est en lecture seule
     */
	public boolean getReadOnly() { return this.readOnly; };
	/**
     * Récupère le nom de base du registre.
     *
     * @return nom de base
     */
	public String getBaseName() { return baseName; }
    /**
     * Définit le nom de base du registre.
     *
     * @param name le nom de base du registre
     */
	public void setBaseName(String name) { this.baseName = name; }
    /**
     * Récupère le nom du registre.
     *
     * @return nom du registre
     */
	public String getTitle() { return title; }
    /**
     * Définit le nom du registre, après normalisation.
     *
     * @param title
     */
	public void setTitle(String title) { 
		this.title = Context.normalizeName(title); 
	}
    /**
     * Récupère la catégorie du registre.
     *
     * @return catégorie
     */
	public String getCategory() { return category; }
    /**
     * Définit la catégorie du registre.
     *
     * @param category la nouvelle catégorie
     */
	public void setCategory(String category) { this.category = category; }
    /**
     * Récupère l'identificateur de l'auteur du registre.
     *
     * @return identifiant de l'auteur
     */
	public String getAuthor() { return author; }
    /**
     * Définit l'identificateur de l'auteur du registre.
     *
     * @param name identifiant de l'auteur
     */
	public void setAuthor(String name) { this.author = name; }
    /**
     * Récupère le sujet du registre.
     *
     * @return le sujet du registre
     */
	public String getSubject() { return subject; }
    /**
     * Définit le sujet du registre.
     *
     * @param s
     */
	public void setSubject(String s) { this.subject = s; }
    /**
     * Récupère une référence d'indexation du registre.
     *
     * @return référence d'indexation
     */
	public String getReference() { return reference; }
    /**
     * Définit une référence d'indexation du registre.
     *
     * @param reference
     */
	public void setReference(String reference) { this.reference = reference; }
    /**
     * Vérifie si le registre est verrouillé ou non.
     *
     * @return true si le registre est verrouillé
     */
	public boolean getLocked() { return locked; }
    /**
     * Définit si le registre est verrouillé.
     *
     * @param locked
     */
	public void setLocked(boolean locked) { this.locked = locked; }
	public BuildType getFormat() { return format; }
    /**
     * Définit le format du fichier de registre.
     *
     * @param id
     */
	public void setFormat(BuildType id) { this.format = id; }

    /**
     * Vérifie si le registre a été modifié.
     *
     * @return true si le registre a été modifié
     */
	public boolean getModified() { return modified; }
	public void setModified(boolean modified) { this.modified = modified; }
	public UUID getUuid() { return uuid; }
	public void setUuid(UUID id) { this.uuid = id; }

    /**
     * Récupère le nom du fichier XML du registre.
     *
     * @return nom du fichier XML
     */
	public String getFileName(Project2 project) { return buildFileName(baseName, project); }
	
	/**
	 * Construit le nom de fichier d'un registre à partir de son nom
	 * normalisé et du projet.
	 *
	 * @param name nom de base du registre
	 * @param project
	 * @return nom de fichier
	 */
	public static String buildFileName(String name, Project2 project) { 
		return new StringBuilder().append(Context.normalizeName(name)).append("").append(project.getDisplayName(true)).append(strings[48]).toString(); 
	}

	/**
	 * Chemin (relatif) du fichier de registre d'un document.
	 *
	 * @param document
	 * @return chemin du fichier
	 */
	public Path pathOf(ProjectDocument document) { return Path.of(getFileName(document)); }

	/**
	 * Vérifie si un fichier existe dans le répertoire spécifié.
	 *
	 * @param dir répertoire où effectuer la recherche
	 * @param name nom du registre
	 * @param project
	 * @return true si le fichier existe
	 */
	public static boolean fileExists(Path dir, String name, Project2 project) {
		return dir.resolve(buildFileName(name, project)).toFile().exists();
	}

	/**
	 * Recherche une entrée dans le registre.
	 *
	 * @param name nom de l'entrée à rechercher
	 * @param document 
	 * @return entrée trouvée, null si non trouvée
	 */
	public Option findEntry(String name, ProjectDocument document) {
		// Compliqué, l'entrée peut être indexée sous son simple nom ou avec son extension, avec ou sans casse
		String uname = name.toUpperCase();
		if (document != null) {
			uname = new StringBuilder().append(name).append("").append(document.getDisplayName(true)).toString().toUpperCase();
		}
		Option entry = entries.get(name);
		return entries.getOrDefault(uname, entry);
	}

	/**
	 * Recherche une entrée dans le registre et la crée si elle n'est pas trouvée.
	 *
	 * @param context
	 * @param document
	 * @return option récupérée ou créée
	 */
	public Option getOrCreateEntry(Context context, ProjectDocument document) {
		final Option option = findEntry(context.getName(), document);
		if (option == null) {
			final String name = context.getName();
			final Option entry = new Option(name, document);
			entry.setPrimary(context.getPrimary(document, true));
			entry.setSecondary(context.getSecondary(document));
			entry.setName(name);
			entry.setPath(context.getPath(document));
			putEntry(entry);
			return entry;
		}
		return option;	
	}

	/**
	 * Ajoute une entrée dans le registre.
	 * Cette méthode écrase le précédent élément de même clé.
	 *
	 * @param option nouvelle entrée
	 * @return l'entrée ajoutée
	 */
	public Option putEntry(Option option) {
		final Option entry = entries.put(option.getKey().toUpperCase(), option);
		return option;
	}

    /**
     * Charge tous les fichiers de registre du répertoire par défaut du contexte.
     *
     * @param context
     */
	public void loadProject(Context context) {
        loadDirectory(context.defaultDirectory(), false);
	}

    /**
     * Charge les fichiers XML du répertoire indiqué en paramètre.
     *
     * @param path répertoire à charger
     * @param saveSource
     */
	public void loadDirectory(Path path, boolean saveSource) {
		if (Checks.isNullOrEmpty(path)) {
			return;
		}
		List<File> files = Preferences.findFiles(path.toFile(), fileFilter, saveSource);
		files.forEach((var file) -> loadFile(file));
	}

    /**
     * Charge un fichier de registre unique.
     *
     * @param file ressource XML
     */
	public void loadFile(final File file)  {
		loadFileEntries(file, null);
	}

    /**
     * Charge un fichier de registre unique et associe les entrées résultantes au document spécifié.
     *
     * @param file ressource XML
     * @param document document parent des entrées
     */
	public void loadFileEntries(File file, ProjectDocument document)  {
		List<Option> entries = null;
		try {
			entries = Option.parseFile(file, null);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			Log.logger.debug(Log.getStackTrace(e));
		}
		if (!Checks.isNullOrEmpty(entries)) {
			setTitle(entries.get(0).getRegistryTitle());
		}
		if (entries == null) {
			return;
		}
		entries.forEach((Option entry) -> {
			entry.setDocument(document);
			putEntry(entry);
		});
	}

    /**
     * Créé le fichier XML du registre. Si selected est true toutes les entrées sont exportées,
     * sinon seule l'entrée nommée title est exportée.
     *
     * @param document 
     * @param selected
     * @param title
     * @param outDir
     */
	public void exportXml(ProjectDocument document, boolean selected, String title, Path outDir)  {

		try 
        {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			org.w3c.dom.Document xmlDocument = documentBuilder.newDocument();
			// Elément racine (listing)
			Element root = xmlDocument.createElement(strings[42]);
			xmlDocument.appendChild(root);
			root.setAttribute(strings[34], AppInfo.getVersion());
			root.setAttribute(strings[28], AppInfo.getName());

            if (selected) {
				// Export de toutes les entrées
				for (Option entry : sortedEntries()) {
					appendEntryElement(xmlDocument, root, entry, "");
				}
			} else {
				// Export de l'entrée demandée
				Option entry = findEntry(title, document);
				if (entry != null) {
					appendEntryElement(xmlDocument, root, entry, "");
				} else {
					if (Log.logger != null) {
						Log.logger.error(new StringBuilder(strings[9]).append(document.getDisplayName(true)).append(strings[30]).toString());
					} else {
						System.err.println(new StringBuilder(strings[18]).append(document.getDisplayName(true)).append(strings[49]).toString());
					}
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[46], strings[44]);
			transformer.setOutputProperty(strings[36], "");
			DOMSource source = new DOMSource(xmlDocument);
			File outFile = DocumentState.resolveFile(outDir, getFileName(document));
			StreamResult result = new StreamResult(outFile);
			transformer.transform(source, result);
		} catch (ParserConfigurationException pce) {
			Log.logger.debug(Log.getStackTrace(pce));
		} catch (TransformerException tfe) {
			Log.logger.debug(Log.getStackTrace(tfe));
		}
	}

    /**
     * Créé un élément texte dans le document XML et l'ajoute à l'élément parent.
     *
     * @param d document
     * @param parent élément parent
     * @param name nom de l'élément XML
     * @param text valeur de l'élément XML
     */
	private void appendTextElement(Document d, Element parent, String name, String text) {		
		Element textElement = d.createElement(name);		
		textElement.appendChild(d.createTextNode(text));
		parent.appendChild(textElement);		
	}

    /**
     * Créé un élément XML pour l'option dans le document, puis l'ajoute à l'élément parent.
     *
     * @param d document
     * @param parent élément parent l'option
     * @param option l'option a créer
     * @param directoryPath chemin des fichiers sources (si différent)
     */
	protected void appendEntryElement(Document d, Element parent, Option option, String directoryPath) {
		Element entry = d.createElement(strings[20]);		
		boolean active = AppContext.state.isActive();
		parent.appendChild(entry);
		entry.setAttribute(strings[26], option.getId());
		entry.setAttribute(strings[15], option.getName());
		appendTextElement(d, entry, strings[50], getTitle());
		appendTextElement(d, entry, strings[16], option.getValue());
		appendTextElement(d, entry, strings[12], option.getBuildType().toString());
		appendTextElement(d, entry, strings[8], String.valueOf(option.getOrder()));
		appendTextElement(d, entry, strings[2], option.getVersion().toString());
		appendTextElement(d, entry, strings[6], option.getLocation());
		if ((directoryPath != null) && !directoryPath.equals("")) {
			appendTextElement(d, entry, FileRegistry2.strings[39], directoryPath);
		} else {
			appendTextElement(d, entry, FileRegistry2.strings[39], Context.current().getSourcePath());
		}
		if (Console2.getConsole() != null) {
			AppContext.state.setActive(!active);
		}
	}

    /**
     * Retourne la liste des entrées du registre classées par clé.
     *
     * @return liste des entrées
     */
	public List<Option> sortedEntries() {
		List<Option> list = new ArrayList<>(entries.values()); 
		list.sort(reverseOrder);
		return list;
	}
	
	static {	
		// Déchiffrement de la table de chaînes
		String[] decoded = new String[52];
		int count = 0;
		int[] mask = { 48, 49, 87, 63, 78, 5, 109 };
		String data = "";
		int dataLength = data.length();
		int segmentLength = 7;
		int key = 12;
		int pos = -1;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = 17;
			key = 13;
			pos = -1;
			secondPart = true;
		}
		strings = decoded;
		reverseOrder = Comparator.comparing(Option::getSortKey).reversed();
		fileFilter = new GlobFilter(FileRegistry2.strings[32]);
	}

	private static final String[] strings;
	
	private static FileRegistry2[] createDefaultRegistries() {
		return new FileRegistry2[] {				
			new FileRegistry2(strings[38], strings[35], strings[47], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[40], strings[23], strings[19], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[21], strings[25], strings[4], "", "", true, BuildType.EDFAVANCEE),
			new FileRegistry2(strings[43], strings[10], strings[31], "", "", false, BuildType.EDFAVANCEE),		
			new FileRegistry2(strings[11], strings[1], strings[3], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[41], strings[37], strings[24], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[22], strings[5], strings[17], "", "", false, BuildType.EDFSTANDARD),			
			new FileRegistry2(strings[13], strings[27], strings[14], "", "", true, BuildType.EDFAVANCEE),
			new FileRegistry2(strings[33], strings[0], strings[45], "", "", false, BuildType.EDFAVANCEE),		
			new FileRegistry2(strings[7], strings[29], strings[51], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[41], strings[37], strings[24], "", "", false, BuildType.EDFSTANDARD),
			new FileRegistry2(strings[22], strings[5], strings[17], "", "", false, BuildType.EDFSTANDARD),			
			new FileRegistry2(strings[13], strings[27], strings[14], "", "", true, BuildType.EDFAVANCEE),
			new FileRegistry2(strings[33], strings[0], strings[45], "", "", false, BuildType.EDFAVANCEE),		
			new FileRegistry2(strings[7], strings[29], strings[51], "", "", false, BuildType.EDFSTANDARD)
		};		
	}

    /**
     * Constructeur pour le registre
     *
     * @param name le nom de base du registre
     * @param category le nom et la catégorie du registre
     */
	public FileRegistry2(String name, String category) {
		this(name, category, category, "", "", "", false, BuildType.UNDEFINED);
	}

    /**
     * Constructeur pour le registre, complété
     *
     * @param name le nom (et nom de base) du registre
     * @param category son Category
     * @param reference l'auteur du registre
     * @param format le sujet du registre
     * @param subject la référence du registre
     * @param locked le registre doit-il être verrouillé
     * @param build le format de fichier du registre
     */
	private FileRegistry2(String name, String category, String reference, String format, String subject, boolean locked, BuildType build) {
		this(name, name, category, reference, format, subject, locked, build);
	}

    /**
     * Constructeur pour le registre, complété
     *
     * @param baseName nom de base du registre
     * @param name le nom du registre
     * @param category catégorie du registre
     * @param reference auteur du registre
     * @param format sujet du registre
     * @param subject référence du registre
     * @param locked le registre doit-il être verrouillé
     * @param build format de fichier du registre
     */
	private FileRegistry2(String baseName, String name, String category, String reference, String format, String subject, boolean locked, BuildType build) {
		setTitle(name);
		setBaseName(baseName);
		setCategory(category);
		setAuthor(reference);
		setSubject(format);
		setReference(subject);
		setLocked(locked);
		setFormat(build);
		uuid = UUID.randomUUID();
		entries = new HashMap<>();
	}
}
