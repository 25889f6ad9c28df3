package image.util;

import android.util.Log;

import app.image.loader.core.LoggerConfig;

/**
 * Log util. You can disable/enable the debug log output by {@link #writeDebugLogs(boolean)}.
 * <p>
 * <b>Note:</b> Thread-safe.
 */
public final class L
{

	/**
	 * volatile, so a change made on one thread is seen by logging calls on other threads.
	 */
	public static volatile boolean	writeDebugLogs	= false;
	/**
	 * Gates every level in printLog. writeDebugLogs gates only d(), and only after LoggerConfig
	 * allows logging.
	 */
	public static volatile boolean	writeLogs		= true;

	public static void writeDebugLogs( boolean writeDebugLogs )
	{
		L.writeDebugLogs = writeDebugLogs;
	}

	/** Send a {@link android.util.Log#DEBUG} log message */
	public static void d( String message, Object... args )
	{
		if( LoggerConfig.getInstance().isLogEnabled() )
		{
			if( writeDebugLogs )
			{
				printLog( Log.DEBUG, null, message, args );
			}
		}
	}

	public static void logInfo( String message, Object... args )
	{
		if( LoggerConfig.getInstance().isLogEnabled() )
		{
			printLog( Log.INFO, null, message, args );
		}
	}

	/** Send a {@link android.util.Log#WARN} log message */
	public static void w( String message, Object... args )
	{
		if( LoggerConfig.getInstance().isLogEnabled() )
		{
			printLog( Log.WARN, null, message, args );
		}
	}

	/** Send an {@link android.util.Log#ERROR} log message and log the exception. */
	public static void e( Throwable ex )
	{
		if( LoggerConfig.getInstance().isLogEnabled() )
		{
			printLog( Log.ERROR, ex, null );
		}
	}

	/** Send an {@link android.util.Log#ERROR} log message */
	public static void e( String message, Object... args )
	{
		if( LoggerConfig.getInstance().isLogEnabled() )
		{
			printLog( Log.ERROR, null, message, args );
		}
	}

	/**
	 * 1.判断是否打印日志
	 * 2.判断Object... args是否为空
	 */
	public static void printLog( int priority, Throwable ex, String message, Object... args )
	{
		if( !writeLogs ) return;
		// The message is treated as a format string only when args are given, so a lone '%' with
		// no args prints as is.
		if( args.length > 0 ) message = String.format( message, args );

		String log;
		if( ex == null )
		{
			log = message;
		}
		else
		{
			// With an exception and no message, the exception's own message goes above the stack
			// trace.
			String logMessage = message == null ? ex.getMessage() : message;
			String logBody = Log.getStackTraceString( ex );
			log = String.format( "%1$s\n%2$s", logMessage, logBody );
		}
		// Every level is written under the single LoggerConfig.TAG.
		Log.println( priority, LoggerConfig.TAG, log );
	}
}
