/*
 * Reports EC02 library versions from jar manifests. The no-argument constructor, used by main,
 * scans /opt/equinoxAS/lib for ec02_library_V*.jar files and prints each file's EC02-Version and
 * Built-Date to stdout. The String constructor only reads EC02-Version from the first
 * META-INF/MANIFEST.MF on the classpath, and display() formats that value.
 */
package ec02.server;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Version {
	
	private String libraryVersion = null;  

	public Version(){
		ClassLoader cl=this.getClass().getClassLoader();
		// getResource can return null; url.openStream then throws inside the try, the trace is
		// printed, and the directory scan is skipped.
		URL url=cl.getResource("META-INF/MANIFEST.MF");
		try  {

			Manifest manifest=new Manifest(url.openStream());
			Attributes attr=manifest.getMainAttributes();
			//library directory
			File f=new File("/opt/equinoxAS/lib");
			// listFiles returns null when the directory is missing or unreadable, which the check
			// below handles by printing nothing.
			File[] mfile = f.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name.startsWith("ec02_library_V") && name.endsWith(".jar")) {
						return true;
					} else {
						return false;
					}
				}
			});
			if( mfile != null && mfile.length>0)
			{					
				// Sorts the paths in reverse lexicographic order before each jar's version lines
				// are printed.
				Arrays.sort(mfile,Collections.reverseOrder());//Reverse sort
				for(int i=0; i < mfile.length; i++){
					f=new File(mfile[i].toString());
					JarFile jarFile = new JarFile (f);
					Manifest m = jarFile.getManifest ();
					// The manifest is read before the jar is closed, so its attributes stay usable
					// afterwards.
					jarFile.close();
					attr=m.getMainAttributes();
					System.out.println("@(#EC02) Library Version -> "+ attr.getValue("EC02-Version") + "\n@(#EC02) Last build time -> " + attr.getValue("Built-Date"));
					System.out.println("---------------");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	public Version(String dummy){
		ClassLoader cl=this.getClass().getClassLoader();
		URL url=cl.getResource("META-INF/MANIFEST.MF");
		Manifest manifest = new Manifest(); 

		try {
			// If the manifest is missing or unreadable, the empty Manifest is kept and
			// libraryVersion ends up null, which display() prints as "null".
			manifest=new Manifest(url.openStream());
		} catch (Exception e){
			// do nothing
		}
                    
		Attributes attr=manifest.getMainAttributes();
		libraryVersion = attr.getValue("EC02-Version");
	}

	public String display(){
		return "EC02 :: Library Version --> "+ libraryVersion;
	} 

	
	/**
	 * Runs the scanning constructor, printing every matching library jar's version and build time.
	 */
	public static void main(String args[]){
		new Version();
	}
	
}
