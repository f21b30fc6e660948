/*
 * Loads UI strings for the default locale's language from a properties file under the launch
 * directory, kept in one shared instance. getAppInstance builds it on first use. getProperties
 * reloads the file when the default locale has changed, and gives back the key itself when no text
 * is found.
 */
package internationalization;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

public class Properties {
	
	private static Logger logger = Logger.getLogger(Properties.class);

	private static Properties appInstance = null;
	
	
	private String path;
	private Locale locale;

	private java.util.Properties properties = new java.util.Properties();
	
	private Properties(String path) {
		locale = Locale.getDefault();
		// If the file is missing or cannot be read, the error is logged and lookups fall back to
		// returning the key.
		try (FileInputStream in = new FileInputStream(path + "_" + Locale.getDefault().getLanguage() + ".properties")) {
			properties.load(in);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
		this.path = path;
	}
	public static Properties getAppInstance() {
		if (appInstance == null) {
			String path = getLaunchPath();
			appInstance = new Properties(path.replace("%20", " "));
		}
		return appInstance;
	}
	
	/**
	 * The new path is used only when the default locale next changes.
	 */
	public void setPath(String newPath) {
		this.path = newPath;
	}
	
	public String getProperties(String key) {
		try {
			if (!locale.equals(Locale.getDefault())) {
				locale = Locale.getDefault();
				try (FileInputStream in = new FileInputStream(path + "_" + Locale.getDefault().getLanguage() + ".properties")) {
					this.properties.load(in);
				} catch (FileNotFoundException e) {
					logger.error(e);
				} catch (IOException e) {
					logger.error(e);
				}
		
			}
	
			// Passing the key as the default means a missing entry returns the key unchanged.
			return this.properties.getProperty(key, key);
		} catch (MissingResourceException mre) {
			mre.printStackTrace();
			return key;
		}
	}
	
	public static String getLaunchPath() {
		// Uses the install4j.exeDir system property when set, and the current working directory
		// otherwise.
		String launchPath = System.getProperty("install4j.exeDir");
		if (launchPath == null) {
			launchPath = new File("").getAbsolutePath();
		}
		logger.info("[Properties]: " + launchPath + "/properties/app");
		return(launchPath + "/properties/lang");
	}
	
}
