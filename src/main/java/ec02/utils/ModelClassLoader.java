package ec02.utils;

import ec02.af.abstracts.AbstractAF;
import ec02.exception.JARNotFoundException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Class ModelClassLoader.
 */
public class ModelClassLoader extends ClassLoader {

	/** The cmd model class loader. */
	private static ModelClassLoader cmdModelClassLoader;
	
	/** The class file directory. */
	private String classFileDirectory = null;
	
	/** The jar url. */
	private URL[] jarURL = null;
	
	/** The Constant kByte. */
	private final float kByte = 1024;
	
	/** The dec format. */
	private DecimalFormat decFormat = new DecimalFormat("0.00");
	
	/** The date format. */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	
	/** The loader. */
	private URLClassLoader loader = null;

	/**
	 * Instantiates a new model class loader.
	 */
	private ModelClassLoader() {
	}

	/**
	 * Gets the single instance of ModelClassLoader.
	 *
	 * @return single instance of ModelClassLoader
	 */
	public static ModelClassLoader getInstance() {
		if (cmdModelClassLoader == null)
			cmdModelClassLoader = new ModelClassLoader();
		return cmdModelClassLoader;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so the single instance stays the only one.
		throw new CloneNotSupportedException();
	}

	/**
	 * Sets the class file directory.
	 *
	 * @param _classFileDirectory the new class file directory
	 */
	public void setClassFileDirectory(String _classFileDirectory) {
		classFileDirectory = _classFileDirectory;
	}

	/**
	 * Gets the uRL of jar.
	 *
	 * @return the uRL of jar
	 */
	public URL[] getURLOfJar() {
		return cmdModelClassLoader.jarURL;
	}

	/**
	 * Load jar.
	 *
	 * @param jarFileName the jar file name
	 * @throws MalformedURLException the malformed url exception
	 * @throws JARNotFoundException the jAR not found exception
	 */
	public void loadJar(String jarFileName) throws MalformedURLException,
			JARNotFoundException {
		// The array is replaced before the file check. If the jar is missing, getURLOfJar returns
		// a null entry while the earlier loader stays in use.
		cmdModelClassLoader.jarURL = new URL[1];
		// The directory is concatenated as-is, so it must end with a separator, as in "lib/" +
		// "model.jar".
		File file = new File(classFileDirectory + jarFileName);

		if (file.isFile()) {
			cmdModelClassLoader.jarURL[0] = file.toURI().toURL();
			// Each load creates a new loader and later lookups go to it. Classes already loaded
			// stay tied to the old loader. The parent is the system class loader, which is asked
			// first, so classes on the application classpath take precedence over the jar.
			loader = new URLClassLoader(cmdModelClassLoader.jarURL);
			Calendar lastModify = Calendar.getInstance(Locale.US);
			lastModify.setTimeInMillis(file.lastModified());
			// The float divisor gives a fractional size, so 2048 bytes logs "2.00 kByte [2048]".
			ECLog.d(file.getName() + " size : "
					+ decFormat.format(file.length() / kByte) + " kByte [" + file.length() + "]"
					+ " last modify is : " + dateFormat.format(lastModify.getTime()) + " Load completed...");
		} else {
			throw new JARNotFoundException(classFileDirectory + jarFileName + " Not Found");
		}
	}

	/**
	 * Load abstract af class.
	 *
	 * @param _className the _class name
	 * @return the loaded subclass of AbstractAF
	 * @throws ClassNotFoundException the class not found exception
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends AbstractAF> loadAbstractAFClass(String _className)
			throws ClassNotFoundException {
		// loadJar must succeed first, or loader is null. The cast is unchecked, so a class that is
		// not an AbstractAF fails only when it is used.
		return (Class<? extends AbstractAF>) this.loader.loadClass(_className);
	}
}
