package unnamed;

import geom.Point2i;
import geom.Point3;
import geom.Transform;
import geom.Vec3;
import geom.Vector3;

import annotations.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.logging.log4j.util.Strings;
import org.jogamp.vecmath.Tuple2i;
import org.jogamp.vecmath.Vector3f;

public class MainController 
{
	private static final String gzKey, keyKey, transformKey, vertexKey;
	
	private final AppContext2 project;
	
	private final BaseDocument activeScene;
	
	private List<Report> sections;
	
	private List<Long> timestamps;
	
	private float progress;
	
	private Path outputPath;
	
	private Date startDate;
	
	private static final String[] strings;
	
	/* decodes the string table used by this class */
	static
	{
		String[] decoded = new String[28];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		int key = 18;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		
		while(!data.isEmpty())
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			
			do
			{
				int mask;
				
				switch(k % 7)
				{
					case 0:
						mask = 68;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 85;
						break;
				}
				
				chars[k] = (char)(chars[k] ^ (key ^ mask));
				k++;
			}
			while(k < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if((pos += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			
			if(lastPart)
				break;
			
			data = "";
			dataLength = "".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 61;
			lastPart = true;
		}
		
		strings = decoded;
		transformKey = strings[0];
		vertexKey = strings[24];
		keyKey = strings[25];
		gzKey = strings[20];
	}
	
	public List<Report> getSections()
	{
		return sections;
	}
	
	public Report getLastSection()
	{
		return Checks.isEmpty(getSections()) ? null : getSections().get(getSections().size()-1);
	}
	
	public int getTimestampCount()
	{
		return timestamps.size();
	}
	
	public Path getOutputPath()
	{
		return outputPath;
	}
	
	public Date getStartDate()
	{
		return startDate;
	}
	
	public boolean prepareOutput(BaseDocument document)
	{
		startDate = new Date();
		
		String timestamp = new SimpleDateFormat(strings[27]).format(startDate);
		
		try 
		{
			outputPath = Context.getInstance().getOutputDirectory(document, true).
					resolve(new StringBuilder(strings[18]).append(timestamp).append(strings[22]).toString());
			
			return true;
		} 
		catch (Exception e) 
		{
			Log.logger.error(new StringBuilder(strings[5]).append(timestamp).append(strings[26]).toString());
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
	
	public MainController(AppContext2 project, BaseDocument activeScene)
	{
		sections = new ArrayList<>();
		
		timestamps = new ArrayList<>();
		
		progress = 0;
		
		this.project = project;
		
		this.activeScene = activeScene;
	}
	
	public boolean processFiles(File dir, ModelSource proscenium, boolean useScale, Consumer<Float> progressCallback)
	{
		/* adds a new collection of samples */
		getSections().add(new Report());
		
		/* the last element in the list */
		Report section = getSections().get(getSections().size()-1);
		
		timestamps.clear();
		
		final float DIR_LOAD_PROGRESS = 20.0f;
		final float CONFIG_LOAD_PROGRESS = 10.0f;
		final float BONE_LOAD_PROGRESS = 70.0f;
		
		progress = 0;
		
		BaseDocument document = Generics.castTo(proscenium, BaseDocument.class);
		
		if(!checkScene(document))
		{
			return false;
		}
		
		prepareOutput(document);
		
		float fileProgress = 0;
		
		File files[] = listInputFiles(dir);
		
		if(files == null)
			return false;
		
		progressCallback.accept(fileProgress);
		
		Map<String, Track> boards = new HashMap<>();
		
		Map<ImageWriter, List<Match>> renderQueue = new HashMap<>();
		
		Location location = document.getFileLocator();
		
		boolean failure = false;
		
		String delimiter = "";
		int fileCount = 0;
		
		long time = System.currentTimeMillis();
		
		for(File file : files)
		{
			Log.logger.debug(strings[6], file.getAbsolutePath());
			
			long thisFileStart = System.currentTimeMillis();
			
			fileCount++;
			fileProgress = (float)fileCount/files.length*DIR_LOAD_PROGRESS;
			
			progressCallback.accept(fileProgress + progress);
		
			int lineNumber = 1;
			
			String line;
			
			try(BufferedReader input = new BufferedReader(new FileReader(file.getAbsolutePath())))
			{
				String[] columns = readColumns(input, delimiter);
				
				SymbolTable entries = new SymbolTable(file.getName());
				
				RowData rowData = new RowData(file.getName(), lineNumber, columns);
				
				section.addRow(rowData);
				
				if(rowData.isValid())
				{
					/* read each line */
					while((line = input.readLine()) != null) 
					{
						String[] fragments = line.split(delimiter);
						
						lineNumber++;
						
						Loadout data = parseRow(columns, fragments);
						
						if(strings[19].equals(data.getSubtitle()))
						{
							continue;
						}
						
						if(addRow(document, file, data, lineNumber, section, entries))
						{
							continue;
						}
						
						ImageWriter bone = findBone(data.getTitle(), location);
						
						if(bone == null || data.getDisplayName() == null)
						{
							continue;
						}
						
						Solution result = data.rotate(useScale, bone, bone.getSpan());
						
						Track board = boards.computeIfAbsent(data.getDisplayName(), (k) -> createTrack(k, document, null));
						
						board.setProperty(strings[17], data.getNote(), false);
						
						List<Match> results = renderQueue.computeIfAbsent(bone, (key) -> new ArrayList<Match>());
						
						addOrUpdateSample(createRecord(lineNumber, entries, data), result, board, results);
					}
				}
			}
			catch (IOException | NullPointerException e) 
			{
				Log.logger.error(strings[23], e.toString());
				failure = true;
			}
			
			Log.logger.debug(strings[9], Long.valueOf(System.currentTimeMillis() - thisFileStart));
			
			time = System.currentTimeMillis();
		}
		
		progress += fileProgress;
		
		if(failure)
		{
			return false;
		}
		
		if(getRenderer(document) == null)
		{
			Log.logger.error(strings[14]);
			return false;
		}
		
		/* collect data */
		Context2 trackData = new Context2();
		int boneCount = 0;
		float boneProgress = 0;
		double distance = 6.0;
		double step = 0.01;
		float cod = 0.05f;
		
		for(Map.Entry<ImageWriter, List<Match>> pair : renderQueue.entrySet())
		{
			boneCount++;
			boneProgress = (float)boneCount/renderQueue.size()*BONE_LOAD_PROGRESS;
			
			progressCallback.accept(boneProgress + progress);
			
			ImageWriter bone = pair.getKey();
			
			ImageWriter source = bone.getParent();
			
			if(source == null)
				source = bone;
			
			List<Match> results = pair.getValue();
			
			if(results == null)
				continue;
			
			for(Match element : results)
			{
				Track board = element.board;
				Solution result = element.result;
				
				Context2 entries = (Context2)trackData.get(board);
				
				if(entries == null)
				{
					entries = new Context2();
					trackData.put(board, entries);
				}
				
				Vector3 direction = result.getPosition();
				Point3 plane = new Point3(bone.getCoords());
				Vec3 slice = new Vec3(direction);
				
				try
				{
					Result collision = getRenderer(document).trace(plane, slice, step, distance, cod, false, 0, 1, null, false, null, null, null, null);
					
					Point3 position = collision != null ? collision.getPoint() : null;
					
					float[] edge = {(float)(bone.getCoords().x), (float)(bone.getCoords().y), (float)(bone.getCoords().z), 
							direction.x, direction.y, direction.z};
					
					List<float[]> lines = (List<float[]>)entries.get(strings[24]);
					List<Point3> endpoints = (List<Point3>)entries.get(strings[0]);
					List<ImageWriter> serials = (List<ImageWriter>)entries.get(strings[20]);
					List<ImageWriter> markers = (List<ImageWriter>)entries.get(strings[25]);
					
					if(lines == null)
					{
						entries.put(strings[24], lines = new ArrayList<>());
						entries.put(strings[0], endpoints = new ArrayList<>());
						entries.put(strings[20], serials = new ArrayList<>());
						entries.put(strings[25], markers = new ArrayList<>());
					}
					
					lines.add(edge);
					endpoints.add(position);
					serials.add(source);
					markers.add(bone);
				}
				catch (Exception e)
				{
					Log.logger.error(Log.stackTrace(e));
					return false;
				}
			}
		}
		
		progress += boneProgress;
		
		/* create tracks */
		int counter = 0;
		
		List<ModelSource> galleries = new ArrayList<>();
		
		for(Map.Entry<String, Track> pair : boards.entrySet())
		{
			counter++;
			
			progressCallback.accept((float)counter/boards.size()*CONFIG_LOAD_PROGRESS + progress);
			
			processEntry(proscenium, document, trackData, galleries, pair);
		}
		
		proscenium.getFactory().notifyChange(ChangeType.STRUCTURE_MODIFIED, proscenium, false, null);
		
		progress = 100f;
		
		progressCallback.accept(progress);
		
		return true;
	}	
	
	private void processEntry(ModelSource proscenium, BaseDocument document, Context2 trackData, List<ModelSource> galleries, 
			Map.Entry<String, Track> pair) 
	{
		Track track = pair.getValue();
		
		if(track == null)
		{
			return;
		}
		
		Context2 entries = (Context2)trackData.get(track);
		
		if(entries == null)
		{
			Log.logger.error(strings[13], track.getDisplayName());
			return;
		}
		
		List<float[]> lines = (List<float[]>)entries.get(strings[24]);
		List<Point3> endpoints = (List<Point3>)entries.get(strings[0]);
		List<ImageWriter> serials = (List<ImageWriter>)entries.get(strings[20]);
		List<ImageWriter> markers = (List<ImageWriter>)entries.get(strings[25]);
		
		track.setSampleData(lines, endpoints, serials, markers);
		
		boolean selectionMode = false;
		boolean delete = true;
		boolean rigidEntry = false;
		
		String categories = (String)track.getProperty(strings[10]);
		
		String[] symbolList = Checks.isBlank(categories) ? new String[0] : categories.split("");
		
		/* create folder for collected points */
		ModelSource reference = resolveGroup(serials, galleries, proscenium, true, project);
		
		ModelSource rubber = reference.resolveChild(symbolList, true, true, true, true);
		
		track.setProperty(strings[10], false);
		
		if(rubber == null)
			rubber = reference;
		
		document.getChangeCheck().add(track, rubber, new RenderOptions(selectionMode, delete, rigidEntry), true, 
				-1, null);
		
		timestamps.add(track.getTimestamp());
	}

	private Level2 getRenderer(@NonNull BaseDocument document) 
	{
		LevelFile maps = document.getLevelFile();
		return maps != null ? maps.getLevel() : null;
	}

	private boolean addRow(BaseDocument document, File file, Loadout data, int lineNumber, Report section, SymbolTable table)
	{
		Tuple2i[] vertices = {new Point2i(data.getSlot(0)), new Point2i(data.getSlot(1)), new Point2i(data.getSlot(2)), new Point2i(data.getSlot(3))};
		
		Document2 tags = document.getChangeCheck().getDocument(ElementKind.TagElements);
		
		List<Finding> checks = new ArrayList<>();
		
		checks.add(section.addRecord(new PointRecord(file.getName(), lineNumber, vertices)));
		checks.add(section.addRecord(new NameRecord(file.getName(), lineNumber, data.getTitle())));
		checks.add(section.addRecord(new CodeRecord(file.getName(), lineNumber, data.getSubtitle())));
		checks.add(section.addRecord(new BoneRecord(file.getName(), lineNumber, data.getTitle(), document.getFileLocator())));
		
		section.addRecord(new TimingRecord(file.getName(), lineNumber, data.getSubtitle(), data.getTag(), data.getLabel()));
		section.addRecord(createRecord(lineNumber, table, data));
		
		DataRecord edge = new DataRecord(file.getName(), lineNumber, data.getTitle(), data.getDisplayName(), tags);
		checks.add(section.addRecord(edge));
		
	    return Report.hasErrors(checks);
	}

	private Finding createRecord(int lineNumber, SymbolTable table, Loadout data) 
	{
		return table.createEntry(lineNumber, data.getTitle(), data.getTag(), data.getLabel());
	}

	private String[] readColumns(BufferedReader input, String delimiter) throws IOException 
	{
		String[] items = null;
		String line = input.readLine();
		
        if (!Checks.isBlank(line)) 
        {
        	String[] parts = line.split(delimiter);
        	
        	items = new String[parts.length];

        	for (int i = 0; i < parts.length; i++) {
        		items[i] = parts[i].trim();
        	}
        }

        return items;
	}
	
	private void addOrUpdateSample(Finding record, Solution result, Track board, List<Match> results) 
	{
		boolean add = true;

		if (!record.isIgnored()) 
		{
			/* update value */
			double value = result.getValue();

			for (Match match : results) 
			{
				if (match.board == board) 
				{
					add = false;

					if(value > match.result.getValue())
					{
                        match.setResult(result);
					}

					break;
				}
			}
		}

		if (add) 
		{
			board.addSample(result);
            results.add(new Match(board, result));
		}
	}

	private Loadout parseRow(String[] columns, String[] input) 
	{
		Loadout data = new Loadout();
		Column column;

		for (int k = 0; k < input.length && k < columns.length; k++) 
		{
			column = Column.valueOf(columns[k]);
			
			String attribute = input[k].trim();
			
			if(Strings.isBlank(attribute))
				continue;
			
			switch (column) 
			{
				case filename:
					data.setTitle(attribute);
					break;
				case index:
					data.setCount(attribute);
					break;
				case x1:
					data.setX(0, attribute);
					break;
				case y1:
					data.setY(0, attribute);
					break;
				case x2:
					data.setX(1, attribute);
					break;
				case y2:
					data.setY(1, attribute);
					break;
				case x3:
					data.setX(2, attribute);
					break;
				case y3:
					data.setY(2, attribute);
					break;
				case x4:
					data.setX(3, attribute);
					break;
				case y4:
					data.setY(3, attribute);
					break;
				case status:
					data.setSubtitle(attribute);
					break;
				case equipment:
					data.setTag(attribute);
					break;
				case extra_equipment:
					data.setLabel(attribute);
					break;
				case path:
					data.setNote(attribute);
					break;
				default:
					break;
			}
		}
		
		return data;
	}

	private File[] listInputFiles(@NonNull File input) 
	{
		File[] files = null;
				
		if (input.exists()) 
		{
			files = input.listFiles(new FileFilter() 
			{
				@Override
				public boolean accept(File pathname) 
				{
					return pathname.isFile() &&
							pathname.getName().endsWith(strings[4]);
				}
			});
		}
		
		return files;
	}

	private boolean checkScene(BaseDocument document) 
	{
		if(document == null || document != activeScene)
		{
			Log.logger.error(strings[16]);
			
			return false;
		}
		
		else
		{
			return true;
		}
	}

	public static ImageWriter findBone(String bone, Location locator) 
	{
		ImageWriter[] views = {locator.locate(bone, true), locator.locateDirectory(bone), locator.locateTexture(bone),
				locator.locateWithSuffix(bone, "")};
	
		Optional<ImageWriter> location = Arrays.asList(views).stream().
				filter(Objects::nonNull).
				filter(ImageWriter::isUsable).
				findFirst();
		
		if(!location.isPresent())
		{
			Log.logger.error(new StringBuilder(strings[7]).append(bone).toString());
			
			Log.logger.error(strings[11]);
		}
		
		return location.orElse(null);
	}
	
	private ModelSource resolveGroup(List<ImageWriter> attributeList, List<ModelSource> possibleDestinations, 
			ModelSource defaultDestination, boolean coherent, AppContext2 project)
	{
		HashMap<Joint, Integer> locationFrequencies = new HashMap<>();
		Joint previous = null;
		Map.Entry<Joint, Integer> mode = null;
		ModelSource destination = null;
		int frequency = 0;
		int count = 0;
		
		/* counts consecutive bones that share a joint */
		for(ImageWriter item : attributeList)
		{
			Joint current = item.getSource().getJoint();
			
			if(current.equals(previous))
			{
				count = locationFrequencies.get(previous);
				locationFrequencies.put(previous, count+1);
			}
			
			else
			{
				locationFrequencies.put(current, 1);
			}
			
			previous = item.getSource().getJoint();
		}
		
		for(Map.Entry<Joint, Integer> element : locationFrequencies.entrySet())
		{
			count = element.getValue();
			
			if(count > frequency)
			{
				mode = element;
				frequency = count;
			}
		}
		
		if(mode == null)
		{
			return defaultDestination;
		}
		
		for(ModelSource child : possibleDestinations)
		{
			if(child.getName().equals(mode.getKey().getId()))
			{
				destination = child;
				break;
			}
		}
		
		if(destination == null)
		{
			destination = createGroup(defaultDestination, mode, project);
			
			possibleDestinations.add(destination);
		}

		return destination;
	}
	
	/* creates a group named after the joint and attaches it to the host */
	private ModelSource createGroup(ModelSource hostObject, Map.Entry<Joint, Integer> firstBone, AppContext2 project) 
	{
		ModelSource destination;
		
		ChangeCheck options = hostObject.getChecks();

		Date timestamp = new Date();
		Document2 factoryTemplate = new Document2(project);

		factoryTemplate.setName(firstBone.getKey().getId(), false);
		factoryTemplate.setUpdated(timestamp);
		factoryTemplate.setTimestamp(timestamp, false);
		
		hostObject = options.attach(factoryTemplate, hostObject, true);
		destination = hostObject;

		return destination;
	}

	private Track createTrack(String title, BaseDocument document, ColorStops bounds)
	{
		Track board = new Track(project, document);
		
		ElementSink shape = bounds == null ? new SphereShape(project, document) : new Surface(project, document);
		
		if(bounds == null)
		{
			((SphereShape)shape).setSize(0.15f, false);
		}
		else
		{
			((Surface)shape).setBounds(bounds);
		}
		
		board.setElement(shape);
		
		board.setName(title, false);
		board.configure(true, false, false);
		
		board.setScale(0.5f, false);
		
		board.setVisible(true);
		board.finish();
		
		return board;
	}
	
	public boolean registerTrack(FileEntry entry, BaseDocument state, Map<TrackKind, List<Track>> dataArray)
	{
		String name = entry.getName();
		
		Track channel = createTrack(name, state, entry.getPosition());
		
		channel.setEnabled(entry.isEnabled(), false);
		
		Transform poseMatrix = channel.getTransform();
		poseMatrix.setTranslation(new Vector3f(entry.getPosition().toVector()));
		
		channel.setTransform(poseMatrix);
		
		TrackKind key = TrackKind.of(entry);
		
		dataArray.computeIfAbsent(key, (m) -> new ArrayList<Track>()).add(channel);
		
		return true;
	}
	
	public boolean groupTracks(TrackKind match, ModelSource gallery, List<Track> vector)
	{
		if(Checks.isEmpty(vector))
		{
			return false;
		}
		
		String label = match.name();
		
		String description = match.description;
		
		/* long names are cut off at 30 characters */
		String key;
		
		if(label.length() + description.length() < 30)
		{
			key = label + strings[1] + description;
		}
		else
		{
			key = (label + strings[8] + description).substring(0, 30) + strings[2];
		}
		
		ChangeCheck factory = gallery.getChecks();
		
		ModelSource group = gallery.findModel(key, null);
		
		/* create the group if it does not exist yet */
		if(group == null)
		{
			group = gallery.getFactory().createModel(key, 0, gallery.getTemplate(), null);
			
			group.getPropertyMap().setDescription(description, false);
		}
		
		for(Track track : vector)
		{
			factory.attach(track, group);
		}
		
		return true;
	}

	/** The name of the scene the tracks are placed in. */
	public String getName()
	{
		return activeScene.getName();
	}
	
	/** The tracks placed in the scene, to select in its view; none before a load. */
	public TrackSelection getSelection()
	{
		return Checks.isEmpty(getSections()) ? null : new TrackSelection(new Archive(activeScene.getChangeCheck()).getTracks());
	}
	
	/** The scene the tracks are selected in. */
	public BaseDocument getSource()
	{
		return activeScene;
	}
	
	/** The context whose views show the selection. */
	public AppContext2 getTarget()
	{
		return project;
	}
	
	/** Whether a load's selection is added to the one before: it replaces it. */
	public boolean getOptions()
	{
		return false;
	}
}
