package image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils
{

	/**
	 * Progress callback for copyStream. Returning false stops the copy only before 75% of the
	 * total is reached.
	 */
	public static interface CopyListener
	{
		/**
		 * @param current
		 *            Bytes copied
		 * @param total
		 *            Total bytes
		 * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be interrupted
		 */
		boolean onBytesCopied( int current, int total );
	}

	/**
	 * Reads all data from incoming stream and close it 'silently'.
	 */
	public static void readAndDiscard( InputStream is )
	{
		// A read error ends the drain early. The stream is closed either way.
		byte[] buffer = new byte[ 32 * 1024 ]; // 32 Kb
		try
		{
			int count;
			do
			{
				count = is.read( buffer, 0, buffer.length );
			} while( count != -1 );
		}
		catch( IOException e )
		{
			// Do nothing
		}
		finally
		{
			closeSilently( is );
		}
	}

	/**
	 * Copies stream, fires progress events by listener, can be interrupted by listener.
	 * <br />
	 * Note: {@link CopyListener#onBytesCopied(int, int)} is called after each copied buffer. Copying is only
	 * interrupted while less than 75% of total size is copied.
	 */
	public static boolean copyStream( InputStream is, OutputStream os, CopyListener listener, int bufferSize )
			throws IOException
	{
		int current = 0;
		// available() is only an estimate and may be 0. In that case 512000 is the assumed total,
		// so current can pass total.
		int totalSize = is.available();
		if( totalSize <= 0 )
		{
			totalSize = 512000;
		}

		byte[] bytes = new byte[ bufferSize ];
		int count;
		// The listener is asked once before any read, with current 0. Neither stream is closed
		// here, and a cancelled copy skips the flush.
		if( shouldStopCopy( listener, current, totalSize ))
		{
			return false;
		}
		while(( count = is.read( bytes, 0, bufferSize )) != -1 )
		{
			os.write( bytes, 0, count );
			current += count;
			if( shouldStopCopy( listener, current, totalSize ))
			{
				return false;
			}
		}
		os.flush();
		return true;
	}

	public static boolean shouldStopCopy( CopyListener listener, int current, int total )
	{
		// The listener is called even past 75%, but its answer is then ignored. For example, 400
		// of 512000 bytes is 0%, so false stops the copy.
		return listener != null && !listener.onBytesCopied( current, total ) && current * 100 / total < 75;
	}

	/** Closes 'closeable' and ignores any checked exceptions. Does nothing if 'closeable' is null. */
	public static void closeSilently( Closeable closeable )
	{
		try
		{
			if( closeable != null )
			{
				closeable.close();
			}
		}
		catch( Exception e )
		{
			// Do nothing
		}
	}

}
