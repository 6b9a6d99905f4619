/*
 * Holds the application's settings as public static fields, plus a per-instance property table
 * that mirrors them as text. The constructor seeds that table from the current field values
 * through populateProperties. loadSettings reads up to three settings files into the same table,
 * then parses the entries back into these fields and into ComponentHost, Options, Levels and other
 * holders. saveSettings writes a few host limits to the data-directory file. The static slider
 * helpers convert between integer slider positions in -100..100 and the float zoom, gain and scale
 * values stored here.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SettingsManager
{
	/**
	 * Chooses which limit pair getZoomLimit and getPanLimit return: true picks zoomHigh and
	 * panHigh, false picks zoomLow and panLow.
	 */
	public static boolean altMode;
	public static boolean autoBackup;
	public static boolean legacyMode;
	public static boolean autoSave;
	public static boolean enabled;
	public static boolean smoothShading;
	public static boolean wireframe;
	public static boolean fullscreen;
	public static boolean vsync;
	public static boolean antialias;
	public static boolean shadows;
	public static boolean fogEnabled;
	public static boolean bloomEnabled;
	public static boolean reflections;
	public static boolean postEffects;
	public static boolean showGrid;
	public static boolean showAxes;
	public static boolean showHud;
	public static boolean showLabels;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean invertY;
	public static boolean invertX;
	public static boolean cullBackFaces;
	public static boolean depthTest;
	public static boolean trackMouse;
	public static boolean showTooltips;
	public static boolean confirmExit;
	/**
	 * Private so that every write goes through setQuality, which rejects null; the static
	 * initializer starts it at HIGH.
	 */
	@NonNull
	private static Quality quality;
	public static boolean autoLoad;
	public static boolean lightingEnabled;
	public static boolean logEnabled;
	public static boolean pauseOnBlur;
	public static boolean showWarnings;
	public static boolean snapEnabled;
	public static boolean lockAspect;
	public static boolean closeOnEscape;
	public static boolean bounded;
	public static boolean clampView;
	public static boolean hideUi;
	/**
	 * The low and high limit pairs are selected by altMode. Defaults are 50/12 for low and 100/20
	 * for high, and loadSettings passes the current value as the default when it reads each key.
	 */
	public static int zoomLow;
	public static int panLow;
	public static int zoomHigh;
	public static int panHigh;
	public static boolean pickEnabled;
	public static boolean flipX;
	public static boolean flipY;
	public static boolean showDebugOverlay;
	public static boolean smoothZoom;
	public static boolean mirrored;
	public static float rollAngle;
	@NonNull
	public static LengthUnit lengthUnit;
	/**
	 * Clip bounds, 0 to 255 by default. loadSettings copies them into intSettings so that
	 * restoreArrays can bring the loaded values back later.
	 */
	public static int clipMinA;
	public static int clipMaxA;
	public static int clipMinB;
	public static int clipMaxB;
	/**
	 * Zoom values are kept in sliderToFloat units, slider/100, so slider positions -100..100 give
	 * -1.0..1.0.
	 */
	public static float zoomPrimary;
	public static float zoomSecondary;
	/**
	 * Rotate gains come from sliderToGain, 1 + slider/100, so they span 0.001..2.0, with 1.0 at
	 * the slider centre.
	 */
	public static float rotatePrimary;
	public static float rotateSecondary;
	/**
	 * Same value as the local range in sliderToFloat and floatToSlider.
	 */
	public static final float rangeScale = 2.0F;
	/**
	 * Tilt is a scale from sliderToScale: 0..1 below the slider centre, 1..5 above it.
	 */
	public static float tiltLevel;
	/**
	 * Same value as the local maximum in sliderToScale and scaleToSlider.
	 */
	public static final float maxFloat = 5.0F;
	public static CameraMode cameraMode;
	/**
	 * Snapshots of the clip, zoom, gain and tilt values, read back by restoreArrays. Element order
	 * matches the assignments at the end of loadSettings.
	 */
	private static final int[] intSettings;
	private static final float[] floatSettingsA;
	private static final float[] floatSettingsB;
	private static final int spinStep = 1;
	private static final int spinCount = 3;
	public static final boolean legacyFlag = false;
	public static boolean autoRefresh;
	public static int refreshMs;
	public static float eyeHeight;
	public static float fieldOfView;
	public static boolean followCamera;
	/**
	 * Key-value table for this instance. The constructor fills it from the static fields, and
	 * loadSettings reads files into it before parsing it back into those fields.
	 */
	private Context2 properties;
	/**
	 * Reset to false at the start of loadSettings and set to true when any of the three settings
	 * files exists.
	 */
	private boolean loaded;
	private boolean needsSave;
	/**
	 * Resolved against both the application config path and the data directory; saveSettings
	 * writes only the data-directory copy.
	 */
	public static final String configFileName;
	private static final String[] string;
	
	/**
	 * Seeds the property table from the current static values before any file has been read.
	 */
	public SettingsManager(ComponentHost host)
	{
		this.properties = new Context2();
		this.loaded = false;
		this.needsSave = false;
		this.populateProperties(host);
	}
	
	/**
	 * Puts each setting's current value into the property table, mostly as text through
	 * String.valueOf. Zoom and gain floats are stored as slider positions, and enums are stored by
	 * name.
	 */
	public void populateProperties(ComponentHost host)
	{
		this.properties.put(string[185], "");
		this.properties.put(string[97], String.valueOf(autoBackup));
		this.properties.put(string[157], String.valueOf(trackMouse));
		this.properties.put(string[27], String.valueOf(autoLoad));
		String[] presets = Presets.current();
		this.properties.put(string[165], String.valueOf(confirmExit));
		this.properties.put(string[127], String.valueOf(smoothShading));
		this.properties.put(string[96], String.valueOf(wireframe));
		this.properties.put(string[133], String.valueOf(fullscreen));
		this.properties.put(string[110], String.valueOf(vsync));
		this.properties.put(string[93], String.valueOf(antialias));
		this.properties.put(string[98], String.valueOf(shadows));
		this.properties.put(string[76], String.valueOf(fogEnabled));
		this.properties.put(string[184], String.valueOf(bloomEnabled));
		this.properties.put(string[8], String.valueOf(lightingEnabled));
		this.properties.put(string[130], String.valueOf(reflections));
		this.properties.put(string[36], String.valueOf(postEffects));
		this.properties.put(string[147], String.valueOf(showGrid));
		this.properties.put(string[11], String.valueOf(showAxes));
		this.properties.put(string[83], String.valueOf(showHud));
		this.properties.put(string[60], String.valueOf(showLabels));
		this.properties.put(string[73], String.valueOf(soundEnabled));
		this.properties.put(string[95], String.valueOf(musicEnabled));
		this.properties.put(string[144], String.valueOf(cullBackFaces));
		this.properties.put(string[139], String.valueOf(depthTest));
		this.properties.put(string[180], String.valueOf(invertY));
		this.properties.put(string[115], String.valueOf(invertX));
		this.properties.put(string[0], String.valueOf(logEnabled));
		this.properties.put(string[72], String.valueOf(showWarnings));
		this.properties.put(string[174], String.valueOf(bounded));
		this.properties.put(string[188], String.valueOf(clampView));
		this.properties.put(string[10], String.valueOf(hideUi));
		this.properties.put(string[189], String.valueOf(showTooltips));
		this.properties.put(string[49], String.valueOf(getQuality().name()));
		this.properties.put(string[169], String.valueOf(snapEnabled));
		this.properties.put(string[61], String.valueOf(lockAspect));
		this.properties.put(string[92], String.valueOf(closeOnEscape));
		this.properties.put(string[4], String.valueOf(Options.historySize));
		this.properties.put(string[80], String.valueOf(Levels.getLevel(false)));
		this.properties.put(string[167], String.valueOf(Levels.getLevel(true)));
		this.properties.put(string[16], String.valueOf(zoomLow));
		this.properties.put(string[153], String.valueOf(panLow));
		this.properties.put(string[90], String.valueOf(zoomHigh));
		this.properties.put(string[3], String.valueOf(panHigh));
		this.properties.put(string[94], String.valueOf(clipMinA));
		this.properties.put(string[146], String.valueOf(clipMaxA));
		// Zoom is stored as a slider position, so zoomSecondary 0.25 is written as
		// round(0.25·200/2) = 25.
		this.properties.put(string[44], String.valueOf(floatToSlider(zoomSecondary)));
		// Gain is stored as a slider position, so rotateSecondary 1.5 is written as 50 and the
		// default 1.0 as 0.
		this.properties.put(string[15], String.valueOf(gainToSlider(rotateSecondary)));
		this.properties.put(string[154], String.valueOf(clipMinB));
		this.properties.put(string[22], String.valueOf(clipMaxB));
		this.properties.put(string[84], String.valueOf(floatToSlider(zoomPrimary)));
		this.properties.put(string[131], String.valueOf(gainToSlider(rotatePrimary)));
		this.properties.put(string[68], String.valueOf(gainToSlider(tiltLevel)));
		this.properties.put(string[85], pickEnabled);
		this.properties.put(string[192], flipX);
		this.properties.put(string[89], flipY);
		this.properties.put(string[151], Palette.defaultValue);
		this.properties.put(string[138], String.valueOf(smoothZoom));
		// Host values fall back to 0.1 for the two step entries and 10.0 for the two limit entries
		// when the host has none.
		this.properties.put(string[21], host.getValues().getDouble(string[64], 0.1D));
		this.properties.put(string[152], host.getValues().getDouble(string[136], 0.1D));
		this.properties.put(string[24], host.getValues().getDouble(string[126], 10.0D));
		this.properties.put(string[30], host.getValues().getDouble(string[140], 10.0D));
		this.properties.put(string[160], Timing.delay);
		this.properties.put(string[166], ChangeNotifier.factor);
		this.properties.put(string[104], ChangeNotifier.limit);
		this.properties.put(string[9], ChangeNotifier.max);
		this.properties.put(string[7], Buffer.size);
		this.properties.put(string[148], Grid.step);
		this.properties.put(string[34], Selection.highlight);
		this.properties.put(string[37], String.valueOf(showDebugOverlay));
		this.properties.put(string[74], String.valueOf(mirrored));
		this.properties.put(string[52], String.valueOf(rollAngle));
		// Stored by enum name so that loadSettings can turn it back into a LengthUnit with
		// Checks.convert.
		this.properties.put(string[62], lengthUnit.name());
		if(presets == null)
		{
			Console2.print("");
		}
	}
	
	/**
	 * Reads each settings file that exists, in this order: the config-directory file, then the app
	 * config path, then the data directory, each into the same property table. It then parses the
	 * entries back into the static fields and host objects. Any exception in that stretch goes to
	 * the catch block, which shows an error dialog; fields assigned before the failure keep their
	 * new values. Afterwards every key and value in the table is logged, whether or not loading
	 * failed.
	 */
	public void loadSettings(ComponentHost host)
	{
		String[] presets = Presets.current();
		String errorText = null;
		int errorLine = 0;
		Path path = LocationService.getInstance().getConfigDir().resolve(string[1]);
		try
		{
			// loaded ends up true if any one of the three locations held a file.
			this.loaded = false;
			File file = path.toFile();
			boolean exists = file.exists();
			if(exists)
			{
				this.loaded = true;
				if(Log.logger != null)
				{
					Log.logger.info(string[17] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[2] + path);
				}
				this.readFileContents(file);
			}
			if(!exists || presets == null)
			{
				if(Log.logger != null)
				{
					Log.logger.error(string[143] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[47] + path);
				}
			}
			// Second location: configFileName under the application's config path.
			path = AppContext4.getApp().getSettings().getConfigPath().resolve(configFileName);
			Log.logger.info(string[20] + path);
			file = path.toFile();
			exists = file.exists();
			if(exists)
			{
				this.loaded = true;
				if(Log.logger != null)
				{
					Log.logger.info(string[70] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[41] + path);
				}
				this.readFileContents(file);
			}
			if(!exists || presets == null)
			{
				if(Log.logger != null)
				{
					Log.logger.warn(string[66] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[124] + path);
				}
			}
			// Third location, the same data-directory path that saveSettings writes to.
			path = LocationService.getInstance().getDataDir().resolve(configFileName);
			Log.logger.info(string[35] + path);
			file = path.toFile();
			exists = file.exists();
			if(exists)
			{
				this.loaded = true;
				if(Log.logger != null)
				{
					Log.logger.info(string[137] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[113] + path);
				}
				this.readFileContents(file);
			}
			if(!exists || presets == null)
			{
				if(Log.logger != null)
				{
					Log.logger.warn(string[79] + path);
				}
				if(Log.logger == null || presets == null)
				{
					System.out.println(string[112] + path);
				}
			}
			// Quality is read by name, with MEDIUM passed to Checks.convert as the fallback enum
			// value.
			String qualityName = Checks.convert(this.properties.get(string[116]), String.class, false);
			if(qualityName != null)
			{
				setQuality(Checks.convert(Quality.class, qualityName, Quality.MEDIUM));
			}
			// Without a quality name, two older boolean keys decide it through the deprecated
			// setters. The high setter runs second, so its result replaces the medium one: medium
			// true and high false give MEDIUM, then NONE.
			if(qualityName == null || presets == null)
			{
				Log.logger.warn(string[190]);
				boolean medium = Boolean.parseBoolean((String)this.properties.get(string[114]));
				setMediumQuality(medium);
				boolean high = Boolean.parseBoolean((String)this.properties.get(string[102]));
				setHighQuality(high);
				Object legacyValue = this.properties.get(string[18]);
				if(legacyValue instanceof String)
				{
					String legacyText = (String)legacyValue;
					Log.logger.error(string[81] + legacyText);
				}
			}
			autoBackup = Boolean.parseBoolean((String)this.properties.get(string[53]));
			trackMouse = Boolean.parseBoolean((String)this.properties.get(string[106]));
			autoLoad = Boolean.parseBoolean((String)this.properties.get(string[86]));
			confirmExit = Boolean.parseBoolean((String)this.properties.get(string[195]));
			lightingEnabled = Boolean.parseBoolean((String)this.properties.get(string[77]));
			autoBackup = Boolean.parseBoolean((String)this.properties.get(string[97]));
			// These chained assignments keep each local flag equal to its copy in ComponentHost.
			smoothShading = ComponentHost.smoothShading = Boolean.parseBoolean((String)this.properties.get(string[120]));
			wireframe = ComponentHost.wireframe = Boolean.parseBoolean((String)this.properties.get(string[5]));
			fullscreen = ComponentHost.fullscreen = Boolean.parseBoolean((String)this.properties.get(string[65]));
			vsync = ComponentHost.vsync = Boolean.parseBoolean((String)this.properties.get(string[182]));
			antialias = ComponentHost.antialias = Boolean.parseBoolean((String)this.properties.get(string[159]));
			shadows = ComponentHost.shadows = Boolean.parseBoolean((String)this.properties.get(string[125]));
			fogEnabled = ComponentHost.fogEnabled = Boolean.parseBoolean((String)this.properties.get(string[134]));
			// Bloom is set on in both places whatever the file says.
			ComponentHost.bloomEnabled = true;
			bloomEnabled = true;
			reflections = ComponentHost.reflections = Boolean.parseBoolean((String)this.properties.get(string[108]));
			postEffects = ComponentHost.postEffects = Boolean.parseBoolean((String)this.properties.get(string[132]));
			showGrid = ComponentHost.showGrid = Boolean.parseBoolean((String)this.properties.get(string[161]));
			showAxes = ComponentHost.showAxes = Boolean.parseBoolean((String)this.properties.get(string[57]));
			showHud = ComponentHost.showHud = Boolean.parseBoolean((String)this.properties.get(string[82]));
			showLabels = ComponentHost.showLabels = Boolean.parseBoolean((String)this.properties.get(string[91]));
			soundEnabled = ComponentHost.soundEnabled = Boolean.parseBoolean((String)this.properties.get(string[100]));
			musicEnabled = ComponentHost.musicEnabled = Boolean.parseBoolean((String)this.properties.get(string[175]));
			cullBackFaces = ComponentHost.cullBackFaces = Boolean.parseBoolean((String)this.properties.get(string[191]));
			depthTest = ComponentHost.depthTest = Boolean.parseBoolean((String)this.properties.get(string[158]));
			invertY = ComponentHost.invertY = Boolean.parseBoolean((String)this.properties.get(string[69]));
			invertX = ComponentHost.invertX = Boolean.parseBoolean((String)this.properties.get(string[183]));
			logEnabled = Options.logEnabled = Boolean.parseBoolean((String)this.properties.get(string[6]));
			showWarnings = Boolean.parseBoolean((String)this.properties.get(string[13]));
			bounded = Boolean.parseBoolean((String)this.properties.get(string[178]));
			clampView = Boolean.parseBoolean((String)this.properties.get(string[99]));
			hideUi = Boolean.parseBoolean((String)this.properties.get(string[55]));
			pickEnabled = Boolean.parseBoolean((String)this.properties.get(string[42]));
			if(this.properties.containsKey(string[163]))
			{
				flipX = Boolean.parseBoolean((String)this.properties.get(string[192]));
			}
			if(this.properties.containsKey(string[170]))
			{
				flipY = Boolean.parseBoolean((String)this.properties.get(string[89]));
			}
			showTooltips = Boolean.parseBoolean((String)this.properties.get(string[23]));
			// getString is given a default here. The plain Boolean.parseBoolean reads above turn a
			// missing key into false, because parseBoolean(null) is false.
			snapEnabled = Boolean.parseBoolean(this.properties.getString(string[187], string[78]));
			lockAspect = Boolean.parseBoolean(this.properties.getString(string[54], string[142]));
			closeOnEscape = Boolean.parseBoolean(this.properties.getString(string[12], string[142]));
			// Each limit passes its current value as the default. A non-numeric value throws
			// NumberFormatException, which ends loading in the catch block.
			zoomLow = Integer.parseInt(this.properties.getString(string[101], String.valueOf(zoomLow)));
			panLow = Integer.parseInt(this.properties.getString(string[63], String.valueOf(panLow)));
			zoomHigh = Integer.parseInt(this.properties.getString(string[50], String.valueOf(zoomHigh)));
			panHigh = Integer.parseInt(this.properties.getString(string[179], String.valueOf(panHigh)));
			// Integer.parseInt throws on a null entry, so a key absent from the table stops
			// loading at this point.
			Options.historySize = Integer.parseInt((String)this.properties.get(string[71]));
			Levels.setLevel(false, Integer.parseInt((String)this.properties.get(string[162])));
			Levels.setLevel(true, Integer.parseInt((String)this.properties.get(string[105])));
			// A stored camera mode is kept only when DebugFlags is enabled and the mode is not
			// NOP; otherwise the mode becomes LOOKAT. CameraMode.valueOf throws on an unknown
			// name.
			String cameraName = this.properties.getString(string[196], (String)null);
			if(cameraName != null)
			{
				CameraMode mode = CameraMode.valueOf(cameraName);
				Log.logger.warn(Checks.format(string[193], new Object[] {cameraName}));
				boolean accepted = DebugFlags.isEnabled() && mode != CameraMode.NOP;
				if(accepted)
				{
					Log.logger.info(string[135]);
					cameraMode = mode;
				}
				if(!accepted || presets == null)
				{
					Log.logger.info(string[164]);
					cameraMode = CameraMode.LOOKAT;
				}
			}
			Palette.defaultValue = this.properties.getString(string[150], Palette.defaultValue);
			smoothZoom = Boolean.parseBoolean((String)this.properties.get(string[177]));
			clipMinA = Integer.parseInt((String)this.properties.get(string[156]));
			clipMaxA = Integer.parseInt((String)this.properties.get(string[119]));
			// Slider positions become stored values. For example, zoom slider 30 gives 30·2/200 =
			// 0.3, and rotate slider -50 gives gain 1 - 0.5 = 0.5.
			int zoomSecondarySlider = Integer.parseInt((String)this.properties.get(string[129]));
			int rotateSecondarySlider = Integer.parseInt((String)this.properties.get(string[149]));
			zoomSecondary = sliderToFloat(zoomSecondarySlider);
			rotateSecondary = sliderToGain(rotateSecondarySlider);
			clipMinB = Integer.parseInt((String)this.properties.get(string[155]));
			clipMaxB = Integer.parseInt((String)this.properties.get(string[33]));
			int zoomPrimarySlider = Integer.parseInt((String)this.properties.get(string[75]));
			int rotatePrimarySlider = Integer.parseInt((String)this.properties.get(string[45]));
			int tiltSlider = Integer.parseInt((String)this.properties.get(string[46]));
			zoomPrimary = sliderToFloat(zoomPrimarySlider);
			rotatePrimary = sliderToGain(rotatePrimarySlider);
			// Tilt slider 50 gives 1 + 4·0.5 = 3.0, and slider -40 gives 0.6.
			tiltLevel = sliderToScale(tiltSlider);
			// Snapshot of the values just loaded, so restoreArrays can undo later stepZoom or
			// stepTilt changes.
			intSettings[0] = clipMinA;
			intSettings[1] = clipMaxA;
			intSettings[2] = clipMinB;
			intSettings[3] = clipMaxB;
			floatSettingsA[0] = zoomPrimary;
			floatSettingsA[1] = rotatePrimary;
			floatSettingsA[2] = tiltLevel;
			floatSettingsB[0] = zoomSecondary;
			floatSettingsB[1] = rotateSecondary;
			// Host limits default to 10.0 and steps to 0.1 when the keys are missing from the
			// table.
			host.setZoomLimit(this.properties.getDouble(string[26], 10.0D), false);
			host.setPanLimit(this.properties.getDouble(string[109], 10.0D), false);
			host.setRotateStep(this.properties.getDouble(string[128], 0.1D), false);
			host.setTiltStep(this.properties.getDouble(string[87], 0.1D), false);
			// These getters receive each holder's current value as the default.
			Timing.delay = this.properties.getInt(string[39], Timing.delay);
			ChangeNotifier.factor = this.properties.getFloat(string[19], ChangeNotifier.factor);
			ChangeNotifier.limit = this.properties.getInt(string[107], ChangeNotifier.limit);
			ChangeNotifier.max = this.properties.getInt(string[121], ChangeNotifier.max);
			Buffer.size = this.properties.getInt(string[38], Buffer.size);
			Grid.step = this.properties.getInt(string[29], Grid.step);
			Selection.highlight = this.properties.getBoolean(string[122], Selection.highlight);
			showDebugOverlay = this.properties.getBoolean(string[173], showDebugOverlay);
			mirrored = Boolean.parseBoolean((String)this.properties.get(string[194]));
			rollAngle = Numbers.parseFloat(this.properties.getString(string[25], "")).floatValue();
			// The length unit falls back to METRE, and the pipe diameter field is switched to the
			// same unit.
			lengthUnit = Checks.convert(LengthUnit.class, this.properties.getString(string[117], string[14]), LengthUnit.METRE);
			Pipes.PIPE_DIAM.setUnit(lengthUnit, false);
			refreshMs = this.properties.getInt(string[56], refreshMs);
			eyeHeight = this.properties.getFloat(string[145], eyeHeight);
			fieldOfView = this.properties.getFloat(string[111], fieldOfView);
			followCamera = this.properties.getBoolean(string[67], false);
		}
		catch(Exception e)
		{
			// errorLine and errorText keep their initial values here, 0 and null.
			String message = Localizer.localize(string[168], new Object[0]) + path + "\n" + string[171] + errorLine + string[32] + errorText + "";
			String title = Localizer.localize(string[176], new Object[0]);
			JFrame frame = null;
			// With no active host the dialog has a null parent frame.
			if(ComponentHost.getActiveHost() != null)
			{
				frame = ComponentHost.getActiveHost().getFrame();
			}
			JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
			if(Log.logger != null)
			{
				Log.logger.error(string[186] + path + string[58] + errorLine + string[43] + errorText + "");
				Log.logger.error(Log.toStackTrace(e));
			}
		}
		Log.logger.info(string[123]);
		Log.logger.info(string[141]);
		Object[] keys = this.properties.keys();
		int keyCount = keys.length;
		for(int index = 0; (index == 0 && presets == null) || index < keyCount; ++index)
		{
			Object key = keys[index];
			Log.logger.info(String.format(string[48], key, this.properties.get(key)));
			if(key.equals(string[118]) && this.properties.get(key).equals(string[142]))
			{
				Log.logger.info(string[59]);
			}
		}
	}
	
	/**
	 * Writes five lines, each made of key, separator and value: the host's two limits, its two
	 * steps and one boolean. They go to the data-directory file, which FileWriter replaces because
	 * it is opened without append. The other static settings are not written here. An IOException
	 * is logged rather than thrown.
	 */
	public void saveSettings(ComponentHost host)
	{
		Path path = LocationService.getInstance().getDataDir();
		path = path.resolve(configFileName);
		try(FileWriter fileWriter = new FileWriter(path.toFile()); PrintWriter writer = new PrintWriter(fileWriter))
		{
			String separator = string[31];
			writer.println(string[24] + separator + host.getValues().getDouble(string[40], 10.0D));
			writer.println(string[30] + separator + host.getValues().getDouble(string[51], 10.0D));
			writer.println(string[152] + separator + host.getValues().getDouble(string[172], 0.1D));
			writer.println(string[21] + separator + host.getValues().getDouble(string[28], 0.1D));
			writer.println(string[37] + separator + host.getValues().getBoolean(string[37], true));
			writer.close();
		}
		catch(IOException e)
		{
			Log.logger.error(string[181] + Log.toStackTrace(e));
		}
	}
	
	/**
	 * Puts back the clip bounds and the zoom, gain and tilt values captured at the end of the last
	 * loadSettings pass that got that far, or the static defaults if none did. This undoes any
	 * later stepZoom or stepTilt changes.
	 */
	public static void restoreArrays()
	{
		clipMinA = intSettings[0];
		clipMaxA = intSettings[1];
		clipMinB = intSettings[2];
		clipMaxB = intSettings[3];
		zoomPrimary = floatSettingsA[0];
		rotatePrimary = floatSettingsA[1];
		tiltLevel = floatSettingsA[2];
		zoomSecondary = floatSettingsB[0];
		rotateSecondary = floatSettingsB[1];
	}
	
	/**
	 * Hands the file and this instance's property table to Numbers.readText; loadSettings does not
	 * use the returned string.
	 */
	private String readFileContents(File file)
	{
		return Numbers.readText(file, this.properties);
	}
	
	/**
	 * Moves the primary or secondary zoom one slider step and clamps it to -100..100, then moves
	 * the matching rotate gain by the same actual change. For example, zoomPrimary 1.0 is slider
	 * 100, so an increase is clamped back to 100, delta is 0 and the gain stays put.
	 */
	public static void stepZoom(boolean increase, boolean primary)
	{
		String[] presets = Presets.current();
		int previous;
		if(primary)
		{
			previous = floatToSlider(zoomPrimary);
			if(presets == null)
			{
				previous = floatToSlider(zoomSecondary);
			}
		}
		else
		{
			previous = floatToSlider(zoomSecondary);
		}
		int slider = previous;
		if(increase)
		{
			slider++;
			if(presets == null)
			{
				slider--;
			}
		}
		else
		{
			slider--;
		}
		if(slider < -100)
		{
			slider = -100;
		}
		if(slider > 100)
		{
			slider = 100;
		}
		if(primary)
		{
			zoomPrimary = sliderToFloat(slider);
			if(presets == null)
			{
				zoomSecondary = sliderToFloat(slider);
			}
		}
		else
		{
			zoomSecondary = sliderToFloat(slider);
		}
		// delta is the real change after clamping, so it is 0 when the zoom was already at either
		// end.
		int delta = slider - previous;
		if(delta != 0)
		{
			// the gain follows the zoom change by the same number of steps
			int gain = (primary ? gainToSlider(rotatePrimary) : gainToSlider(rotateSecondary)) + delta;
			// The gain slider is clamped as well: gain 2.0 is slider 100, plus 1 gives 101, which
			// is cut back to 100.
			if(gain < -100)
			{
				gain = -100;
			}
			if(gain > 100)
			{
				gain = 100;
			}
			// Gain slider 0 is gain 1.0, so it is moved to delta instead. For example, slider -1
			// plus delta +1 gives 0, which becomes 1, for a gain of 1.01.
			if(gain == 0.0F)
			{
				gain = delta;
			}
			// A primary step normally changes only rotatePrimary and returns; a secondary step
			// sets rotateSecondary.
			if(primary)
			{
				rotatePrimary = sliderToGain(gain);
				if(presets != null)
				{
					return;
				}
			}
			rotateSecondary = sliderToGain(gain);
		}
	}
	
	/**
	 * Moves tiltLevel three slider steps and clamps the slider to -100..100. For example, tilt 1.0
	 * is slider 0; an increase gives slider 3 and tilt 1 + 4·0.03 = 1.12.
	 */
	public static void stepTilt(boolean increase)
	{
		String[] presets = Presets.current();
		int slider = scaleToSlider(tiltLevel);
		if(increase)
		{
			slider += 3;
			if(presets == null)
			{
				slider -= 3;
			}
		}
		else
		{
			slider -= 3;
		}
		if(slider > 100)
		{
			slider = 100;
		}
		if(slider < -100)
		{
			slider = -100;
		}
		tiltLevel = sliderToScale(slider);
	}
	
	/**
	 * Linear map of slider·2/200, which is slider/100: -100 gives -1.0 and 50 gives 0.5.
	 */
	public static float sliderToFloat(int slider)
	{
		float range = 2.0F;
		return (float)slider * range / 200.0F;
	}
	
	/**
	 * Inverse of sliderToFloat with rounding, so 0.257 gives round(25.7) = 26. There is no
	 * clamping, so values beyond ±1 give positions beyond ±100.
	 */
	public static int floatToSlider(float value)
	{
		float range = 2.0F;
		return Math.round(value * 200.0F / range);
	}
	
	/**
	 * Maps the slider to 1 + slider/100, so 0 gives 1.0 and 100 gives 2.0. Slider -100 would give
	 * 0.0, which is replaced by 0.001 so the gain never reaches zero.
	 */
	public static float sliderToGain(int slider)
	{
		float range = 1.0F;
		float gain = range * ((float)slider / 100.0F) + 1.0F;
		if(gain == 0.0F)
		{
			gain = 0.001F;
		}
		return gain;
	}
	
	/**
	 * Inverse of sliderToGain as a rounded 100·(gain - 1). Gain 0.001 gives round(-99.9) = -100,
	 * so the -100 end maps back to itself.
	 */
	public static int gainToSlider(float gain)
	{
		float range = 1.0F;
		return Math.round(100.0F * (gain - 1.0F) / range);
	}
	
	/**
	 * Piecewise linear around slider 0, which is scale 1. Negative positions map 1 + s/100 onto
	 * 0..1, and positive ones map 1 + 4s/100 onto 1..5, with clamps at ±100. For example, -25
	 * gives 0.75 and 25 gives 2.0.
	 */
	public static float sliderToScale(int slider)
	{
		float maximum = 5.0F;
		if(slider >= 100)
		{
			return maximum;
		}
		if(slider <= -100)
		{
			return 0.0F;
		}
		if(slider == 0)
		{
			return 1.0F;
		}
		return slider < 0 ? 1.0F + (float)slider / 100.0F : 1.0F + 4.0F * ((float)slider / 100.0F);
	}
	
	/**
	 * Inverse of sliderToScale using the same two slopes. For example, 3.0 gives round(200/4) = 50
	 * and 0.4 gives -60; scales outside 0..5 are clamped to ±100.
	 */
	public static int scaleToSlider(float scale)
	{
		float maximum = 5.0F;
		if(scale >= maximum)
		{
			return 100;
		}
		if(scale <= 0.0F)
		{
			return -100;
		}
		if(scale < 1.0F)
		{
			return Math.round(100.0F * (scale - 1.0F));
		}
		return Math.round(100.0F * (scale - 1.0F) / 4.0F);
	}
	
	public static boolean isQualityNone()
	{
		return getQuality().matches(Quality.NONE);
	}
	
	/**
	 * Returns the high limit when altMode is set and the low limit otherwise; the pan limit below
	 * works the same way.
	 */
	public static int getZoomLimit()
	{
		return altMode ? zoomHigh : zoomLow;
	}
	
	public static int getPanLimit()
	{
		return altMode ? panHigh : panLow;
	}
	
	@Deprecated
	public static void setHighQuality(boolean high)
	{
		setQuality(high ? Quality.HIGH : Quality.NONE);
	}
	
	@Deprecated
	public static void setMediumQuality(boolean medium)
	{
		setQuality(medium ? Quality.MEDIUM : Quality.HIGH);
	}
	
	@NonNull
	public static Quality getQuality()
	{
		return quality;
	}
	
	/**
	 * Objects.requireNonNull throws NullPointerException on null, so quality is never set to null;
	 * the method always returns true when it returns.
	 */
	public static boolean setQuality(@NonNull Quality newQuality)
	{
		quality = Objects.requireNonNull(newQuality, string[103]);
		return true;
	}
	
	public static boolean isOrigMode()
	{
		return getQuality().getOrigStatus() == PatchStatus.ORIG;
	}
	
	public static boolean isZMode()
	{
		return getQuality().getZStatus() == PatchStatus.Z;
	}
	
	static
	{
		// decodes the string table: length-prefixed segments, each character XORed with the block key and a seven-value cycle
		String[] decoded = new String[197];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0018';
		int position = -1;
		int key = 35;
		boolean lastBlock = false;
		java.util.Arrays.fill(decoded, "");
		while(dataLength > 0)
		{
			++position;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask = 86;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 8;
						break;
					case 5:
						mask = 84;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				++index;
			}
			while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if(position < dataLength)
			{
				segmentLength = data.charAt(position);
				continue;
			}
			if(lastBlock)
			{
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0015';
			position = -1;
			key = 50;
			lastBlock = true;
		}
		// The string table has to be assigned before configFileName, which is taken from it.
		string = decoded;
		configFileName = string[88];
		altMode = false;
		autoBackup = false;
		legacyMode = false;
		autoSave = false;
		enabled = true;
		// Rendering flags start as copies of ComponentHost's current flags, which loadSettings
		// later writes back in pairs.
		smoothShading = ComponentHost.smoothShading;
		wireframe = ComponentHost.wireframe;
		fullscreen = ComponentHost.fullscreen;
		vsync = ComponentHost.vsync;
		antialias = ComponentHost.antialias;
		shadows = ComponentHost.shadows;
		fogEnabled = ComponentHost.fogEnabled;
		bloomEnabled = ComponentHost.bloomEnabled;
		reflections = ComponentHost.reflections;
		postEffects = ComponentHost.postEffects;
		showGrid = ComponentHost.showGrid;
		showAxes = ComponentHost.showAxes;
		showHud = ComponentHost.showHud;
		showLabels = ComponentHost.showLabels;
		soundEnabled = ComponentHost.soundEnabled;
		musicEnabled = ComponentHost.musicEnabled;
		invertY = ComponentHost.invertY;
		invertX = ComponentHost.invertX;
		cullBackFaces = ComponentHost.cullBackFaces;
		depthTest = ComponentHost.depthTest;
		trackMouse = true;
		showTooltips = true;
		confirmExit = true;
		quality = Quality.HIGH;
		autoLoad = true;
		lightingEnabled = true;
		logEnabled = Options.logEnabled;
		pauseOnBlur = true;
		showWarnings = false;
		snapEnabled = true;
		lockAspect = true;
		closeOnEscape = true;
		bounded = false;
		clampView = false;
		hideUi = true;
		// Default limit pairs: the low pair is 50/12 and the high pair 100/20.
		zoomLow = 50;
		panLow = 12;
		zoomHigh = 100;
		panHigh = 20;
		pickEnabled = false;
		flipX = false;
		flipY = false;
		showDebugOverlay = true;
		smoothZoom = true;
		mirrored = false;
		rollAngle = 0.0F;
		lengthUnit = LengthUnit.METRE;
		clipMinA = 0;
		clipMaxA = 255;
		clipMinB = 0;
		clipMaxB = 255;
		// Zoom 0.0, gain 1.0 and tilt 1.0 all correspond to slider position 0.
		zoomPrimary = 0.0F;
		zoomSecondary = 0.0F;
		rotatePrimary = 1.0F;
		rotateSecondary = 1.0F;
		tiltLevel = 1.0F;
		cameraMode = CameraMode.LOOKAT;
		// Snapshots are taken after the defaults are assigned, so restoreArrays called before any
		// load restores these defaults.
		intSettings = new int[] {clipMinA, clipMaxA, clipMinB, clipMaxB};
		floatSettingsA = new float[] {zoomPrimary, rotatePrimary, tiltLevel};
		floatSettingsB = new float[] {zoomSecondary, rotateSecondary};
		autoRefresh = false;
		refreshMs = 500;
		eyeHeight = 1.6F;
		fieldOfView = 25.0F;
		followCamera = false;
	}
}
