package ec02.utils;

import java.io.File;

/**
 * Supporting function to location, manipulate the file in the server.
 * 
 */
public class FileManager {
	
	/**
	 * Rotate old file with new name {fileName_i} where i increase by 1 in each time of file rotation
	 * @param fileName is the path of old file want to rotate
	 * @return true if the file is renamed
	 */
	public static boolean rotateFile(String fileName)
	{	
		File file = new File(fileName);
		File newFile = null;
		String newFileName = "";
		int i = 1;
	
		// Probes fileName_1, fileName_2 and so on until a name is free; with app.log_1 and
		// app.log_2 present, app.log becomes app.log_3.
		for(;;)
		{
			newFileName = fileName + "_"+ i;
			newFile = new File(newFileName);

			if(!newFile.exists())
			{
				break;
			}else{
				i++;
			}
		}
		
		return file.renameTo(newFile);
	}

}
