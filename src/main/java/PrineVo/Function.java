package PrineVo;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the local web server. An ajax file (".d") holds its packed content followed by
 * a four-byte CRC.
 */
public final class Function
{
	private Function() {}

	/** The whole file, null when it is missing or can't be read. */
	public static byte[] GetFileData(String fileName)
	{
		File file = new File(fileName);
		if (!file.isFile()) return null;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length)
			{
				int read = fis.read(data, off, data.length - off);
				if (read < 0) break;
				off += read;
			}
			return data;
		} catch (IOException e)
		{
			return null;
		} finally
		{
			NanoHTTPD.closeQuietly(fis);
		}
	}

	/** Writes the file anew, making its folders. */
	public static boolean SetFileData(String fileName, byte[] data)
	{
		return writeFile(fileName, data, false);
	}

	/** Adds the data to the end of the file, making it when missing. */
	public static boolean AppendFileData(String fileName, byte[] data)
	{
		return writeFile(fileName, data, true);
	}

	private static boolean writeFile(String fileName, byte[] data, boolean append)
	{
		if (fileName == null || data == null) return false;
		File file = new File(fileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) dir.mkdirs();
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file, append);
			fos.write(data);
			fos.flush();
			return true;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			NanoHTTPD.closeQuietly(fos);
		}
	}

	public static boolean deleteFile(String fileName)
	{
		File file = new File(fileName);
		return file.isFile() && file.delete();
	}

	/** The content of a packed ajax file (htm, html, js, css) as served: unpacked, without its CRC. */
	public static InputStream getAjaxFileData(File file) throws IOException
	{
		byte[] data = GetFileData(file.getAbsolutePath());
		if (data == null) throw new IOException("Can't read " + file.getAbsolutePath());
		data = tztEncrypt.c(data);
		return new ByteArrayInputStream(data, 0, Math.max(0, data.length - 4));
	}
}
