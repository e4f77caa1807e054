package ch.abacus.testapp;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ACUtilities {

	/**
	 * SimpleDateFormat is not thread-safe and this instance is shared by every caller, so
	 * concurrent formatting from several threads can garble results.
	 */
	static SimpleDateFormat m_DateFormatter = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * The time part starts at index 11, for example "05.03.2024 14.07:09", which
	 * convertDateToTimeString relies on when it cuts the string.
	 */
	static SimpleDateFormat m_DateTimeFormatter = new SimpleDateFormat("dd.MM.yyyy HH.mm:ss");
	
	/**
	 * Converts a date to the string format.
	 */
	public static String convertDateToString( Date date )
	{
		String str = "";
		if( null == date )
			return str;
		
		str = m_DateFormatter.format( date );
		return( str );
	}
	
	/**
	 * Converts a date to the Time String format.
	 */
	public static String convertDateToTimeString( long date )
	{
		String str = "";
		// Zero and negative millisecond values, including the epoch itself, are treated as "no
		// date" and give an empty string.
		if( date <= 0 )
			return str;
		
		return convertDateToTimeString(new Date(date));
	}
	
	/**
	 * Converts a date to the Time String format.
	 */
	public static String convertDateToTimeString( Date date )
	{
		String str = "";
		if( null == date )
			return str;
		
		String strDateTime = m_DateTimeFormatter.format( date );
		if (!StringIsNullOrEmpty(strDateTime))
		{
			// The formatted value is always 19 characters, so this keeps "HH.mm:ss" from index 11;
			// for example "05.03.2024 14.07:09" becomes "14.07:09".
			if (strDateTime.length() > 12)
				str = strDateTime.substring(11);
		}
		
		return( str );
	}
	
	/**
	 * Converts a date to the string format.
	 */
	public static String convertDateToString( long date )
	{
		String str = "";
		if( date <= 0 )
			return str;
		
		return convertDateToString(new Date(date));
	}
	
	/**
	 * Checks if a string is null or empty;
	 * 
	 * @param value String to check;
	 * 
	 * @return true if string is null or '', else false;
	 */
	public static boolean StringIsNullOrEmpty(String value)
    {
        return value == null || "".equals(value);
    }
	
	/**
	 * Converts a date to the string format including time information.
	 */
	public static String convertDateTimeToString( long date )
	{
		String str = "";
		if( date <= 0 )
			return str;
		
		return convertDateTimeToString(new Date(date));
	}

	/**
	 * Converts a date to the string format including time information.
	 */
	public static String convertDateTimeToString( Date date )
	{
		String str = "";
		if( null == date )
			return str;
		str = m_DateTimeFormatter.format( date );
		return( str );
	}
	
	public static BigDecimal convertDoubleToBigDecimal( double dblValue )
	{
		return convertDoubleToBigDecimal(dblValue, -1);
	}
	
	/**
	 * Converts a double to a big decimal value.
	 */
	public static BigDecimal convertDoubleToBigDecimal( double dblValue, int numberOfDecimals )
	{
		String strValue = String.valueOf( dblValue ); 
		BigDecimal bigDecimal = new BigDecimal( strValue );
		
		return bigDecimal;
	}
	
	/**
	 * Retrieves the current user working directory.
	 * 
	 * @return Working dir of current user.
	 */
	public static String getCurrentUserWorkingDirectory()
	{	
		return System.getProperty("user.dir");
	}
	
	/**
	 * Gets the line separator of the operating system.
	 * 
	 * @return Line separator of the operating system.
	 */
	public static String getOperatingSystemLineSeparator()
	{	
		return System.getProperty("line.separator");
	}
	public static String getOperatingSystemName()
	{	
		return System.getProperty("os.name");
	}
	
	/**
	 * Gets if we are running on a linux system.
	 * 
	 * @return true if the operating system is linux; otherwise false.
	 */
	public static boolean isLinuxOperatingSystem()
	{	
		String os = getOperatingSystemName();
		if (StringIsNullOrEmpty(os))
			return false;
		
		if (os.toLowerCase().contains("linux"))
			return true;
		
		return false;
	}
	
	/**
	 * Parses the given text into a long value.
	 * 
	 * @param text Text to parse for long value.
	 * @param defaultLong Default long value to be returned if failure is raised.
	 * 
	 * @return The parsed long value if parsing succeeded; otherwise
	 * the given defaultLong value. 
	 */
	public static long convertTextToLong(String text, long defaultLong)
	{
		long result = defaultLong;
		
		try
		{
			// A null text also throws NumberFormatException here, so null yields defaultLong.
			result = Long.parseLong(text);
		}
		catch (NumberFormatException ex)
		{
		}
		
		return result;
	}
	
	
	/**
	 * Builds the current product version info, loading it from the
	 * resource version.txt if present.
	 * 
	 * @return Current product version info.
	 */
	public static String getCurrentProgramVersionInfo() 
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		int year = cal.get(GregorianCalendar.YEAR);
		
		String prefix = " : JA-V";
		// Without version.txt the major number is the current year minus 2001, for example 2024
		// gives " : JA-V23.12-0".
		String versionInfo = prefix + String.valueOf(year-2001) + ".12-0";
		
		URL url = ACUtilities.class.getResource("version.txt");
		InputStream is = null;
		if (null != url)
		{
			try
			{
				is = url.openStream();
				
				byte[] buffer = new byte[256];
				int readBytes = 0;
				String strValue = null;
				// Each 256-byte chunk is parsed on its own, so a later chunk can override an
				// earlier one, and a line split across chunks is parsed in pieces.
				while ((readBytes = is.read(buffer, 0, buffer.length)) != -1)
				{
					strValue = new String(buffer,0, readBytes);
					
					if(!ACUtilities.StringIsNullOrEmpty(strValue))
					{
						int pos = strValue.indexOf("\n");
						// pos > 0 keeps a value whose line break is the very first character,
						// because the cut is skipped.
						if (pos > 0)
							strValue = strValue.substring(0, pos).trim();
	
						pos = strValue.indexOf("\r");
						if (pos > 0)
							strValue = strValue.substring(0, pos).trim();
	
						pos = strValue.indexOf(".");
						// A dot at index 4 means a four-digit first part whose first two
						// characters are dropped, for example "2024.12-0" gives " : JA-V24.12-0".
						// Any other dot position uses the value as is.
						if (pos == 4)
							versionInfo = prefix + strValue.substring(2).trim();
						else if (pos > 0)
							versionInfo = prefix + strValue.trim();
					}
				}
				
				// An exception from read skips this close and leaves the stream open.
				is.close();
			}
			catch(Exception ex) 
			{
				ex.printStackTrace();
			}
		}

		return versionInfo;
	}
}
