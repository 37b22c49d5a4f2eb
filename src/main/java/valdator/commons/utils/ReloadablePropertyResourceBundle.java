package valdator.commons.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A property resource bundle (name.properties on the class path, read as ISO-8859-1) that is read
 * again when its file changes. getResourceBundle looks at the file's modification time at most
 * once every CHECK_INTERVAL ms per bundle (clearCheckTimeHash makes the next call look at once);
 * replaceProperty writes a value into the file.
 */
public class ReloadablePropertyResourceBundle extends ResourceBundle
{
	private static final long CHECK_INTERVAL = 10000L;

	private static Hashtable bundles = new Hashtable();
	private static Hashtable checkTimeHash = new Hashtable();

	private String baseName = null;
	private URL url = null;
	private long lastModified = 0L;
	private Properties properties = new Properties();

	private ReloadablePropertyResourceBundle(String baseName, URL url) throws Exception
	{
		this.baseName = baseName;
		this.url = url;
		load();
	}

	private void load() throws Exception
	{
		Properties p = new Properties();
		File f = getFile();
		if (f != null)
			lastModified = f.lastModified();
		InputStream is = url.openStream();
		try
		{
			p.load(is);
		}
		finally
		{
			is.close();
		}
		properties = p;
	}

	/**
	 * The file behind the bundle, or null when it is not a plain file (e.g. inside a jar).
	 */
	private File getFile()
	{
		if (!"file".equals(url.getProtocol()))
			return null;
		try
		{
			return new File(url.toURI());
		}
		catch (Exception e)
		{
			return new File(url.getPath());
		}
	}

	/**
	 * The bundle of this base name ("a.b.Name" stands for a/b/Name.properties), read again if its
	 * file has changed since it was read.
	 */
	public static synchronized ResourceBundle getResourceBundle(String baseName)
	{
		ReloadablePropertyResourceBundle bundle = (ReloadablePropertyResourceBundle) bundles.get(baseName);
		long now = System.currentTimeMillis();
		Long lastCheck = (Long) checkTimeHash.get(baseName);
		try
		{
			if (bundle == null)
			{
				String resource = baseName.replace('.', '/') + ".properties";
				URL url = ReloadablePropertyResourceBundle.class.getClassLoader().getResource(resource);
				if (url == null)
					url = Thread.currentThread().getContextClassLoader().getResource(resource);
				if (url == null)
					throw new MissingResourceException("Can't find bundle for base name " + baseName, baseName, "");
				bundle = new ReloadablePropertyResourceBundle(baseName, url);
				bundles.put(baseName, bundle);
			}
			else if (lastCheck == null || now - lastCheck.longValue() >= CHECK_INTERVAL)
			{
				File f = bundle.getFile();
				if (f != null && f.lastModified() != bundle.lastModified)
					bundle.load();
			}
		}
		catch (MissingResourceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			MissingResourceException mre = new MissingResourceException("Can't read bundle " + baseName + ": " + e, baseName, "");
			mre.initCause(e);
			throw mre;
		}
		checkTimeHash.put(baseName, new Long(now));
		return bundle;
	}

	/**
	 * Makes the next getResourceBundle of every bundle look at its file at once.
	 */
	public void clearCheckTimeHash()
	{
		synchronized (ReloadablePropertyResourceBundle.class)
		{
			checkTimeHash.clear();
		}
	}

	/**
	 * Sets the property in the bundle's file: the line of that key gets the new value (the other
	 * lines stay as they are), or a new line is added at the end. The bundle takes the value at
	 * once.
	 */
	public void replaceProperty(String name, String value) throws Exception
	{
		synchronized (ReloadablePropertyResourceBundle.class)
		{
			File f = getFile();
			if (f == null)
				throw new Exception("Bundle " + baseName + " is not a file and can't be changed: " + url);
			ArrayList lines = new ArrayList();
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "ISO-8859-1"));
			try
			{
				String line;
				while ((line = br.readLine()) != null)
					lines.add(line);
			}
			finally
			{
				br.close();
			}
			String newLine = escape(name, true) + "=" + escape(value, false);
			boolean found = false;
			for (int i = 0; i < lines.size(); i++)
			{
				String line = ((String) lines.get(i)).trim();
				if (line.startsWith("#") || line.startsWith("!") || line.length() == 0)
					continue;
				Properties p = new Properties();
				p.load(new java.io.StringReader(line));
				if (p.containsKey(name))
				{
					lines.set(i, newLine);
					found = true;
				}
			}
			if (!found)
				lines.add(newLine);
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "ISO-8859-1"));
			try
			{
				for (int i = 0; i < lines.size(); i++)
					pw.println((String) lines.get(i));
			}
			finally
			{
				pw.close();
			}
			load();
		}
	}

	private static String escape(String s, boolean key)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\')
				sb.append("\\\\");
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '\t')
				sb.append("\\t");
			else if ((key && (c == '=' || c == ':' || c == ' ')) || (i == 0 && c == ' '))
				sb.append('\\').append(c);
			else if (c > 0xff)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	protected Object handleGetObject(String key)
	{
		return properties.getProperty(key);
	}

	public Enumeration getKeys()
	{
		return Collections.enumeration(new ArrayList(properties.keySet()));
	}
}
